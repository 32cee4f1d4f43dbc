/*
 * Handles a pick in the send destination dialog built by FxSendsView.onTouchUp, whose item
 * positions line up with master bus list indices. Item 0 disconnects the send; the last item
 * creates a new audio bus, refreshes the mixer and connects the send to the last bus in the
 * refreshed list; any other item connects to the bus at that same index. The dialog is then
 * dismissed and the view repainted.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

import com.talridex.aenative.AudioBus;
import com.talridex.aenative.AudioBusVector;

final class GroupChoiceListener implements DialogInterface.OnClickListener {
    final FxSendsView fxSection;
    final int slot;
    final CharSequence[] options;

    GroupChoiceListener(FxSendsView section, int slotIdx, CharSequence[] groupNames) {
        this.fxSection = section;
        this.slot = slotIdx;
        this.options = groupNames;
    }

    @Override
    public final void onClick(DialogInterface dialog, int chosen) {
        AudioBus currentTrack = fxSection.getTrackState();
        // Without track state the dialog stays open and nothing changes.
        if (currentTrack == null) return;

        if (chosen == 0) {
            currentTrack.disconnectSend(slot);
        } else if (chosen == options.length - 1) {
            // add a new audio bus and connect it
            com.talridex.aenative.AudioEngineApi.getCurrentProject().createNewAudioBus(true);
            AE5MobileActivity.m_activity.gfxView.updateMixer();

            AudioBusVector trackList = com.talridex.aenative.AudioEngineApi.getCurrentProject().getMasterBusList();

            currentTrack.connectSendTo(slot, trackList.get((int) (trackList.size() - 1)));
        } else if (chosen > 0) {
            AudioBusVector trackList = com.talridex.aenative.AudioEngineApi.getCurrentProject().getMasterBusList();
            currentTrack.connectSendTo(slot, trackList.get(chosen));
        }
        dialog.dismiss();
        AE5MobileActivity.m_activity.gfxView.invalidate();
    }
}
