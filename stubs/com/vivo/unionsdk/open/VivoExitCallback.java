// Stand-in for vivo's union SDK (sign-in and billing, not rebuilt here): its exit dialog's callback.
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitCancel();
    void onExitConfirm();
}
