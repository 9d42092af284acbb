/*
 * Drives the channel SDK through the aggregate SDK under Robolectric and checks the order of
 * callbacks for init, login, verification, pay, role reports, logout, exit and the online report,
 * using the shared events list that Recorder fills. Tests that need server routes call useBackend
 * before initSdk, so the routes are in the address map when the SDK starts. What reaches the
 * channel library is read back through KLSDK's getPayment and getExtData. The form posted for
 * verification is read from backend.getLastAuthForm.
 */
package com.valtevik.sdk;

import static org.junit.Assert.*;

import android.content.Context;
import android.net.ConnectivityManager;

import com.norvano.KLSDK;
import com.norvano.model.data.PaymentInfo;
import com.norvano.model.data.RoleData;
import com.valtevik.sdk.bean.STSSPayParams;
import com.valtevik.sdk.bean.STSSUserExtraData;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.security.Permission;
import java.util.Arrays;
import java.util.Collections;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

public class ChannelLoginTest extends SdkTestBase {

    /**
     * The onResult event expected after a channel login: code 4 with this message, as an
     * unprefixed Recorder formats it.
     */
    private static final String LOGIN = "result 4 XiaoYu sdk login success";
    /**
     * The result expected from login, pay and role report when no network is active: code 0.
     */
    private static final String NO_NETWORK = "result 0 The network now is unavailable";

    /**
     * Fetched for each test instance; tests call its login, pay, submitExtraData, logout and exit
     * directly.
     */
    private final STSSAggChannelSdk channel = XiaoYuSdk.getInstance();

    /**
     * Calls every public setter whose first parameter is a String with its own property name, so
     * setOrderID stores "OrderID". Later asserts can then trace each copied value back to the
     * setter it came from. Non-String setters are skipped, which is why callers set price or data
     * type afterwards.
     */
    private static <T> T filled(T bean) throws Exception {
        for (Method setter : bean.getClass().getMethods()) {
            if (setter.getName().startsWith("set") && setter.getParameterTypes()[0] == String.class) {
                // substring(3) drops the "set" prefix, so the value is just the property name.
                setter.invoke(bean, setter.getName().substring(3));
            }
        }
        return bean;
    }

    /**
     * Builds a fully filled role report whose data type is the given number as text;
     * submitExtraData chooses the scene from it.
     */
    private static STSSUserExtraData role(int dataType) throws Exception {
        STSSUserExtraData data = filled(new STSSUserExtraData());
        data.setDataType(String.valueOf(dataType));
        return data;
    }

    @Test
    public void unusableAppIdFailsChannelInit() throws Exception {
        // An AppId of 0 goes into the SDK parameters before init; the KLSDK here only succeeds
        // when appId is above zero and appKey is not empty.
        param("AppId", "0");
        startInit();
        await(() -> events.contains("result 2 XiaoYu sdk init fail"));
        // Exactly one event means the failed result came with no "init" callback after it.
        assertEquals(1, events.size());
    }

