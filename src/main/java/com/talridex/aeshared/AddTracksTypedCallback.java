/*
 * Parses a typed count, appends that many tracks of the stored type, then follows up by type:
 * audio tracks get the arm-track hint, and a single SF_VIRTUAL_INSTRUMENT or SF_DRUM_PATTERN track
 * gets a sound font check. onCancel does nothing, and input that is not an integer is ignored.
 */
package com.talridex.aeshared;

final class AddTracksTypedCallback implements MessageListener {
    final com.talridex.aenative.TrackType trackType;

    AddTracksTypedCallback(com.talridex.aenative.TrackType trackType) {
        this.trackType = trackType;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onText(String input) {
        try {
            int count = Integer.parseInt(input);
            // Passing the current track count as the index appends each new track at the end.
            for (int i = 0; i < count; i++) {
                com.talridex.aenative.AddTrackCommand addTrackCommand = new com.talridex.aenative.AddTrackCommand(
                        AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper,
                        (int) com.talridex.aenative.AudioEngineApi.getTracks().size(),
                        trackType, true);
                addTrackCommand.swigReleaseOwnership();
                addTrackCommand.Execute(false);
            }

            if (trackType == com.talridex.aenative.TrackType.AUDIO) {
                MiscGui.showFirstTimeText("AddArmTrack", StringIds.addArmTrackHint);
            } else if ((trackType == com.talridex.aenative.TrackType.SF_VIRTUAL_INSTRUMENT ||
                    trackType == com.talridex.aenative.TrackType.SF_DRUM_PATTERN) && count == 1) {
                // The newest track is the last one: with 4 tracks after adding, index is 3.
                int index = (int) (com.talridex.aenative.AudioEngineApi.getTracks().size() - 1);
                com.talridex.aenative.MidiTrack midiTrack = com.talridex.aenative.AudioEngineApi.castToMidiTrack(
                        com.talridex.aenative.AudioEngineApi.getTracks().get(index));
                // When ensureSoundFonts returns false, monitoring on the new MIDI track is
                // switched off.
                if (!SampleImporter.ensureSoundFonts(true, trackType)) {
                    OutputBusItem.toggleMonitor(midiTrack, false);
                }
            }
        } catch (NumberFormatException ignored) {
        }
    }
}
