/*
 * Sets up each test with the Robolectric application, an Activity, the aggregate SDK instance and
 * a Recorder that appends every callback to the static events list, which tests compare with
 * expected strings. Helpers register the listener and start init, point SDK routes at a local
 * BackendStub, write SDK parameters by reflection and poll the main looper until a condition
 * holds. Tests call useBackend or param before init, so the SDK sees the values when it starts.
 */
package com.valtevik.sdk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import com.norvano.KLSDK;
import com.valtevik.backend.BackendStub;
import com.valtevik.sdk.constant.STSSConstants;
import com.valtevik.sdk.interfaces.IApplicationListener;
import com.valtevik.sdk.interfaces.ISdkListener;
import com.valtevik.sdk.verify.STSSUToken;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/**
 * Plays the game's part. Singletons are reset after each test, so that the next test's
 * Application attaches to a new STSSAggSdk.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    /**
     * Static because Recorder is a static nested class; a CopyOnWriteArrayList lets adds from any
     * thread run while the test thread iterates.
     */
    protected static final List<String> events = new CopyOnWriteArrayList<>();
    protected final ISdkListener listener = new Recorder();
    protected final Application app = RuntimeEnvironment.getApplication();
    protected final STSSAggSdk sdk = STSSAggSdk.getInstance();
    /**
     * setup() takes the Activity through create, start and resume, so init gets a running
     * Activity.
     */
    protected final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Null unless useBackend ran; resetSingletons only stops it when set.
     */
    protected BackendStub backend;

    @After
    public void resetSingletons() throws Exception {
        // The list is static, so without this step events would carry into the next test.
        events.clear();
        if (backend != null) {
            backend.stop();
        }
        // Nulls the static field named "instance" on each class; set(null, null) takes a null
        // receiver because the field is static. If a class has no such field, getDeclaredField
        // throws.
        for (Class<?> clazz : new Class<?>[]{STSSAggSdk.class, STSSAggChannelSdk.class, KLSDK.class}) {
            Field instance = clazz.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    protected void startInit() {
        // Registered before init so the init result reaches the Recorder.
        sdk.setSDKListener(listener);
        sdk.init(activity);
    }

    protected void initSdk() {
        startInit();
        // "init" is only added by onInitResult, so this waits for a successful init.
        await(() -> events.contains("init"));
    }

    protected void useBackend(String... routes) throws Exception {
        // A new server on a free loopback port each call, serving the given text at /notice.
        backend = new BackendStub("维护公告");
        Map<String, String> addressMap = new HashMap<>();
        for (String route : routes) {
            addressMap.put("qnAgg_url_" + route, backend.url("/" + route));
        }
        sdk.setAddressMap(addressMap);
    }

    /**
     * Writes into the private Properties field of the SDKParams held in STSSConstants.sdkParams;
     * only code that reads the value afterwards sees it.
     */
    protected static void param(String key, String value) throws Exception {
        Field params = SDKParams.class.getDeclaredField("params");
        params.setAccessible(true);
        ((Properties) params.get(STSSConstants.sdkParams)).setProperty(key, value);
    }

    protected PackageInfo packageInfo() {
        // Robolectric's internal, mutable package info, so changes made to it are seen by later
        // package lookups.
        return Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
    }

    protected Bundle metaData() {
        // Creates the Bundle when there is none, so callers can always put values into the
        // returned metaData.
        if (packageInfo().applicationInfo.metaData == null) {
            packageInfo().applicationInfo.metaData = new Bundle();
        }
        return packageInfo().applicationInfo.metaData;
    }

    /** Runs the main looper until the background work has answered. */
    protected static void await(BooleanSupplier done) {
        // Up to 500 rounds, each running the main looper and then sleeping 10 ms, so it gives up
        // after about 5 s.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            LockSupport.parkNanos(10000000);
        }
        // Checks once more after the loop, so a condition met in the last round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Records each callback, as an ISdkListener or an application proxy. */
    public static class Recorder implements ISdkListener, IApplicationListener {
        /**
         * Tells listeners apart in the shared list: prefix "b " turns a logout result into "b
         * result 8 XiaoYu sdk logout success".
         */
        private final String prefix;

        public Recorder() {
            this("");
        }

        Recorder(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public void onResult(int code, String msg) {
            events.add(prefix + "result " + code + " " + msg);
        }

        @Override
        public void onInitResult(InitResult result) {
            events.add(prefix + "init");
        }

        @Override
        public void onLogout() {
            events.add(prefix + "logout");
        }

        @Override
        public void onAuthResult(STSSUToken token) {
            // Records only whether verification succeeded, not the uid or the token.
            events.add(prefix + "auth " + token.isSuc());
        }

        @Override
        public void onPayResult(PayResult result) {
            events.add(prefix + "pay");
        }

        @Override
        public void onExitResult() {
            events.add(prefix + "exit");
        }

        @Override
        public void onProxyAttachBaseContext(Context base) {
            events.add(prefix + "attach");
        }

        @Override
        public void onProxyCreate() {
            events.add(prefix + "create");
        }

        @Override
        public void onProxyConfigurationChanged(Configuration config) {
            events.add(prefix + "config");
        }
    }

    public static class Game extends Recorder {
        /**
         * Every event this listener records starts with "game ".
         */
        public Game() {
            super("game ");
        }
    }
}
