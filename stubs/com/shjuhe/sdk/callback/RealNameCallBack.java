// Stand-in for the aggregation SDK (the host that loads this plug-in): its real-name callback.
package com.shjuhe.sdk.callback;

public interface RealNameCallBack {
    void onResult(int code, String msg);
}
