// The servers a run talks to, on this machine: the log store (a replacement) at
// /logstores/<store>/track, and the aggregation server's order check (a plain stand-in) at
// /vivo/check. Run as: java stubs/com/shjuhe/sdk/server/StubServer.java PORT
package com.shjuhe.sdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

public class StubServer {
    /** Every line printed, for the tests to read. */
    public static final List<String> SEEN = new CopyOnWriteArrayList<>();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/logstores/", exchange -> {
            String store = exchange.getRequestURI().getPath().split("/")[2];
            answer(exchange, 200, "track " + store + " " + exchange.getRequestURI().getRawQuery());
        });
        server.createContext("/vivo/check", exchange -> {
            String query = String.valueOf(exchange.getRequestURI().getRawQuery());
            boolean known = filled(query, "cpOrderNumber") && filled(query, "transNo");
            answer(exchange, known ? 200 : 400, "order " + query);
        });
        server.start();
        return server;
    }

    private static boolean filled(String query, String key) {
        return Pattern.compile("(^|&)" + key + "=[^&]").matcher(query).find();
    }

    private static void answer(HttpExchange exchange, int code, String line) throws IOException {
        System.out.println(line);
        SEEN.add(line);
        exchange.sendResponseHeaders(code, -1);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }
}
