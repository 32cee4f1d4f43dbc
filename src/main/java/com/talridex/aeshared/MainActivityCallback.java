/*
 * Refreshes the main activity's display whenever the handler is told to show; hiding does nothing.
 */
package com.talridex.aeshared;

final class MainActivityCallback implements StateHandler
{
    final AE5MobileActivity activity;

    MainActivityCallback(AE5MobileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onShow() {
        activity.refreshDisplay();
    }

    @Override
    public void onHide() {
    }
}
