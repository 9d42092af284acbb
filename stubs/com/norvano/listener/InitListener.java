package com.norvano.listener;

/**
 * Stand-in for the channel SDK's listener of the same name.
 */
public interface InitListener {

    void Success(String msg);

    void fail(String msg);
}
