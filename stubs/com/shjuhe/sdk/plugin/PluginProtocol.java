// Stand-in for the aggregation SDK (the host that loads this plug-in): what it calls on a channel.
package com.shjuhe.sdk.plugin;

import android.content.Context;

import com.shjuhe.sdk.callback.ExitListener;
import com.shjuhe.sdk.callback.RealNameCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public interface PluginProtocol {
    void initApplication(Context app);
    void initActivity(Context activity);
    void splashAction(Context activity);
    void login(Context activity);
    boolean isLogined();
    void logout();
    void ownLogined(JSONObject jsonObject);
    void accountSwitch(Context activity);
    void pay(JSONObject info) throws JSONException;
    void uploadRole(Map info);
    void onDestory(Context activity);
    void onExit(ExitListener exitListener);
    HashMap<String, Object> getLoginExt();
    HashMap<String, Object> getLoginResult();
    HashMap<String, Object> getPayExt();
    HashMap<String, Object> geyPayResult();
    JSONObject getLoginData();
    void verifyRealName(RealNameCallBack callBack);
    void loginDataCallback(JSONObject jsonObject);
    JSONObject getPayData();
    void passPayInfo(Map info);
}
