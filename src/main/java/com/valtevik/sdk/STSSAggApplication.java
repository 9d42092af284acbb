/*
 * Application subclass that, after the KLApplication base handling, forwards the attach, create
 * and configuration-change callbacks to the STSSAggSdk singleton.
 */
package com.valtevik.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.norvano.KLApplication;

public class STSSAggApplication extends KLApplication {

    public STSSAggApplication() {
        super(0);
    }

    @Override
    public void attachBaseContext(Context base) {
        // Android calls attachBaseContext before onCreate, so the SDK loads channel parameters and
        // builds its proxy listener list here before appCreate notifies those listeners.
        super.attachBaseContext(base);
        //*************************开发者接入点***************************
        STSSAggSdk.getInstance().onAppAttachBaseContext(this,base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
       //***************************开发者接入点************************
       STSSAggSdk.getInstance().appCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //***************************开发者接入点************************
        STSSAggSdk.getInstance().onAppConfigurationChanged(this,newConfig);
    }
}
