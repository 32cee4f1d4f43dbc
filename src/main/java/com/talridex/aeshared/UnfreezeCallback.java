/*
 * Runs when the unfreeze confirmation is shown. It stops playback and unarms recording first, then
 * asks the current project to unfreeze the track at trackIndex on the timeline wrapper. onHide
 * does nothing, and errors are reported through MiscGui.
 */
package com.talridex.aeshared;

import com.talridex.aenative.AudioEngineApi;

final class UnfreezeCallback implements StateHandler {
    final TimeLineDisplay timeLine;
    final int trackIndex;

    UnfreezeCallback(TimeLineDisplay timeLineDisplay,
            int trackIndex) {
        this.timeLine = timeLineDisplay;
        this.trackIndex = trackIndex;
    }

    @Override
    public final void onShow()
    {
        try
        {
            PlaybackStopper.tryStopAndUnarm();
            AudioEngineApi.getCurrentProject().unfreezeTrack(this.timeLine.timeLineWrapper, this.trackIndex);
        }
        catch (Exception e)
        {
            MiscGui.ShowException("in checkUnFreezeChangesAndUnfreeze", e, true);
        }
    }

    @Override
    public final void onHide()
    {
    }
}
