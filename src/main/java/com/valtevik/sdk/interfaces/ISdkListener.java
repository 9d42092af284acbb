/*
 * Callbacks raised toward the game: a code with a message, plus init, logout, login-token, payment
 * and exit results.
 */
package com.valtevik.sdk.interfaces;

import com.valtevik.sdk.InitResult;
import com.valtevik.sdk.PayResult;
import com.valtevik.sdk.verify.STSSUToken;

public interface ISdkListener {

    void onResult(int code, String msg);

    void onInitResult(InitResult result);

    void onLogout();

    void onAuthResult(STSSUToken token);

    void onPayResult(PayResult result);

    void onExitResult();
}
