// Stand-in for vivo's union SDK (sign-in and billing, not rebuilt here): its pay callback.
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(int retCode, OrderResultInfo orderResultInfo);
}
