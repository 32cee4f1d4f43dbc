/*
 * Applies a pick from the MIDI channel list. The chosen list position is stored on the selected
 * track as its 0-based channel, the matching text is shown on the row's label, and the MIDI edit
 * display is refreshed. Positions outside the list, such as a negative value for a dismissed
 * choice, are ignored. So is any selected track that does not cast to a MidiBus.
 */
package com.talridex.aeshared;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.MidiBus;

import java.util.ArrayList;

final class MidiChannelSelectListener implements ProgressListener {
    final MidiChannelRow owner;
    final ArrayList channels;

    MidiChannelSelectListener(MidiChannelRow _owner, ArrayList _channels)
    {
        owner = _owner;
        channels = _channels;
    }

    @Override
    public final void onProgress(int progress) {
        if (progress >= 0 && progress < channels.size()) {
            MidiBus midiTrack = AudioEngineApi.castToMidiBus(owner.getSelectedTrack());
            if (midiTrack != null) {
                String channelText = (String) channels.get(progress);
                owner.label.setText(channelText);
                midiTrack.getTrack().setChannelNrForEditing(progress);
                AE5MobileActivity.m_activity.gfxView.updateMIDIEditDisplay();
            }
        }
    }
}
