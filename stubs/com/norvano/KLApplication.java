package com.norvano;

import android.app.Application;

/**
 * Stand-in for the channel SDK's Application, which can't be had here.
 */
public class KLApplication extends Application {

    public KLApplication(int mode) {
    }
}
