/*
 * Builds and sends tracking reports to a remote log store for activation, login, pay and role
 * events. Callers use the static report method, which lazily creates one shared instance and
 * forwards to doReport. doReport picks the endpoint path and extra fields by type, adds device and
 * channel fields, and fires an asynchronous GET whose outcome is only logged. The static oaid is
 * filled by getOaid's callback. uuid and ad_id are computed on first use and then cached on the
 * instance.
 */
package com.privevia.vivo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.shjuhe.sdk.config.Configurationer;
import com.shjuhe.sdk.login.LoginManager;
import com.shjuhe.sdk.net.HttpClient;
import com.shjuhe.sdk.net.RequestBase;
import com.shjuhe.sdk.net.RequestManager;
import com.shjuhe.sdk.net.Response;
import com.shjuhe.sdk.utils.CharUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UpdateInspect {
    private static UpdateInspect reporter;
    private String uuid;
    private String ad_id;
    /**
     * Static so the identifier callback can set it without an instance; it stays null until
     * OnSupport runs, so earlier reports carry a null oaid.
     */
    private static String oaid;
    // The system property vivo.report_url points the reports at another log store.
    private static final String REPORT_URL = System.getProperty("vivo.report_url", "https://reporting.example/logstores/");
    private static UpdateInspect getInstance(){
        if( reporter==null ){
            reporter = new UpdateInspect();
        }
        return reporter;
    }
    /**
     * A type outside 0 to 3 returns before any request is built, so nothing is sent. Types 1 to 3
     * add the logged-in uid. Only pay uses amount and order, and only role uses role_id; other
     * types ignore these arguments.
     */
    private synchronized void doReport(Context context, int type,String amount,String order,String role_id){
        Map<String,Object> info = new HashMap<>();
        info.put("APIVersion","0.6.0");
        StringBuilder sb = new StringBuilder(REPORT_URL);
        if(type==0){
            sb.append("mailiang-activation/track"); //激活
            info.put("sendType","activation");
        }
        else if(type==1){
            sb.append("mailiang-login/track");//登录
            info.put("sendType","login");
            info.put("uid", LoginManager.getInstance().getLoginData().get("uid"));
        }
        else if(type==2){
            sb.append("mailiang-pay/track");//支付
            info.put("sendType","pay");
            info.put("uid", LoginManager.getInstance().getLoginData().get("uid"));
            info.put("amount", amount);
            info.put("order", order);
        }
        else if(type==3){
            sb.append("mailiang-role/track");//角色
            info.put("sendType","role");
            info.put("uid", LoginManager.getInstance().getLoginData().get("uid"));
            info.put("role_id", role_id);
        }else{
            return;
        }
        info.put("oaid",oaid);
        info.put("time",System.currentTimeMillis());
        info.put("imei","unknown");
        info.put("uuid",getUUid());
        info.put("channel_ad",getAd_id(context));
        info.put("game_appid", Configurationer.getInstance().getGame_appid());
        info.put("channel_id",Configurationer.getInstance().getChannel_id());
        info.put("sdk_channel",Configurationer.getInstance().getSdkchannel());
        RequestBase<String> requestBase = new RequestBase<>();
        requestBase.setReportFailed(false);
        requestBase.setUrlString(sb.toString());
        requestBase.setTimeOut(5000);
        requestBase.setMethod("GET");
        // CharUtils.getSortString flattens the fields into one parameter string, sent by GET with
        // a 5000 ms timeout; both callbacks only log, so a failed report is not retried here.
        requestBase.setParams(CharUtils.getSortString(info));
        RequestManager.getInstance().excute(new HttpClient(), requestBase,new Response() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                Log.d("sdkiiiii","success");
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.d("sdkiiiii","failed code = "+code+" ,msg = "+msg);
            }
        });
    }
    /**
     * Holding the class lock makes the lazy creation in getInstance single-threaded, and doReport
     * also locks the instance.
     */
    public static synchronized void report(Context context, int type,String amount,String order,String role_id){
        getInstance().doReport(context, type,amount,order,role_id);
    }

    /**
     * The OAID arrives asynchronously in OnSupport and overwrites the static field, so it exists
     * only after that callback fires.
     */
    public static void getOaid(Activity sActivity){
        MdidSdkHelper.InitSdk(sActivity, true,new IIdentifierListener() {
            @Override
            public void OnSupport(boolean b, IdSupplier idSupplier) {
                oaid = idSupplier.getOAID();
            }
        });
    }


    private String getUUid(){
        if( TextUtils.isEmpty(uuid) ){
            uuid = getUniquePsuedoID();
        }
        return uuid;
    }

    /**
     * Both fallback results, "0" and "unknown", are non-empty, so after the first call the
     * metadata is not read again.
     */
    private String getAd_id(Context context){
        if( TextUtils.isEmpty(ad_id) ){
            ad_id = readMetaDataFromApplication(context);
        }
        return ad_id;
    }

    private String readMetaDataFromApplication(Context context) {
        ad_id="";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // Bundle.getInt returns 0 for an absent JH_AD_ID entry, so a missing entry is reported
            // as "0".
            ad_id = String.valueOf(appInfo.metaData.getInt("JH_AD_ID"));
        } catch (PackageManager.NameNotFoundException e) {
            ad_id = "unknown";
            e.printStackTrace();
        }
        return ad_id;
    }

    private String getUniquePsuedoID() {
        // Each build property adds one digit, its length modulo 10: a 7-character BOARD adds "7"
        // and a 12-character one adds "2", giving "35" plus 13 digits.
        String m_szDevIDShort = "35" +
                Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
                Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 +
                Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 +
                Build.TAGS.length() % 10 + Build.TYPE.length() % 10 +
                Build.USER.length() % 10;
        String serial = "";
        String uuid;
        try {
            // SERIAL is read by reflection, and any failure falls back to the fixed string
            // "serial" so a UUID is still produced. The two hash codes become the UUID's high and
            // low halves, so a device with the same properties yields the same ID.
            serial = Build.class.getField("SERIAL").get(null).toString();
            uuid = new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        }
        catch (Exception exception) {
            serial = "serial";
            uuid = new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        }
        return uuid;
    }
}
