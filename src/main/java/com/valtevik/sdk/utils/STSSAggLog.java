/*
 * Writes warning and error logs only while STSSAggSdk's logcat switch is on; otherwise each call
 * does nothing.
 */
package com.valtevik.sdk.utils;

import android.util.Log;

import com.valtevik.sdk.STSSAggSdk;

public class STSSAggLog {

    public static void wLog(String tag, String msg) {
        if (STSSAggSdk.getInstance().logcat) {
            Log.w(tag, msg);
        }
    }

    public static void eLog(String tag, String msg) {
        if (STSSAggSdk.getInstance().logcat) {
            Log.e(tag, msg);
        }
    }
}
