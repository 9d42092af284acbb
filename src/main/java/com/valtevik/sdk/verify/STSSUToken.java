/*
 * Parses an auth answer's JSON into a success flag, a uid and a token.
 */
package com.valtevik.sdk.verify;

import org.json.JSONException;
import org.json.JSONObject;

public class STSSUToken {

    private boolean suc;
    private String uid;
    private String token;

    public STSSUToken(String json) {
        // Null or malformed JSON leaves suc false and both strings null.
        if (json == null) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(json);
            suc = obj.optBoolean("suc");
            // Valid JSON without a key gives an empty string for it, not null.
            uid = obj.optString("uid");
            token = obj.optString("token");
        } catch (JSONException ignored) {
        }
    }

    public boolean isSuc() {
        return suc;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
