/*
 * Inserts the amplified WAV written by a NormalizeTask onto the timeline at the original piece's
 * frame offset and channel. A failed command brings up an error dialog, and an exception is posted
 * to the UI thread through NormalizeErrorReporter.
 */
package com.talridex.aeshared;

import com.talridex.aenative.LoadSampleAndPlacePieceCommand;

final class LoadNormalizedSampleRunnable implements Runnable {
    final NormalizeTask task;
    LoadNormalizedSampleRunnable(NormalizeTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
       try {
          LoadSampleAndPlacePieceCommand commandInserted = new LoadSampleAndPlacePieceCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, this.task.outputPath, this.task.owner.sample.getOffsetFrames(), this.task.owner.sample.getChannel(), true);
          // Releasing SWIG ownership keeps the Java wrapper from deleting the native command
          // object when the wrapper is garbage collected.
          commandInserted.swigReleaseOwnership();
          if (!commandInserted.Execute(false))
          {
             MiscGui.ShowErrorDialog(this.task.owner.display.activityRef.get(), this.task.owner.display.activityRef.get().getResources().getString(StringIds.loadingSampleFailed));
          }                                         
       } catch (final Exception e) {
          // This runs on a worker thread, so the error report is handed to the activity's UI
          // thread.
          this.task.owner.display.activityRef.get().runOnUiThread(new NormalizeErrorReporter(this, e));
        }
    }
}
