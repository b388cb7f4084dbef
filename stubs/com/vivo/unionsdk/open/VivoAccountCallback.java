// Stand-in for vivo's union SDK (sign-in and billing, not rebuilt here): its account callback.
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String username, String openId, String authToken);
    void onVivoAccountLogout(int resultcode);
    void onVivoAccountLoginCancel();
}
