/*
 * Wraps a Properties table with typed reads: strings pass through unchanged, numbers are parsed
 * after trimming, and a few fixed keys have named getters.
 */
package com.valtevik.sdk;

import java.util.Properties;

public class SDKParams {

    private final Properties params;

    public SDKParams(Properties params) {
        this.params = params;
    }

    public boolean contains(String key) {
        return params.containsKey(key);
    }

    public String getString(String key) {
        return params.getProperty(key);
    }

    public int getInt(String key) {
        String value = getString(key);
        // A missing key gives 0, " 1 " gives 1, and a present value that isn't a number, such as
        // "1a", throws NumberFormatException.
        return value == null ? 0 : Integer.parseInt(value.trim());
    }

    public String getAuthURL() {
        return getString("AuthURL");
    }

    public int getInitOaid() {
        return getInt("InitOaid");
    }

    public int getReqPermission() {
        return getInt("ReqPermission");
    }
}
