/*
 * State handler that starts the main activity's license check when shown and does nothing when
 * hidden.
 */
package com.talridex.aeshared;

final class MainActivityCallback2 implements StateHandler {
    MainActivityCallback2() {
    }

    @Override
    public void onShow() {
        AE5MobileActivity.m_activity.startLicenseCheck();
    }

    @Override
    public void onHide() {
    }

}
