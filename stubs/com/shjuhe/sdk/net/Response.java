// Replacement for the aggregation SDK's request callback (the SDK itself is not served).
package com.shjuhe.sdk.net;

public interface Response {
    void onSuccess(int code, String msg, String data);
    void onFailure(int code, String msg);
}
