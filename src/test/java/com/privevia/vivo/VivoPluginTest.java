/*
 * Checks the plug-in against a local StubServer and the shared SDK singletons. @BeforeClass starts
 * the server on a free port and points both URL properties at it; setUp resets the statics and
 * runs initActivity. Each test drives the plug-in, then reads the lines the server recorded
 * through last and count. StubServer.SEEN is shared by every test and this class never clears it.
 * Tests therefore compare sizes before and after, or match a prefix holding their own order
 * number. Delayed work runs only when a test advances the main looper by hand.
 */
package com.privevia.vivo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;

import com.shjuhe.sdk.callback.ExitListener;
import com.shjuhe.sdk.callback.RealNameCallBack;
import com.shjuhe.sdk.login.LoginManager;
import com.shjuhe.sdk.manager.ChannelSdkManager;
import com.shjuhe.sdk.server.StubServer;
import com.shjuhe.sdk.wrapper.ChannelListenerContainer;
import com.sun.net.httpserver.HttpServer;
import com.vivo.unionsdk.open.PayAnswer;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class VivoPluginTest {
    /**
     * This is one server for the whole class, started once and stopped after the last test.
     */
    private static HttpServer server;
    private Activity activity;
    private VivoPlugin plugin;

    @BeforeClass
    public static void startServers() throws IOException {
        // Port 0 lets the system pick a free port; the port actually bound is read back on the
        // next line.
        server = StubServer.start(0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // BillInspect reads vivo.check_url once into a static constant, so both properties are set
        // here, before any test can load it.
        System.setProperty("vivo.report_url", base + "/logstores/");
        System.setProperty("vivo.check_url", base + "/vivo/check");
    }

    @AfterClass
    public static void stopServers() {
        server.stop(0);
    }

    /** What the host does: an Activity in front, a vivo account on the phone, the plug-in started. */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelSdkManager.getInstance().topContext = activity;
        // The singletons outlive each test, so status and code go back to 0. Otherwise an expected
        // 1 or 7 could pass on a previous test's value.
        ChannelSdkManager.getInstance().status = 0;
        ChannelListenerContainer.getInstance().code = 0;
        VivoUnionSDK.openId = "open-1";
        VivoUnionSDK.name = "Player";
        VivoUnionSDK.age = 18;
        // This restores the pay answer the SDK class started with.
        // payMapsVivoAnswersAndNeedsEveryKeyItReads shows that answer gives status 2.
        PayAnswer.reset();
        plugin = new VivoPlugin();
        plugin.initActivity(activity);
        // uploadRoleReportsCreateAsRoleAndStartAsLogin expects this value as uid=host-uid in the
        // role report.
        LoginManager.getInstance().getLoginData().put("uid", "host-uid");
    }

    @Test
    public void initActivityAgreesToPrivacyAndReadsTheOaid() {
        assertSame(activity, VivoUnionSDK.privacyAgreed);
        // Type 0 sends an activation track. The pattern requires an oaid of 36 hex digits and
        // dashes, the length of a UUID string such as 8-4-4-4-12.
        UpdateInspect.report(activity, 0, "", "", "");
        assertTrue(last("track mailiang-activation ").matches(".*&oaid=[0-9a-f-]{36}&.*"));
    }

    @Test
    public void loginWithAVivoAccountGivesStatusOne() {
        plugin.login(activity);
        assertEquals(1, ChannelSdkManager.getInstance().status);
    }

    @Test
    public void loginWithoutAccountCancelsAndVivoLogoutIsPassedOn() {
        // Without an open id, login is expected to end in status 3.
        VivoUnionSDK.openId = null;
        plugin.login(activity);
        assertEquals(3, ChannelSdkManager.getInstance().status);
        // vivo's own logout is triggered directly; the plug-in must pass it on to the game's
        // listener as 7 "logout".
        VivoUnionSDK.logout();
        assertEquals(7, ChannelListenerContainer.getInstance().code);
        assertEquals("logout", ChannelListenerContainer.getInstance().msg);
    }

    @Test
    public void logoutGivesResultSeven() {
        plugin.logout();
        assertEquals(7, ChannelListenerContainer.getInstance().code);
    }

    @Test
    public void paidPayReportsAndConfirmsTheOrderTwoSecondsLater() throws JSONException {
        plugin.login(activity);
        PayAnswer.set(0);
        plugin.pay(payJson("P1"));
        VivoPayInfo info = VivoUnionSDK.payInfo;
        // extUid must be the vivo open id "open-1", not the host uid, and orderAmount must come
        // from the "orederAmount" key.
        assertEquals(List.of("Gem", "100 gems", "P1", "600", "app-9", "https://game.example/notify", "sig", "open-1"),
                List.of(info.productName, info.productDesc, info.cpOrderNo, info.orderAmount, info.appId,
                        info.notifyUrl, info.vivoSignature, info.extUid));
        assertEquals(1, ChannelSdkManager.getInstance().status);
        assertTrue(last("track mailiang-pay ").matches(".*&amount=600&.*&order=P1&.*"));
        // The trailing "&" keeps P1 from also matching a P10 line. No check is sent yet right
        // after pay.
        assertEquals(0, count("order cpOrderNumber=P1&"));
        // After two seconds exactly one check for P1 has gone out.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, count("order cpOrderNumber=P1&"));
        // Once P1 is confirmed, a later login must not check it again.
        plugin.login(activity);
        assertEquals(1, count("order cpOrderNumber=P1&"));
    }

    @Test
    public void payMapsVivoAnswersAndNeedsEveryKeyItReads() throws JSONException {
        // This test never logs in or advances the looper, and expects no request at all from the
        // four pays below.
        int seen = StubServer.SEEN.size();
        // Each answer maps to a status: -100 gives 4, -1 gives 3, 0 gives 1 even without role_id,
        // and the restored answer gives 2.
        PayAnswer.set(-100);
        plugin.pay(payJson("Q1"));
        assertEquals(4, ChannelSdkManager.getInstance().status);
        PayAnswer.set(-1);
        plugin.pay(payJson("Q1"));
        assertEquals(3, ChannelSdkManager.getInstance().status);
        JSONObject noRoleId = payJson("Q1");
        noRoleId.remove("role_id");
        PayAnswer.set(0);
        plugin.pay(noRoleId);
        assertEquals(1, ChannelSdkManager.getInstance().status);
        PayAnswer.reset();
        plugin.pay(payJson("Q1"));
        assertEquals(2, ChannelSdkManager.getInstance().status);
        assertEquals(seen, StubServer.SEEN.size());
        JSONObject noNotifyUrl = payJson("Q2");
        noNotifyUrl.remove("notifyUrl");
        // A missing notifyUrl throws. payInfo still holds Q1 afterwards, so nothing for Q2 reached
        // vivo.
        assertThrows(JSONException.class, () -> plugin.pay(noNotifyUrl));
        assertEquals("Q1", VivoUnionSDK.payInfo.cpOrderNo);
    }

    @Test
    public void refusedOrderStaysOpen() throws JSONException {
        plugin.login(activity);
        PayAnswer.set(0);
        // An empty order number makes StubServer answer 400, because its filled check needs a
        // character after "=". onFailure only logs, so the order stays open.
        plugin.pay(payJson(""));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        long checks = count("order cpOrderNumber=&");
        plugin.login(activity);
        // Because the order was never completed, the next login checks it once more: checks + 1.
        assertEquals(checks + 1, count("order cpOrderNumber=&"));
    }

    @Test
    public void missedOrderIsCheckedOnLoginAndCompleted() throws JSONException {
        plugin.login(activity);
        PayAnswer.set(0);
        // The looper is not advanced, so the two-second check never fires. The next login sends
        // the only check, then M1 is completed and a second login adds none.
        plugin.pay(payJson("M1"));
        plugin.login(activity);
        assertEquals(1, count("order cpOrderNumber=M1&"));
        plugin.login(activity);
        assertEquals(1, count("order cpOrderNumber=M1&"));
    }

    @Test
    public void uploadRoleReportsCreateAsRoleAndStartAsLogin() {
        Map<String, String> role = new HashMap<>(Map.of("role_id", "r7", "level", "3", "role_name", "Hero",
                "server_id", "s1", "server_name", "One", "type", "create"));
        plugin.uploadRole(role);
        assertEquals("One", VivoUnionSDK.roleInfo.serverName);
        String report = last("track mailiang-role ");
        // Each field is wrapped in "&" on both sides, so "role_id=r7" cannot match "role_id=r77".
        // It also means none of these fields may come first or last in the query.
        for (String field : new String[] {"role_id=r7", "uid=host-uid", "channel_ad=1024", "game_appid=100001",
                "channel_id=12", "sdk_channel=vivo", "sendType=role"}) {
            assertTrue(field, report.contains("&" + field + "&"));
        }
        assertTrue(report.matches(".*&oaid=[0-9a-f-]{36}&.*"));
        role.put("type", "start");
        plugin.uploadRole(role);
        String login = last("track mailiang-login ");
        assertTrue(login.contains("&sendType=login&"));
        // Each replaceAll strips everything up to the last "&uuid=". Both reports must then share
        // the same uuid and the same trailing fields.
        assertEquals(report.replaceAll(".*&uuid=", ""), login.replaceAll(".*&uuid=", ""));
    }

    @Test
    public void uploadRoleFallsBackOnEmptyValuesAndReportsOnlyCreateAndStart() {
        int seen = StubServer.SEEN.size();
        // Empty values fall back to "0", "1", "user name" and "0". server_name is missing, and the
        // expected serverName is the text "null". Type "levelup" sends no report.
        plugin.uploadRole(new HashMap<>(Map.of("role_id", "", "level", "", "role_name", "", "server_id", "",
                "type", "levelup")));
        VivoRoleInfo info = VivoUnionSDK.roleInfo;
        assertEquals(List.of("0", "1", "user name", "0", "null"),
                List.of(info.roleId, info.level, info.roleName, info.serverId, info.serverName));
        assertEquals(seen, StubServer.SEEN.size());
    }

    @Test
    public void exitDialogReachesTheExitListener() {
        List<String> heard = new ArrayList<>();
        ExitListener listener = new ExitListener() {
            @Override
            public void onCancel() {
                heard.add("cancel");
            }

            @Override
            public void onConfirm() {
                heard.add("confirm");
            }
        };
        plugin.onExit(listener);
        // Positive must reach onConfirm and negative onCancel. The looper is idled only once,
        // after both clicks, so the order checked is confirm then cancel.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        plugin.onExit(listener);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("confirm", "cancel"), heard);
    }

    @Test
    public void verifyRealNameMapsTheVivoAccount() {
        List<String> results = new ArrayList<>();
        RealNameCallBack callBack = (code, msg) -> results.add(code + ":" + msg);
        // The expected results are: age 18 gives 3:18, age 17 gives 2:17, age 0 gives 1, and a
        // missing open id gives 0, each with the message shown.
        plugin.verifyRealName(callBack);
        VivoUnionSDK.age = 17;
        plugin.verifyRealName(callBack);
        VivoUnionSDK.age = 0;
        plugin.verifyRealName(callBack);
        VivoUnionSDK.openId = null;
        plugin.verifyRealName(callBack);
        assertEquals(List.of("3:18", "2:17", "1:未实名", "0:获取实名信息失败"), results);
    }

    @Test
    public void loginAndPayDataCarryTheTokenUidAndSdkVersion() throws JSONException {
        plugin.login(activity);
        assertFalse(plugin.getLoginData().getString("authToken").isEmpty());
        // Pay data carries the vivo open id as uid; both ext maps carry the same
        // channel_sdk_version.
        assertEquals("open-1", plugin.getPayData().getString("uid"));
        assertEquals("4.7.4.1", plugin.getLoginExt().get("channel_sdk_version"));
        assertEquals("4.7.4.1", plugin.getPayExt().get("channel_sdk_version"));
    }

    @Test
    public void reportSendsActivationWithoutUidAndNothingForOtherTypes() {
        UpdateInspect.report(activity, 0, "", "", "");
        String activation = last("track mailiang-activation ");
        assertTrue(activation.contains("&sendType=activation&"));
        // An activation track is sent before any login, so it has no uid; type 4 sends nothing.
        assertFalse(activation.contains("&uid="));
        int seen = StubServer.SEEN.size();
        UpdateInspect.report(activity, 4, "", "", "");
        assertEquals(seen, StubServer.SEEN.size());
    }

    /**
     * Every key the plug-in reads, "orederAmount" spelled as is. The order number varies so each
     * test can count only its own checks.
     */
    private static JSONObject payJson(String order) throws JSONException {
        return new JSONObject().put("productName", "Gem").put("productDesc", "100 gems").put("cpOrderNumber", order)
                .put("orederAmount", "600").put("appid", "app-9").put("notifyUrl", "https://game.example/notify")
                .put("vivoSignature", "sig").put("role_id", "r7");
    }

    /**
     * This returns the latest matching line, or null when none matched; a null makes the caller's
     * matches or contains throw, failing the test.
     */
    private static String last(String start) {
        String found = null;
        for (String line : StubServer.SEEN) {
            if (line.startsWith(start)) {
                found = line;
            }
        }
        return found;
    }

    /**
     * Lines are matched by prefix, so callers end the prefix with "&" or a space to keep it exact.
     */
    private static long count(String start) {
        return StubServer.SEEN.stream().filter(line -> line.startsWith(start)).count();
    }
}
