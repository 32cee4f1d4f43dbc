/*
 * Runs when the delete-from-disk confirmation is shown. It logs the file path, removes the sample
 * through the audio engine, then clears the command history so no undo step is left that refers to
 * the removed sample, and rebuilds the track list. onHide does nothing.
 */
package com.talridex.aeshared;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.CommandHistory;
import com.talridex.aenative.SamplePiece;

final class DeleteSampleCallback implements StateHandler {
    final TimeLineDisplay timeLine;
    final SamplePiece sample;

    DeleteSampleCallback(TimeLineDisplay timeLineDisplay,
            SamplePiece sample) {
        this.timeLine = timeLineDisplay;
        this.sample = sample;
    }

    @Override
    public final void onShow()
    {
        try
        {
            AE5MobileActivity.appendLog("User chose to delete sample from disk " + this.sample.getRef().getFileName().getFullPathAndName());
            AudioEngineApi.deleteSample(this.sample.getRef());
            CommandHistory.getInstance().clear();
            this.timeLine.RethinkTrackList();
        }
        catch (Exception ex)
        {
            MiscGui.ShowException("in DeleteSampleFromDisk", ex, true);
        }
    }

    @Override
    public final void onHide()
    {
    }
}
