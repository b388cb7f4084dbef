// Replacement for the aggregation SDK's HTTP client (the SDK itself is not served): the params go
// after "?", a 2xx answer reaches onSuccess with its body, any other onFailure, and no answer
// onFailure(-1, the exception's message).
package com.shjuhe.sdk.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpClient {
    void send(RequestBase<?> request, Response response) {
        try {
            URL url = new URL(request.urlString + "?" + request.params);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(request.method);
            connection.setConnectTimeout(request.timeOut);
            connection.setReadTimeout(request.timeOut);
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                response.onFailure(code, connection.getResponseMessage());
                return;
            }
            try (InputStream in = connection.getInputStream()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                response.onSuccess(code, connection.getResponseMessage(), body);
            }
        } catch (IOException e) {
            response.onFailure(-1, e.getMessage());
        }
    }
}
