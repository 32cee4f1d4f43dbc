package com.talridex.aeshared;

import android.content.DialogInterface;

import com.talridex.aenative.AudioBus;
import com.talridex.aenative.AudioEngineApi;

/**
 * A listener for clicks on the volume dialog
 */
final class VolumeMenuListener implements DialogInterface.OnClickListener {
    /**
     * Reference to outer component
     */
    final VolumeMixerComponent owner;

    /**
     * Constructor
     * @param outerThis Outer component
     */
    VolumeMenuListener(VolumeMixerComponent outerThis) {
        this.owner = outerThis;
    }

    /**
     * Set 0dB level when 0 was clicked, else show dialog to enter level
     * @param dialogInterface Dialog interface object
     * @param i Index of clicked item
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Resolved at click time, so the menu acts on the track selected now.
        AudioBus channel = AudioEngineApi.castToAudioBus(owner.getSelectedTrack());

        if (channel != null) {
            if (i == 0) {
                if (channel != null) {
                    // Passes false whatever the automation state.
                    channel.getVolume().setValue(0.0, false);
                    this.owner.invalidateRect();
                }
            } else if (i == 1) {
                // The channel is captured here; the entered value goes to it even if the selection
                // changes meanwhile.
                MiscGui.showDecimalInputDialog(AE5MobileActivity.m_activity, 
                        AE5MobileActivity.m_activity.getString(StringIds.volumeInDb), 
                        channel.getVolume().getValue(),                 
                        new VolumeEntryCallback(this, channel));
            }
        }
    }
}
