// Replacement for the aggregation SDK's request description (the SDK itself is not served).
package com.shjuhe.sdk.net;

public class RequestBase<T> {
    String urlString;
    String method;
    String params;
    int timeOut;

    /** Failed requests are not reported anywhere here. */
    public void setReportFailed(boolean reportFailed) {
    }

    public void setUrlString(String urlString) {
        this.urlString = urlString;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }
}
