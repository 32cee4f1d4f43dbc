package com.talridex.aeshared;

/**
 * Runs the track-length check the typed number of times, then refreshes the mixer.
 */
final class MixerUpdateCallback implements MessageListener {
    @Override
    public void onDone() {
    }

    @Override
    public void onError(String input) {
        try {
            // Non-numeric input skips the mixer refresh.
            int count = Integer.parseInt(input);
            for (int i = 0; i < count; i++) {
                com.talridex.aenative.AudioEngineApi.checkLargestTrackLength(true);
            }
            AE5MobileActivity.m_activity.gfxView.updateMixer();
        } catch (NumberFormatException ignored) {
        }
    }
}
