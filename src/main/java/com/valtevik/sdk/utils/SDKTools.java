/*
 * Helpers over Android's package and connectivity services: reading manifest meta-data by key,
 * checking for a connected network, and setting an ActivityThread flag through reflection.
 */
package com.valtevik.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SDKTools {

    public static String getMetaData(Context context, String key) {
        Object value = getMetaDataBundle(context).get(key);
        // Values of any type come back as text, so an int 7 reads as "7"; a missing key gives
        // null.
        return value == null ? null : String.valueOf(value);
    }

    public static Bundle getMetaDataBundle(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                return metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // No meta-data, or an unknown package, yields an empty Bundle, so callers never get null.
        return new Bundle();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network the info is null, which counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * Turns off Android P's warning dialog on hidden API use.
     */
    public static void closeAndroidPDialog() {
        try {
            // ActivityThread and this field aren't public API, so any lookup or access failure is
            // swallowed and the flag stays as it was.
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Field shown = clazz.getDeclaredField("mHiddenApiWarningShown");
            shown.setAccessible(true);
            shown.setBoolean(currentActivityThread.invoke(null), true);
        } catch (Exception ignored) {
        }
    }
}
