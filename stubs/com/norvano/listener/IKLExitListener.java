package com.norvano.listener;

/**
 * Stand-in for the channel SDK's listener of the same name.
 */
public interface IKLExitListener {

    void exitSuccess(String msg);

    void fail(String msg);
}
