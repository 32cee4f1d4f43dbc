package com.talridex.aeshared;

import android.app.Application;

import org.acra.ACRA;

/**
 * Starts ACRA before any activity runs, so ACRA.getErrorReporter() is ready for every caller, and
 * creates the host that AppHolder.host holds.
 */
public class AE5MobileApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ACRA.init(this, ACRA.getNewDefaultConfig(this));
        AppHolder.setHost(new AppComponentHost());
    }
}
