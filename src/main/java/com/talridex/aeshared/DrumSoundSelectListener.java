/*
 * Applies a pick from the drum sound list to one pad of the panel's track, then redraws the pads;
 * nothing happens when the track is not a sound font track.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.SFTrack;

final class DrumSoundSelectListener implements DialogInterface.OnClickListener {
    final DrumPadPanel owner;
    final int padIndex;

    DrumSoundSelectListener(DrumPadPanel owner, int padIndex) {
        this.owner = owner;
        this.padIndex = padIndex;
    }

    @Override
    public final void onClick(DialogInterface dialog, int item) {
        try {
            SFTrack instrument = AudioEngineApi.castToSfTrack(AudioEngineApi.getTracks().get(owner.trackIndex));
            if (instrument != null) {
                // the list starts at sound number 35
                instrument.changeDrumPadSound(padIndex, item + 35);
                // The redraw shows the new name; for example, picking list item 11 assigns sound
                // 46.
                owner.invalidatePads();
            }
        } catch (Exception ex) {
            MiscGui.ShowException("in addInstrument", ex, true);
        }

    }
}
