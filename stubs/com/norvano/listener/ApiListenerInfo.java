package com.norvano.listener;

/**
 * Stand-in for the channel SDK's payment listener.
 */
public class ApiListenerInfo {

    public void onSuccess(Object obj) {
    }
}
