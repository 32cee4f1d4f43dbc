/*
 * Reapplies the device status display whichever way the user answers; both handlers do the same
 * work. The ShowDeviceStatus preference (default true) is forced off on a Chromebook.
 * showDeviceStatus is called only when the display is at least as wide as it is tall.
 */
package com.talridex.aeshared;

import android.content.SharedPreferences;
import android.util.DisplayMetrics;

/**
 * Updates the device status display in landscape orientation, whichever choice was made.
 */
final class SettingsLayoutUpdater implements ChoiceListener {
    final AE5MobileActivity activity;
    final SharedPreferences preferences;

    SettingsLayoutUpdater(AE5MobileActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public final void onAccept() {
        boolean bShowDeviceStatus = this.preferences.getBoolean("ShowDeviceStatus", true);
        // The Chromebook check overrides the user's setting, so the status is hidden there even
        // when enabled.
        if (bShowDeviceStatus && this.activity.isChromebook()) {
            bShowDeviceStatus = false;
        }
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Example: 1920 by 1080 updates the status, 1080 by 1920 leaves it untouched, and a square
        // display counts as landscape.
        if (displaymetrics.widthPixels >= displaymetrics.heightPixels) {
            this.activity.showDeviceStatus(true, bShowDeviceStatus);
        }
    }

    @Override
    public final void onDecline() {
        boolean bShowDeviceStatus = this.preferences.getBoolean("ShowDeviceStatus", true);
        if (bShowDeviceStatus && this.activity.isChromebook()) {
            bShowDeviceStatus = false;
        }
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        if (displaymetrics.widthPixels >= displaymetrics.heightPixels) {
            this.activity.showDeviceStatus(true, bShowDeviceStatus);
        }
    }
}
