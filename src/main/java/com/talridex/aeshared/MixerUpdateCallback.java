/*
 * Buses are created one at a time through the current project.
 */
package com.talridex.aeshared;

/**
 * Adds the typed number of audio buses, then refreshes the mixer.
 */
final class MixerUpdateCallback implements MessageListener {
    @Override
    public void onCancel() {
    }

    @Override
    public void onText(String input) {
        try {
            int count = Integer.parseInt(input);
            for (int i = 0; i < count; i++) {
                com.talridex.aenative.AudioEngineApi.getCurrentProject().createNewAudioBus(true);
            }
            // For input "3", three buses are made and updateMixer runs once; non-integer input
            // skips both.
            AE5MobileActivity.m_activity.gfxView.updateMixer();
        } catch (NumberFormatException ignored) {
        }
    }
}
