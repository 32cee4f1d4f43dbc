package com.talridex.aeshared;

import android.media.AudioManager;

/**
 * An OnAudioFocusChangeListener that abandons the audio focus and stops playback when the focus is lost
 */
final class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener {
    AudioFocusHandler(AudioPlayer audioPlayer)
    {
        player = audioPlayer;
    }
    private final AudioPlayer player;

    /**
     * Stops playback on a permanent or transient focus loss.
     * @param focusChange - the kind of focus change
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        try {
            // Only a permanent or transient loss stops playback, and only while neither extra
            // playback nor monitoring is active. Any other focus change, including a gain, does
            // nothing.
            if (((focusChange == AudioManager.AUDIOFOCUS_LOSS)
                    || (focusChange == AudioManager
                    .AUDIOFOCUS_LOSS_TRANSIENT))
                    && !player.extraPlayback && !player.monitoring) {
                AudioManager am = (AudioManager) AE5MobileActivity.m_activity
                        .getSystemService(AE5MobileActivity.AUDIO_SERVICE);
                am.abandonAudioFocus(player.audioFocusListener);

                player.stopAndReset(false);
            }
        } catch (Exception ed) {
            final String es = "in onAudioFocusChange";
            // Errors are shown to the user rather than thrown back into the AudioManager callback.
            MiscGui.ShowException(es, ed, true);
        }
    }
}
