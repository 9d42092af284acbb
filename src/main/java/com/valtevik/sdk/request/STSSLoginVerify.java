/*
 * Posts login parameters to the auth address and, on the main thread, hands the answer, parsed as
 * a token, to STSSAggSdk.onAuthResult.
 */
package com.valtevik.sdk.request;

import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.constant.STSSConstants;
import com.valtevik.sdk.utils.HttpUtils;
import com.valtevik.sdk.verify.STSSUToken;

import java.util.Map;

public class STSSLoginVerify {

    public static void auth(Map<String, String> params) {
        String url = STSSConstants.sdkParams.getAuthURL();
        // The AuthURL parameter wins; the SDK's address lookup is used only when that key is
        // absent.
        if (url == null) {
            url = STSSAggSdk.getInstance().getURL("qnAgg_url_auth");
        }
        HttpUtils.requestAsync(url, params, new HttpUtils.Callback() {
            @Override
            public void onResponse(String body) {
                // A failed request gives a null body, which yields a token with suc false.
                STSSAggSdk.getInstance().onAuthResult(new STSSUToken(body));
            }
        });
    }
}
