// Stand-in for the aggregation SDK (the host that loads this plug-in): its exit listener.
package com.shjuhe.sdk.callback;

public interface ExitListener {
    void onCancel();
    void onConfirm();
}
