package com.valtevik.sdk;

import android.app.Activity;

import com.valtevik.sdk.bean.STSSPayParams;
import com.valtevik.sdk.bean.STSSUserExtraData;

/**
 * Base of the channel adapters. PluginFactory creates one and starts it with initChannel; the game
 * then calls login, pay, logout, exit and submitExtraData on it.
 */
public abstract class STSSAggChannelSdk {

    protected static STSSAggChannelSdk instance;

    protected Activity mActivity;

    public void initChannel(Activity activity, SDKParams params) {
        mActivity = activity;
        initSDK(activity, params);
        setSDKListener();
    }

    public abstract void initSDK(Activity activity, SDKParams params);

    public abstract void setSDKListener();

    public abstract void login();

    public abstract void pay(STSSPayParams params);

    public abstract void logout();

    public abstract void exit();

    public abstract boolean submitExtraData(STSSUserExtraData extraData);
}
