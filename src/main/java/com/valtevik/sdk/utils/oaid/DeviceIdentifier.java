package com.valtevik.sdk.utils.oaid;

import android.app.Application;
import android.provider.Settings;

/**
 * Keeps the device id. No vendor OAID service is available here, so ANDROID_ID stands in.
 */
public class DeviceIdentifier {

    private static String sDeviceId;

    public static void register(Application application) {
        sDeviceId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
