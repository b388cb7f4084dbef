/*
 * Adapts the vivo union SDK to the generic plugin protocol. It turns login, payment, role upload,
 * real-name and exit calls into vivo SDK calls and maps vivo results back to numeric status codes
 * for ChannelSdkManager, listener containers and callbacks. initActivity must run first: it stores
 * the activity used by later calls, registers the missing-order handler and account callback, and
 * starts OAID collection for UpdateInspect. The login callback fills the static token and uid that
 * getLoginData, getPayData and pay read. Pay success, role creation and role start are also passed
 * to UpdateInspect.report.
 */
package com.privevia.vivo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.shjuhe.sdk.callback.ExitListener;
import com.shjuhe.sdk.callback.RealNameCallBack;
import com.shjuhe.sdk.config.Configurationer;
import com.shjuhe.sdk.manager.ChannelSdkManager;
import com.shjuhe.sdk.plugin.PluginProtocol;
import com.shjuhe.sdk.wrapper.ChannelListenerContainer;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * vivo 插件
 */
public class VivoPlugin implements PluginProtocol {
    private boolean isLogin;
    /**
     * Static and null until onVivoAccountLogin runs; getLoginData returns it under authToken.
     */
    private static String token;
    private static String uid;
    private Activity sActivity;
    private VivoAccountCallback vivoAccountCallback;
    /**
     * Records whether registering the account callback succeeded, so login can retry it.
     */
    private boolean isRegister=false;

    @Override
    public void initApplication(Context app) {

    }

    @Override
    public void initActivity(Context activity) {
        // The cast needs an Activity; any other Context throws ClassCastException here.
        sActivity = (Activity) activity;
        //用户已同意隐私声明
        VivoUnionSDK.onPrivacyAgreed(activity);
        //缺单处理
        VivoUnionSDK.registerMissOrderEventHandler(activity, new MissOrderEventHandler() {

            @Override
            public void process(List payResultQueryList) {
                // 对每个缺单发起订单校验
                for (int  i= 0; i < payResultQueryList.size(); i++) {
                    // The list is raw, so each entry is cast to OrderResultInfo before its CP
                    // order number and the result are handed to a new BillInspect.
                    OrderResultInfo mOrderResultInfo = (OrderResultInfo) payResultQueryList.get(i);
                    new BillInspect(mOrderResultInfo.getCpOrderNumber(),mOrderResultInfo).excute();
                }
            }
        });
        vivoAccountCallback = new VivoAccountCallback() {

            //帐号登录回调
            @Override
            public void onVivoAccountLogin(String username, String openId, String authToken) {
                //登录成功后保存authToken和openId
                token = authToken;
                uid = openId;
                // Status 1 tells the channel manager login succeeded; the cancel callback below
                // uses 3.
                ChannelSdkManager.getInstance().onChannelLogined(1,"login success",null);
                isLogin = true;
                // Uses the openId stored just above, so it must follow that assignment.
                VivoUnionSDK.queryMissOrderResult(uid);
                Log.e("sdkiiiii", "onVivoAccountLogin");
            }
            //帐号退出回调
            @Override
            public void onVivoAccountLogout(int resultcode) {
                // Code 7 is the logout result; the plugin's own logout method sends the same code
                // with a null message.
                ChannelListenerContainer.getInstance().onResult(7,	"logout",null);
            }
            //帐号登录取消回调
            @Override
            public void onVivoAccountLoginCancel() {
                //登录取消
                Log.e("sdkiiiii", "onVivoAccountLoginCancel");
                ChannelSdkManager.getInstance().onChannelLogined(3,"login cancel",null);
            }
        };

        // Registration passes vivoAccountCallback, so it must follow the assignment above.
        registCallBack();
        UpdateInspect.getOaid(sActivity);
    }

    /**
     * A thrown exception leaves isRegister false, and the next login call retries registration
     * before logging in.
     */
    public void registCallBack(){
        try{
            VivoUnionSDK.registerAccountCallback(sActivity, vivoAccountCallback);
            isRegister=true;
        } catch (Exception e) {
            e.printStackTrace();
            isRegister=false;
        }
    }

