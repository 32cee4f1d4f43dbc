/*
 * Starts or stops playback when the view is tapped, but ignores taps while the player is in
 * recording-only mode. Playback is stopped and recording unarmed before toggling, and any
 * exception is silently swallowed.
 */
package com.talridex.aeshared;

import android.view.View;

final class TogglePlaybackListener implements View.OnClickListener {
    final TimeLineDisplay timeLine;

    TogglePlaybackListener(TimeLineDisplay timeLineDisplay) {
        this.timeLine = timeLineDisplay;
    }

    @Override
    public final void onClick(View v) {
        try
        {
            if (AudioPlayer.isRecordingOnly())
            {
                return;
            }
            else
            {
                PlaybackStopper.tryStopAndUnarm();

                TimeLineDisplay.togglePlayback(this.timeLine);

                return;
            }
        }
        catch (Exception localException1)
        {
            return;
        }
    }
}
