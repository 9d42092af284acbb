/*
 * Startup checks for an SDK integration, run against the app's own PackageInfo. They log an error
 * for each of INTERNET and ACCESS_NETWORK_STATE that the manifest doesn't request and for each
 * declared activity whose class can't be loaded. checkGameActivity is the one check that throws,
 * using the name set by setApiList in its message.
 */
package com.valtevik.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.valtevik.sdk.STSSAggSdk;

import java.util.Arrays;

public class STSSAggCheckUtils {

    private static final String TAG = "STSSAggCheckUtils";

    private static STSSAggCheckUtils instance;
    private String apiName;

    public static STSSAggCheckUtils getInstance() {
        if (instance == null) {
            instance = new STSSAggCheckUtils();
        }
        return instance;
    }

    public void checkPermission() {
        String[] requested = getPackageInfo(PackageManager.GET_PERMISSIONS).requestedPermissions;
        for (String permission : new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE}) {
            if (requested == null || !Arrays.asList(requested).contains(permission)) {
                Log.e(TAG, "AndroidManifest.xml lacks the permission " + permission);
            }
        }
    }

    public void checkActivitys() {
        // A declared activity whose class isn't in the app makes Class.forName fail, which is
        // logged and not thrown.
        ActivityInfo[] activities = getPackageInfo(PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo activity : activities == null ? new ActivityInfo[0] : activities) {
            try {
                Class.forName(activity.name);
            } catch (ClassNotFoundException e) {
                Log.e(TAG, "AndroidManifest.xml declares a missing activity " + activity.name);
            }
        }
    }

    public void setApiList(String api) {
        // Used only to label the exception in checkGameActivity; until it is set the message
        // starts with "null".
        apiName = api;
    }

    public void checkGameActivity(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            throw new IllegalStateException(apiName + ": the game's activity is null or finishing");
        }
    }

    private PackageInfo getPackageInfo(int flags) {
        // Uses the SDK's Application, so STSSAggSdk must hold one before either check runs.
        Context context = STSSAggSdk.getInstance().getApplication();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty PackageInfo with null arrays: checkPermission then
            // logs both permissions as missing, and checkActivitys finds nothing to check.
            return new PackageInfo();
        }
    }
}
