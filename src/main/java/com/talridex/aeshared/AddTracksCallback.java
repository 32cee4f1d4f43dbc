/*
 * Parses a typed track count, appends that many tracks of the stored type, calls showFirstTimeText
 * with the arm-track hint and, if the boolean asks for it, opens the track dialog on the first new
 * track.
 */
package com.talridex.aeshared;

final class AddTracksCallback implements StringBooleanCallback {
    final com.talridex.aenative.TrackType trackType;

    AddTracksCallback(com.talridex.aenative.TrackType trackType) {
        this.trackType = trackType;
    }

    @Override
    public void onResult(String input, boolean showTrackDialog) {
        try {
            int trackCount = Integer.parseInt(input);
            // Index of the first track that is about to be added
            long pos = com.talridex.aenative.AudioEngineApi.getCurrentProject().getTracks().size();
            // Each pass inserts at the current track count, so new tracks go to the end: with 3
            // tracks and input "2", pos is 3 and the dialog opens on track 3.
            for (int i = 0; i < trackCount; i++) {
                com.talridex.aenative.AddTrackCommand addTrackCommand = new com.talridex.aenative.AddTrackCommand(
                        AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper,
                        (int) com.talridex.aenative.AudioEngineApi.getTracks().size(),
                        trackType, true);
                addTrackCommand.swigReleaseOwnership();
                addTrackCommand.Execute(false);
            }
            MiscGui.showFirstTimeText("AddArmTrack", StringIds.addArmTrackHint);
            // A count of zero or less opens no dialog; non-integer input is dropped by the catch.
            if (showTrackDialog && trackCount > 0) {
                MiscGui.showTrackDialog((int) pos);
            }
        } catch (NumberFormatException ignored) {
        }
    }
}
