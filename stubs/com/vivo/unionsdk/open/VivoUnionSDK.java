// Stand-in for vivo's union SDK (sign-in and billing, not rebuilt here): one vivo account set on
// this phone signs in, pay answers unpaid, and a paid order stays open until reported complete.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class VivoUnionSDK {
    /** The vivo account set on this phone; a null openId means none. */
    public static String openId;
    public static String name;
    public static int age;
    public static Context privacyAgreed;
    public static VivoPayInfo payInfo;
    public static VivoRoleInfo roleInfo;
    /** Unpaid; only the tests set 0 (paid), -1 or -100. */
    static int payAnswer = -2;
    private static MissOrderEventHandler missOrderEventHandler;
    private static VivoAccountCallback accountCallback;
    private static final Map<String, List<OrderResultInfo>> OPEN_ORDERS = new HashMap<>();

    public static void onPrivacyAgreed(Context context) {
        privacyAgreed = context;
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        missOrderEventHandler = handler;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void login(Activity activity) {
        if (openId == null) {
            accountCallback.onVivoAccountLoginCancel();
        } else {
            accountCallback.onVivoAccountLogin(name, openId, UUID.randomUUID().toString());
        }
    }

    /** The user logs out of vivo on this phone. */
    public static void logout() {
        openId = null;
        accountCallback.onVivoAccountLogout(0);
    }

    public static void payV2(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
        payInfo = info;
        OrderResultInfo order = new OrderResultInfo(info.cpOrderNo, UUID.randomUUID().toString());
        if (payAnswer == 0) {
            OPEN_ORDERS.computeIfAbsent(info.extUid, uid -> new ArrayList<>()).add(order);
        }
        callback.onVivoPayResult(payAnswer, order);
    }

    public static void reportOrderComplete(List<String> transNos, boolean confirmed) {
        for (List<OrderResultInfo> orders : OPEN_ORDERS.values()) {
            orders.removeIf(order -> transNos.contains(order.getTransNo()));
        }
    }

    public static void queryMissOrderResult(String uid) {
        missOrderEventHandler.process(new ArrayList<>(OPEN_ORDERS.getOrDefault(uid, List.of())));
    }

    public static void reportRoleInfo(VivoRoleInfo info) {
        roleInfo = info;
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", (dialog, which) -> callback.onExitConfirm())
                .setNegativeButton("Cancel", (dialog, which) -> callback.onExitCancel())
                .show();
    }

    /** No account: failed; age 0: not verified; else verified with the age. */
    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        if (openId == null) {
            callback.onGetRealNameInfoFailed();
        } else {
            callback.onGetRealNameInfoSucc(age > 0, age);
        }
    }
}
