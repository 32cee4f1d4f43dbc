/*
 * Preference listener that reacts only to the SnapVerticalScrollingToTrack key. It sets the
 * display's smooth vertical scrolling to the inverse of the snap setting and redraws the timeline.
 * Exceptions are logged, not thrown.
 */
package com.talridex.aeshared;

import android.content.SharedPreferences;

final class TimeLinePrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final TimeLineDisplay display;

    TimeLinePrefsListener(final TimeLineDisplay l) {
        display = l;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        try {
            // All other keys are ignored.
            if (key.contentEquals("SnapVerticalScrollingToTrack")) {
                // Snapping and smooth scrolling exclude each other, so smoothYScroll takes the
                // negated snap setting.
                display.smoothYScroll = !TimeLineDisplay.isSnapVerticalScrolling();
                display.redrawTimeLine(true);
            }
        } catch (Exception e) {
            AE5MobileActivity.logError("Exception in on prefs change TLW: " + e);
        }
    }
}
