// Stand-in for vivo's union SDK (sign-in and billing, not rebuilt here): its real-name callback.
package com.vivo.unionsdk.open;

public interface VivoRealNameInfoCallback {
    void onGetRealNameInfoSucc(boolean realNameInfo, int ageRange);
    void onGetRealNameInfoFailed();
}
