/*
 * Advances the track dialog to the next track: index 2 with 4 tracks opens track 3, while index 3
 * falls through to the input-dialog hint.
 */
package com.talridex.aeshared;

final class NextTrackCallback implements Task {
    final int index;

    NextTrackCallback(int index) {
        this.index = index;
    }

    @Override
    public void execute() {
        try {
            int nextIndex = index + 1;
            if (nextIndex < com.talridex.aenative.AudioEngineApi.getTracks().size()) {
                MiscGui.showTrackDialog(nextIndex);
                return;
            }
            MiscGui.showFirstTimeText("HowToGetToInputDialog", StringIds.inputDialogHint);
        } catch (Exception ex) {
            // Exceptions are logged, not shown.
            AE5MobileActivity.logError("Exception in askNumberOfAudioTracksUSBAudio callback " + ex);
        }
    }
}
