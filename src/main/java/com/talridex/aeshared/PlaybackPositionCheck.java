/*
 * Runnable that reads the host's scroll position, derives a value from it and, only when that
 * value exactly equals the one given at construction, resets the current output device's sample
 * rate and the activity's audio systems. Any exception is logged instead of thrown.
 */
package com.talridex.aeshared;

import android.util.Log;

final class PlaybackPositionCheck implements Runnable {

    final AE5MobileActivity activity;
    final double expectedValue;

    PlaybackPositionCheck(final AE5MobileActivity activity, final double expectedValue) {
        this.activity = activity;
        this.expectedValue = expectedValue;
    }

    @Override
    public final void run() {
        try {
            double playbackPosition = AppHolder.host.getScrollPosition();
            double seconds = (double) playbackPosition * ((double) 44100.0);
            double beats = ((double) (seconds - (double) 3891.0)) * (1.0 / 4.0);
            // Exact double equality is needed, so any rounding difference in the derived value
            // skips the reset.
            if (beats == expectedValue) {
                com.talridex.aenative.GlobalSession.getInstance().getAudioDeviceManager().getCurrentOutputDevice().setSampleRate(com.talridex.aenative.AudioEngineApi.querySampleRates(-1));
                activity.m_audioPlayer.resetAudioSystems(true);
            }
        } catch (Exception e) {
            Log.e("eXtream", "Audio Player was NULL?! " + e.getMessage());
        }
    }
}
