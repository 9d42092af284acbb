package com.norvano.listener;

/**
 * Stand-in for the channel SDK's listener of the same name.
 */
public interface IDdtListener<T> {

    void onSuccess(T data);
}
