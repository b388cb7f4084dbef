// Replacement for the aggregation SDK's request manager (the SDK itself is not served): it runs
// the request on the caller's thread.
package com.shjuhe.sdk.net;

public class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public void excute(HttpClient client, RequestBase<?> request, Response response) {
        client.send(request, response);
    }
}
