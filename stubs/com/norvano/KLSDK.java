package com.norvano;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.norvano.listener.ApiListenerInfo;
import com.norvano.listener.IDdtListener;
import com.norvano.listener.IKLExitListener;
import com.norvano.listener.InitListener;
import com.norvano.listener.UserApiListenerInfo;
import com.norvano.model.data.LoginMessageInfo;
import com.norvano.model.data.PaymentInfo;
import com.norvano.model.data.RoleData;

import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the channel's sign-in and billing SDK, which can't be had here. Each login gets a
 * new session; it takes no money (every payment answers unpaid) and keeps what it is sent.
 */
public class KLSDK {

    private static KLSDK instance;

    private UserApiListenerInfo userListener;
    private LoginMessageInfo user;
    private PaymentInfo payment;
    private RoleData extData;

    public static KLSDK getInstance() {
        if (instance == null) {
            instance = new KLSDK();
        }
        return instance;
    }

    public void openLog(Context context, boolean open) {
    }

    public void onCreate(Activity activity) {
    }

    public void initInterface(Context context, int appId, String appKey, InitListener listener) {
        if (appId > 0 && !TextUtils.isEmpty(appKey)) {
            listener.Success("init success");
        } else {
            listener.fail("unusable appId or appKey");
        }
    }

    public void setUserListener(UserApiListenerInfo listener) {
        userListener = listener;
    }

    public void login(Activity activity, int appId, String appKey, IDdtListener<LoginMessageInfo> listener) {
        user = new LoginMessageInfo(String.valueOf(10000000 + new Random().nextInt(90000000)),
                UUID.randomUUID().toString(), String.valueOf(System.currentTimeMillis() / 1000),
                UUID.randomUUID().toString());
        listener.onSuccess(user);
    }

    public void payment(Activity activity, PaymentInfo paymentInfo, ApiListenerInfo listener) {
        payment = paymentInfo;
        listener.onSuccess(Boolean.FALSE);
    }

    public void switchAccount() {
        LoginMessageInfo signedOut = user;
        user = null;
        if (userListener != null) {
            userListener.onLogout(signedOut);
        }
    }

    public void exit(Activity activity, IKLExitListener listener) {
        listener.exitSuccess("exit");
    }

    public void setExtData(Context context, RoleData roleData) {
        extData = roleData;
    }

    public PaymentInfo getPayment() {
        return payment;
    }

    public RoleData getExtData() {
        return extData;
    }
}