    @Override
    public void splashAction(Context activity) {

    }

    @Override
    public void login(Context activity) {
        try {
            if(!isRegister) {
                Log.e("sdkiiiii", "isRegister " + isRegister);
                registCallBack();
            }
            VivoUnionSDK.login((Activity) activity);
            Log.e("sdkiiiii", "login");
        }catch (Exception e){
            e.printStackTrace();
            Log.e("sdkiiiii", "login error");
        }
    }

    @Override
    public boolean isLogined() {
        return false;
    }

    @Override
    public void logout() {
        // Only notifies listeners; no vivo SDK logout call is made.
        ChannelListenerContainer.getInstance().onResult(7,	null,null);
    }

    @Override
    public void ownLogined(JSONObject jsonObject) {

    }

    @Override
    public void accountSwitch(Context activity) {

    }

    @Override
    public void pay(JSONObject info) throws JSONException {
     // vivo 支付逻辑
        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
        Map<String,Object> signInfo = new HashMap<>();
        // JSONObject.get throws JSONException for an absent key, so these fields, notifyUrl and
        // vivoSignature must be present or pay throws before reaching vivo. The amount is read
        // from the key "orederAmount".
        String productName = String.valueOf(info.get("productName"));
        String productDesc = String.valueOf(info.get("productDesc"));
        String cpOrderNum = String.valueOf(info.get("cpOrderNumber"));
        String orderAmount = String.valueOf(info.get("orederAmount"));
        String appId = String.valueOf(info.get("appid"));
        builder
                // 商品名称
                .setProductName(productName)
                // 商品描述
                .setProductDesc(productDesc)
                // CP商户订单号
                .setCpOrderNo(cpOrderNum)
                // 订单金额
                .setOrderAmount(orderAmount)
                // 应用ID
                .setAppId(appId);
        //选填
        //回调地址
        String notify = String.valueOf(info.get("notifyUrl"));
        // An empty notifyUrl leaves the builder's notify URL unset.
        if (!notify.equals("")) {
            builder.setNotifyUrl(notify);
            signInfo.put("notifyUrl",notify);
        }
        // 参与订单签名的字段
        signInfo.put("appId",appId);
        signInfo.put("cpOrderNumber",cpOrderNum);
        signInfo.put("orderAmount",orderAmount);
        signInfo.put("productName",productName);
        signInfo.put("productDesc",productDesc);
        //签名
        String sign = String.valueOf(info.get("vivoSignature"));
        // The signature comes ready-made in the input JSON and is passed through, not computed
        // here.
        builder.setVivoSignature(sign);
        // uid is null until a vivo login has completed.
        builder.setExtUid(uid);
        VivoUnionSDK.payV2(sActivity, builder.build(), new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int retCode, OrderResultInfo orderResultInfo) {
                // Maps vivo codes to channel pay statuses: 0 gives 1 (success), -100 gives 4
                // (pending), -1 gives 3 (cancelled), and any other code keeps 2 (failed). For
                // example retCode -100 ends in onChannelPay(4, "支付结果确认中", null).
                int status = 2;
                String msg = "支付失败";
                if (retCode == 0) {
                    status = 1;
                    msg = "支付成功";
                    //延迟检查订单是否支付成功的操作。
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new BillInspect(orderResultInfo.getCpOrderNumber(), orderResultInfo).excute();
                        }
                    }, 2000);
                    try {
                        // A pay report needs role_id in the original pay JSON; without it the
                        // report is skipped and the success still goes to the channel.
                        UpdateInspect.report(sActivity,2,orderAmount,cpOrderNum,info.getString("role_id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (retCode == -100) {
                    status = 4;
                    msg = "支付结果确认中";
                }
                else if(retCode == -1){
                    status = 3;
                    msg = "支付取消";
                }
                // Runs for every result code, after the success-only steps above.
                ChannelSdkManager.getInstance().onChannelPay(status,msg,null);
            }
        });
    }

    @Override
    public void uploadRole(Map info) {
        // Missing or empty fields fall back to defaults through safelyGet, while server_name is
        // taken as is.
        String roleid = safelyGet(info,"role_id","0");
        String level = safelyGet(info,"level","1");
        String role_name = safelyGet(info,"role_name","user name");
        String server_id = safelyGet(info,"server_id","0");
        String server_name = String.valueOf(info.get("server_name"));
        VivoRoleInfo vivoRoleInfo = new VivoRoleInfo(
                roleid, // 角色id
                level, // 角色等级
                role_name, // 角色名字
                server_id, // 角色所在服务器Id
                server_name);
        VivoUnionSDK.reportRoleInfo(vivoRoleInfo);
        // 用于字段型Log上传
        String type = safelyGet(info,"type","unknown");
        // Only "create" and "start" trigger a tracking report, as role (3) and login (1); other
        // types only update vivo's role info.
        if(type.equals("create")){
            UpdateInspect.report(sActivity, 3,"","",roleid);
        }else if(type.equals("start")){
            UpdateInspect.report(sActivity, 1,"","",roleid);
        }


    }

    @Override
    public void onDestory(Context activity) {

    }

    @Override
    public void onExit(ExitListener exitListener) {
        // Uses the channel manager's top context, cast to Activity, rather than the stored
        // activity, and forwards the player's choice to the listener.
        VivoUnionSDK.exit((Activity) ChannelSdkManager.getInstance().getTopContext(), new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                exitListener.onCancel();
            }

            @Override
            public void onExitConfirm() {
                exitListener.onConfirm();
            }
        });
    }

    @Override
    public HashMap<String, Object> getLoginExt() {
        HashMap<String, Object> loginInfo = new HashMap<>();
        try {
            // On JSONException the returned map is empty rather than null.
            String v = Configurationer.getChannelConf().getValue("channel_sdk_version").toString();
            loginInfo.put("channel_sdk_version",v);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loginInfo;
    }

    @Override
    public HashMap<String, Object> getLoginResult() {
        return null;
    }

    @Override
    public HashMap<String, Object> getPayExt() {
        HashMap<String, Object> payInfo = new HashMap<>();
        try {
            // Same lookup and empty-map fallback as getLoginExt.
            String v = Configurationer.getChannelConf().getValue("channel_sdk_version").toString();
            payInfo.put("channel_sdk_version",v);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payInfo;
    }

    @Override
    public HashMap<String, Object> geyPayResult() {
        return null;
    }

    @Override
    public JSONObject getLoginData() {
        JSONObject json= new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so before login this returns an
            // empty object.
            json.put("authToken",token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void verifyRealName(RealNameCallBack callBack) {
        // 调用实名信息API查询用户实名状态
        VivoUnionSDK.getRealNameInfo(sActivity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean realNameInfo, int ageRange) {
                // Result codes: 0 query failed, 1 not verified, 2 under 18, 3 aged 18 or over. For
                // the last two the message is the age, so ageRange 16 gives onResult(2, "16").
                if (!realNameInfo) {
                    callBack.onResult(1,"未实名");
                } else {
                    if(ageRange >= 18){
                        callBack.onResult(3,""+ageRange);
                    }else{
                        callBack.onResult(2,""+ageRange);
                    }
                }
            }

            @Override
            public void onGetRealNameInfoFailed() {
                callBack.onResult(0,"获取实名信息失败");
            }
        });
    }

    @Override
    public void loginDataCallback(JSONObject jsonObject) {

    }

    @Override
    public JSONObject getPayData() {
        JSONObject json= new JSONObject();
        try {
            // Before login uid is null and put drops the key, giving an empty object; null is
            // returned only if put throws.
            json.put("uid",uid);
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }

    @Override
    public void passPayInfo(Map info) {

    }
    /**
     * Returns the default when the value's string form is empty or when the lookup throws.
     */
    private String  safelyGet(Map info,String key, String defaultValue){
        try{
            String o = String.valueOf(info.get(key));
            if(o.equals("")){
                return defaultValue;
            }
            return o;
        }catch (Exception e){
            return defaultValue;
        }
    }
}
