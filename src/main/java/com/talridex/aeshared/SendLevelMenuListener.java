/*
 * Handles the two-item menu opened by a double tap on a send slider: item 0 sets that slot's
 * slider to -96, the lowest level, and repaints it; item 1 opens a decimal entry dialog prefilled
 * with the current send level in dB, whose result goes to SendLevelEntryListener.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

import com.talridex.aenative.AudioBus;

final class SendLevelMenuListener implements DialogInterface.OnClickListener {

    final FxSendsView fxSection;
    final int slot;

    SendLevelMenuListener(FxSendsView section, int slotIdx) {
        this.fxSection = section;
        this.slot = slotIdx;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            fxSection.sendSliders[slot].setValue(-96.0);
            fxSection.sendSliders[slot].invalidateArea();
        } else if (which == 1) {
            AudioBus currentTrack = fxSection.getTrackState();
            if (currentTrack != null) {
                double dB = com.talridex.aenative.AudioEngineApi.linearToDb(currentTrack.getSendVolume(slot));
                // These limits only fill the prompt text; SendLevelEntryListener applies the same
                // clamp itself.
                int min = -96;
                int max = 6;

                String message = String.format(AE5MobileActivity.m_activity.getString(com.talridex.aeshared.StringIds.enterValueRange), min, max);
                MiscGui.showDecimalInputDialog(AE5MobileActivity.m_activity,
                        message,
                        dB,
                        new SendLevelEntryListener(this));


            }
        }
    }
}
