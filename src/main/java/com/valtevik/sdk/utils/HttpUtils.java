package com.valtevik.sdk.utils;

import android.util.Log;

import com.valtevik.sdk.STSSAggSdk;

import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

/**
 * The SDK's requests to its backend: a GET when params is null, else a JSON POST. The answer is
 * the body of a 200 answer, else null.
 */
public class HttpUtils {

    public interface Callback {
        void onResponse(String body);
    }

    public static String request(String address, Map<String, String> params) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (params != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json");
                conn.getOutputStream().write(new JSONObject(params).toString().getBytes("UTF-8"));
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (Scanner body = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return body.hasNext() ? body.next() : "";
            }
        } catch (IOException e) {
            Log.e("HttpUtils", "request " + address + " failed", e);
            return null;
        }
    }

    /**
     * Requests off the main thread and hands the answer to callback, if any, on the main thread.
     */
    public static void requestAsync(final String address, final Map<String, String> params, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String body = request(address, params);
                if (callback != null) {
                    STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body);
                        }
                    });
                }
            }
        }).start();
    }
}
