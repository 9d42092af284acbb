/*
 * Holds the shared SDKParams; PluginFactory and STSSLoginVerify read it, and tests reset it to
 * null.
 */
package com.valtevik.sdk.constant;

import com.valtevik.sdk.SDKParams;

public class STSSConstants {

    public static SDKParams sdkParams;
}
