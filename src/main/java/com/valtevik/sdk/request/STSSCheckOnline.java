/*
 * Sends an asynchronous request to the online-check address, with the current uid and token when
 * there is one, and ignores the answer.
 */
package com.valtevik.sdk.request;

import android.text.TextUtils;

import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.utils.HttpUtils;
import com.valtevik.sdk.verify.STSSUToken;

import java.util.HashMap;
import java.util.Map;

public class STSSCheckOnline {

    public static void checkOnline() {
        String url = STSSAggSdk.getInstance().getURL("qnAgg_url_online");
        // Without a configured address no request is made.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        STSSUToken token = STSSAggSdk.getInstance().getUToken();
        // Before login there is no token, so the map stays empty; a non-null map still makes
        // HttpUtils POST, sending "{}".
        if (token != null) {
            params.put("uid", token.getUid());
            params.put("token", token.getToken());
        }
        HttpUtils.requestAsync(url, params, null);
    }
}
