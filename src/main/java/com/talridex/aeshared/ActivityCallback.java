/*
 * Forwards show and hide notifications to the activity: showing asks it to refresh its display,
 * and hiding does nothing.
 */
package com.talridex.aeshared;

final class ActivityCallback implements StateHandler
{
    final com.talridex.aeshared.AE5MobileActivity activity;

    @Override
    final public void onHide()
    {

    }

    ActivityCallback(com.talridex.aeshared.AE5MobileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    final public void onShow()
    {
        this.activity.refreshDisplay();
    }
}
