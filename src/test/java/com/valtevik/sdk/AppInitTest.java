/*
 * Tests STSSAggApplication and STSSAggSdk start-up with SdkTestBase's helpers: the order in which
 * proxies receive calls, the toast for a comma-only proxy name, device-id registration, the pause
 * for permissions, listener handling and the order of address lookup.
 */
package com.valtevik.sdk;

import static org.junit.Assert.*;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.Configuration;
import android.provider.Settings;

import com.valtevik.sdk.constant.STSSConstants;
import com.valtevik.sdk.utils.oaid.DeviceIdentifier;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

public class AppInitTest extends SdkTestBase {

    private STSSAggApplication attach(String proxies) throws Exception {
        // Singletons and the shared params are cleared so attachBaseContext loads the config
        // afresh.
        resetSingletons();
        STSSConstants.sdkParams = null;
        metaData().putString("stss_APPLICATION_PROXY_NAME", proxies);
        metaData().putString("stss_Game_Application", "com.valtevik.sdk.SdkTestBase$Game");
        STSSAggApplication newApp = new STSSAggApplication();
        newApp.attachBaseContext(app.getBaseContext());
        return newApp;
    }

    @Test
    public void attachCreateAndConfigurationReachProxiesThenGame() throws Exception {
        // A name starting with a dot still reaches the Game class, the empty entry is skipped, and
        // Game, listed here and as stss_Game_Application, gets each call twice around the
        // recorder's once.
        STSSAggApplication newApp = attach(".SdkTestBase$Game,,com.valtevik.sdk.SdkTestBase$Recorder");
        // Attaching already loads the params, so AppId can be read before onCreate.
        assertEquals(1, STSSConstants.sdkParams.getInt("AppId"));
        newApp.onCreate();
        newApp.onConfigurationChanged(new Configuration());
        assertEquals(Arrays.asList("game attach", "attach", "game attach", "game create", "create", "game create",
                "game config", "config", "game config"), events);
    }

    @Test
    public void proxyNameOfCommasOnlyShowsAToast() throws Exception {
        attach(",,");
        // Commas alone leave no proxy, which is reported by a toast, and no proxy or game gets any
        // call.
        assertEquals("Application Proxy配置错误", ShadowToast.getTextOfLatestToast());
        assertEquals(0, events.size());
    }

    private Object initWithDeviceId() throws Exception {
        // ANDROID_ID is fixed and the static sDeviceId is cleared through reflection, so the
        // returned value shows whether init registered the device.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Field deviceId = DeviceIdentifier.class.getDeclaredField("sDeviceId");
        deviceId.setAccessible(true);
        deviceId.set(null, null);
        initSdk();
        return deviceId.get(null);
    }

    @Test
    public void initRegistersDeviceAndReportsOnceChannelAndDomainHaveAnswered() throws Exception {
        assertEquals("device-1", initWithDeviceId());
        // The channel's result comes first, and the init report comes only after DomainConfigTask
        // has answered too.
        assertEquals(Arrays.asList("result 1 XiaoYu sdk init success", "init"), events);
    }

    @Test
    public void initOaidOneSkipsTheDeviceId() throws Exception {
        // InitOaid 1 skips registration, so the field stays null.
        param("InitOaid", "1");
        assertNull(initWithDeviceId());
    }

    @Test
    public void ungrantedDangerousPermissionHoldsInitUntilTheRequestEnds() throws Exception {
        param("ReqPermission", "1");
        // INTERNET is a normal permission and CAMERA a dangerous one, so only CAMERA is asked for.
        packageInfo().requestedPermissions = new String[]{Manifest.permission.INTERNET, Manifest.permission.CAMERA};
        PermissionInfo camera = new PermissionInfo();
        camera.name = Manifest.permission.CAMERA;
        camera.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        Shadows.shadowOf(app.getPackageManager()).addPermissionInfo(camera);
        startInit();
        ShadowLooper.idleMainLooper();
        // Nothing is reported while the permission fragment is still waiting.
        assertEquals(Collections.emptyList(), events);
        // The result is delivered by hand with the helper's request code; even a denial lets init
        // go on.
        activity.getFragmentManager().findFragmentByTag("stss_permission").onRequestPermissionsResult(1024,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        await(() -> events.contains("init"));
    }

    @Test
    public void listenersAreAddedOnceAndClosedWhenInitFinishes() {
        sdk.setSDKListener(listener);
        sdk.setSDKListener(listener);
        sdk.setSDKListener(new Recorder("b "));
        sdk.onResult(5, "x");
        sdk.onPayResult(new PayResult());
        sdk.onInitResult(new InitResult(false));
        sdk.onExitResult();
        sdk.onInitResult(new InitResult(false));
        sdk.setSDKListener(new Recorder("late "));
        sdk.onExitResult();
        // A listener added twice is kept once; the second init report is dropped, and a listener
        // added after init receives nothing.
        assertEquals(Arrays.asList("result 5 x", "b result 5 x", "pay", "b pay", "exit", "b exit",
                "init", "b init", "exit", "b exit"), events);
    }

    @Test
    public void addressesComeFromAddressMapThenParamsThenMetaData() throws Exception {
        // With no address and no SubId, auth is off and SubId reads 0; the meta-data set next
        // turns auth on.
        assertFalse(sdk.isAuth());
        assertEquals(0, sdk.getSubId());
        metaData().putInt("SubId", 7);
        metaData().putString("qnAgg_url_auth", "meta");
        assertEquals(7, sdk.getSubId());
        assertTrue(sdk.isAuth());
        assertEquals("meta", sdk.getURL("qnAgg_url_auth"));
        param("qnAgg_url_auth", "param");
        assertEquals("param", sdk.getURL("qnAgg_url_auth"));
        sdk.setAddressMap(Collections.singletonMap("qnAgg_url_auth", "map"));
        // Each source set after the meta-data overrides the one before it.
        assertEquals("map", sdk.getURL("qnAgg_url_auth"));
    }

    @Test
    public void domainRouteFillsTheAddressMapDuringInit() throws Exception {
        useBackend("domain");
        initSdk();
        // The domain response points the online address at the test backend's /online route.
        assertEquals(backend.url("/online"), sdk.getURL("qnAgg_url_online"));
    }
}
