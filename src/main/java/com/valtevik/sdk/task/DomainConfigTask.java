/*
 * Runs as an AsyncTask: the background step downloads a JSON object and flattens it into a string
 * map, and the main-thread step stores that map in STSSAggSdk and then reports init. The report is
 * made whether the download and parse worked or not, so a failure here doesn't hold init back;
 * only a good map replaces the SDK's addresses.
 */
package com.valtevik.sdk.task;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.valtevik.sdk.InitResult;
import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.utils.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Loads the address map from qnAgg_url_domain, then reports to STSSAggSdk.onInitResult as init's
 * second reporter beside the channel.
 */
public class DomainConfigTask extends AsyncTask<Void, Void, Map<String, String>> {

    @Override
    protected Map<String, String> doInBackground(Void... voids) {
        String url = STSSAggSdk.getInstance().getURL("qnAgg_url_domain");
        // With no domain address there is nothing to fetch, but returning null still leads to the
        // init report.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String body = HttpUtils.request(url, null);
        if (body == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(body);
            Map<String, String> addressMap = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getString turns values that aren't strings, such as numbers or booleans, into
                // their text form.
                addressMap.put(key, json.getString(key));
            }
            return addressMap;
        } catch (JSONException e) {
            Log.e("DomainConfigTask", "bad address map from " + url, e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Map<String, String> addressMap) {
        if (addressMap != null) {
            STSSAggSdk.getInstance().setAddressMap(addressMap);
        }
        // The flag is false whether or not the map arrived.
        STSSAggSdk.getInstance().onInitResult(new InitResult(false));
    }
}
