/*
 * Runnable started on its own thread after a reverse succeeds. It builds a
 * LoadSampleAndPlacePieceCommand for the task's output file at the source piece's offset and
 * channel, then executes it. If execution returns false it shows an error dialog. Exceptions go to
 * the UI thread as a ReverseSampleFailureRunnable.
 */
package com.talridex.aeshared;

import com.talridex.aenative.LoadSampleAndPlacePieceCommand;

final class ReverseSampleRunnable implements Runnable {
	final ReverseSampleTask task;

	ReverseSampleRunnable(final ReverseSampleTask t) {
		task = t;
	}

    @Override
    public final void run() {
        try {
            LoadSampleAndPlacePieceCommand loadSampleAndPlacePieceCommand =
                new LoadSampleAndPlacePieceCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper,
                    task.outputName, task.source.getOffsetFrames(),
                    task.source.getChannel(), true);

            // the Java proxy no longer owns the native command
            loadSampleAndPlacePieceCommand.swigReleaseOwnership();

            boolean result = loadSampleAndPlacePieceCommand.Execute(false);
            if (!result) {
                MiscGui.ShowErrorDialog(task.display.activityRef.get(),
                    task.display.activityRef.get().getResources().getString(StringIds.placeSampleFailed));
            }
        } catch (Exception e) {
            // The error display is handed to the UI thread because this run executes on a
            // background thread.
            task.display.activityRef.get().runOnUiThread(new ReverseSampleFailureRunnable(this, e));
        }
    }
}
