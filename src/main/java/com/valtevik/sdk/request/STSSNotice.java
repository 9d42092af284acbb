/*
 * Fetches a notice text with a GET request and shows it in an alert dialog with one OK button over
 * the SDK's current activity.
 */
package com.valtevik.sdk.request;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.utils.HttpUtils;

public class STSSNotice {

    public static void getNotice() {
        String url = STSSAggSdk.getInstance().getURL("qnAgg_url_notice");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Null params make HttpUtils send a GET; its callback runs on the main thread, where the
        // dialog can be built.
        HttpUtils.requestAsync(url, null, new HttpUtils.Callback() {
            @Override
            public void onResponse(String notice) {
                Activity activity = STSSAggSdk.getInstance().getContext();
                // An empty or failed answer shows nothing, and neither does a missing or finishing
                // activity, since a dialog needs a live window.
                if (TextUtils.isEmpty(notice) || activity == null || activity.isFinishing()) {
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setTitle("公告")
                        .setMessage(notice)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
    }
}
