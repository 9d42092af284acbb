/*
 * Reads stss_config.properties from the app's assets, hands its entries out as SDKParams, and
 * builds the channel adapter named by the PluginClass entry by calling that class's static
 * getInstance through reflection, then starts it with initChannel. loadPluginInfo has to run
 * first; before it the table is empty.
 */
package com.valtevik.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.valtevik.sdk.SDKParams;
import com.valtevik.sdk.STSSAggChannelSdk;
import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.constant.STSSConstants;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

public class PluginFactory {

    private static final String CONFIG_FILE = "stss_config.properties";

    private static PluginFactory instance;
    private Properties pluginInfo = new Properties();

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    public void loadPluginInfo(Context context) {
        // A fresh table per load drops keys left by an earlier load, and a missing file leaves it
        // empty.
        pluginInfo = new Properties();
        try (InputStreamReader in = new InputStreamReader(context.getAssets().open(CONFIG_FILE), "UTF-8")) {
            pluginInfo.load(in);
        } catch (IOException e) {
            Log.e("PluginFactory", "can't read " + CONFIG_FILE, e);
        }
    }

    public SDKParams getSDKParams(Context context) {
        // The context isn't used; each SDKParams wraps the current table, so one made before a
        // reload keeps the old table.
        return new SDKParams(pluginInfo);
    }

    public void loadPlugin() {
        STSSAggChannelSdk channelSdk;
        try {
            channelSdk = (STSSAggChannelSdk) Class.forName(pluginInfo.getProperty("PluginClass"))
                    .getMethod("getInstance").invoke(null);
        } catch (Exception e) {
            Log.e("PluginFactory", "can't create the channel sdk", e);
            return;
        }
        // Passes the shared STSSConstants.sdkParams, not a new read of this table.
        channelSdk.initChannel(STSSAggSdk.getInstance().getContext(), STSSConstants.sdkParams);
    }
}
