/*
 * Calls an application proxy receives: attaching the base context, creation and configuration
 * changes.
 */
package com.valtevik.sdk.interfaces;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {

    void onProxyAttachBaseContext(Context base);

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration config);
}
