/*
 * Carries one boolean flag for an init report, fixed when it is built.
 */
package com.valtevik.sdk;

public class InitResult {

    private final boolean flag;

    public InitResult(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
