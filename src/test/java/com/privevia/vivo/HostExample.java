/*
 * Drives the plug-in once through a host's order of calls and prints each result rather than
 * asserting it. It sets the top Activity and a vivo account on the shared static singletons, then
 * calls initActivity, login, role reports for create and start, pay, the real-name check, the four
 * getters, exit and logout. Nothing it sets on those singletons is put back afterwards.
 */
package com.privevia.vivo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import com.shjuhe.sdk.callback.ExitListener;
import com.shjuhe.sdk.login.LoginManager;
import com.shjuhe.sdk.manager.ChannelSdkManager;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Does the aggregation SDK's part (an Activity in front, a vivo account on the phone) and calls
 * each entry point of the plug-in, printing what comes back. The README runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() throws JSONException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The plug-in and the host share these singletons, so they are filled in before the
        // plug-in is started.
        ChannelSdkManager.getInstance().topContext = activity;
        VivoUnionSDK.openId = "vivo-open-id";
        VivoUnionSDK.name = "Player";
        VivoUnionSDK.age = 20;
        VivoPlugin plugin = new VivoPlugin();
        plugin.initActivity(activity);
        plugin.login(activity);
        // The host uid is set only after login, so the role reports below can carry it.
        LoginManager.getInstance().getLoginData().put("uid", "host-uid-1");
        // Map.of is immutable, so it is copied into a HashMap; otherwise the put of "type" =
        // "start" below would throw.
        Map<String, String> role = new HashMap<>(Map.of("role_id", "r1", "level", "1", "role_name", "Hero",
                "server_id", "s1", "server_name", "One", "type", "create"));
        plugin.uploadRole(role);
        role.put("type", "start");
        plugin.uploadRole(role);
        // The keys, including "orederAmount" as spelled, match VivoPluginTest's payJson. notifyUrl
        // is present but empty here; VivoPluginTest shows that leaving the key out makes pay throw
        // JSONException.
        plugin.pay(new JSONObject().put("productName", "Gem").put("productDesc", "100 gems")
                .put("cpOrderNumber", "order-1").put("orederAmount", "600").put("appid", "app-1")
                .put("notifyUrl", "").put("vivoSignature", "sig").put("role_id", "r1"));
        plugin.verifyRealName((code, msg) -> System.out.println("verifyRealName " + code + " " + msg));
        System.out.println("getLoginData " + plugin.getLoginData());
        System.out.println("getPayData " + plugin.getPayData());
        System.out.println("getLoginExt " + plugin.getLoginExt());
        System.out.println("getPayExt " + plugin.getPayExt());
        plugin.onExit(new ExitListener() {
            @Override
            public void onCancel() {
                System.out.println("exit cancelled");
            }

            @Override
            public void onConfirm() {
                System.out.println("exit confirmed");
            }
        });
        // Pressing the positive button is what VivoPluginTest shows reaching onConfirm; idling the
        // main looper then runs whatever that click queued, before logout.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        plugin.logout();
    }
}