    @Test
    public void channelLoginIsVerifiedKeptAndFollowedByTheNotice() throws Exception {
        // Both routes are mapped so login can be verified and the notice fetched; the alert dialog
        // appearing marks the end of that chain.
        useBackend("auth", "notice");
        initSdk();
        channel.login();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        JSONObject form = backend.getLastAuthForm();
        // Exactly four fields: uid, sessid, time and token.
        assertEquals(4, form.length());
        assertTrue(form.has("sessid") && form.has("time") && form.has("token"));
        // The backend echoes the posted uid in its answer, so a match shows the kept token came
        // from that answer.
        assertEquals(form.get("uid"), sdk.getUToken().getUid());
        // Init result, init callback, channel login result and then the verification result, in
        // that order.
        assertEquals(Arrays.asList("result 1 XiaoYu sdk init success", "init", LOGIN, "auth true"), events);
        assertTrue(sdk.isLogin());
        // The dialog must show the text the backend was built with in useBackend, which /notice
        // serves.
        assertEquals("维护公告", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void refusedVerificationIsPassedOnButNotKept() throws Exception {
        useBackend("auth");
        sdk.setSDKListener(listener);
        // The login result carries only a uid and no token, so /auth answers suc false. The
        // listener still hears "auth false", but no token may be kept.
        sdk.onLoginResult(Collections.singletonMap("uid", "42"));
        await(() -> events.contains("auth false"));
        assertNull(sdk.getUToken());
    }

    @Test
    public void withoutAuthAddressLoginStopsAtTheChannelResult() {
        initSdk();
        channel.login();
        // Runs the work posted to the main looper once, so the toast exists before the asserts.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("result 1 XiaoYu sdk init success", "init", LOGIN), events);
        assertFalse(sdk.isLogin());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNetworkLoginPayAndRoleReportStopAtCodeZero() throws Exception {
        initSdk();
        // Drops the init events, so only the three no-network results are compared.
        events.clear();
        // A null active network makes the connectivity service report that no network is
        // available.
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        channel.login();
        channel.pay(new STSSPayParams());
        assertFalse(channel.submitExtraData(role(1)));
        assertEquals(Arrays.asList(NO_NETWORK, NO_NETWORK, NO_NETWORK), events);
        // Neither the payment nor the role report may have reached the channel library.
        assertNull(KLSDK.getInstance().getPayment());
        assertNull(KLSDK.getInstance().getExtData());
    }

    @Test
    public void payHandsTheOrderToTheChannel() throws Exception {
        initSdk();
        STSSPayParams params = filled(new STSSPayParams());
        // The price is set after filled because setPrice takes an int, which filled leaves alone.
        params.setPrice(600);
        channel.pay(params);
        PaymentInfo info = KLSDK.getInstance().getPayment();
        // The order id fills both billno and extrainfo, the price of 600 passes through as the
        // amount, and istest is "0".
        assertEquals(Arrays.asList("OrderID", "OrderID", 600, "0", "ProductDesc", "RoleId", "RoleName", "RoleLevel", "ServerId"),
                Stream.of("billno", "extrainfo", "amount", "istest", "subject", "roleid", "rolename", "rolelevel", "serverid")
                        .map(info::get).toList());
    }

    @Test
    public void roleReportMapsDataTypeToSceneAndCopiesTheRole() throws Exception {
        initSdk();
        // Data types 1 to 4 map in turn to these scenes; type 4 gives an empty scene.
        String[] scenes = {"createRole", "enterServer", "levelUp", ""};
        for (int type = 1; type <= 4; type++) {
            assertTrue(channel.submitExtraData(role(type)));
            assertEquals(scenes[type - 1], KLSDK.getInstance().getExtData().get("scene_Id"));
        }
        // Holds the last report (type 4); ServerID goes to zoneid, VipLv to vip, CreateTime to
        // rolectime and UpdateTime to rolelevelmtime.
        RoleData role = KLSDK.getInstance().getExtData();
        assertEquals(Arrays.asList("RoleID", "RoleName", "RoleLevel", "ServerID", "ServerName", "Balance", "VipLv",
                        "PartyName", "CreateTime", "UpdateTime"),
                Stream.of("roleid", "rolename", "rolelevel", "zoneid", "zonename", "balance", "vip", "partyname",
                        "rolectime", "rolelevelmtime").map(role::get).toList());
    }

    @Test
    public void logoutClearsTheTokenAndTellsEveryListener() throws Exception {
        useBackend("auth");
        // Registered before initSdk registers listener, so two listeners are active and both must
        // hear the logout.
        sdk.setSDKListener(new Recorder("b "));
        initSdk();
        channel.login();
        // Waits until verification has stored a token, so logout has a token to clear.
        await(() -> sdk.getUToken() != null);
        events.clear();
        channel.logout();
        assertNull(sdk.getUToken());
        // Both listeners get the logout result first, prefixed one before unprefixed, then both
        // logout callbacks in the same order.
        assertEquals(Arrays.asList("b result 8 XiaoYu sdk logout success", "result 8 XiaoYu sdk logout success",
                "b logout", "logout"), events);
    }

    @Test
    public void exitEndsTheProcess() {
        initSdk();
        SecurityManager previous = System.getSecurityManager();
        // Permits every check except exit, so System.exit turns into a SecurityException carrying
        // its status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            channel.exit();
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Puts back the previous manager so later tests can exit normally.
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void appCreatedAtMidnightTellsTheOnlineRouteWithinFiveMinutes() throws Exception {
        TimeZone previous = TimeZone.getDefault();
        // Minus the milliseconds elapsed in the UTC day; in a zone with that offset, the local
        // time is midnight now. At 06:00 UTC it gives -21,600,000 (UTC-6), and 06:00 minus 6 h is
        // 00:00.
        int offset = (int) -(System.currentTimeMillis() % 86400000);
        // Offsets below -12 h get a day added to stay in range. At 15:00 UTC the offset is
        // -54,000,000, which becomes +32,400,000 (+9 h), and 15:00 plus 9 h is again midnight.
        TimeZone.setDefault(new SimpleTimeZone(offset < -43200000 ? offset + 86400000 : offset, "midnight"));
        try {
            useBackend("online");
            // Runs the Application's create step again, now with the online route mapped.
            app.onCreate();
            // Moves the main looper's clock on five minutes, so work delayed by up to that long
            // runs.
            ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
            await(() -> backend.getOnlineCalls() == 1);
        } finally {
            TimeZone.setDefault(previous);
        }
    }
}
