package com.norvano.listener;

/**
 * Stand-in for the channel SDK's account listener.
 */
public class UserApiListenerInfo {

    public void onLogout(Object obj) {
    }
}
