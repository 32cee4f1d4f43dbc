/*
 * Inserts the faded WAV written by a FadeSampleTask onto the timeline at the original piece's
 * frame offset and channel. A failed command brings up an error dialog, and an exception is posted
 * to the UI thread through LoadFadedSampleErrorReporter.
 */
package com.talridex.aeshared;

import com.talridex.aenative.LoadSampleAndPlacePieceCommand;

final class LoadFadedSampleRunnable implements Runnable {
    final FadeSampleTask task;
    LoadFadedSampleRunnable(FadeSampleTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            LoadSampleAndPlacePieceCommand loadCommand = new LoadSampleAndPlacePieceCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, task.outputPath, task.owner.sample.getOffsetFrames(), task.owner.sample.getChannel(), true);
            // Releasing SWIG ownership means the Java wrapper will not delete the native command
            // object when the wrapper is collected.
            loadCommand.swigReleaseOwnership();
            if (!loadCommand.Execute(false))
            {
               MiscGui.ShowErrorDialog(task.owner.timeLine.activityRef.get(), task.owner.timeLine.activityRef.get().getResources().getString(StringIds.loadingSampleFailed));
            }           
    	} catch (final Exception e) {
        	task.owner.timeLine.activityRef.get().runOnUiThread(new LoadFadedSampleErrorReporter(this, e));
    	}
    }
}
