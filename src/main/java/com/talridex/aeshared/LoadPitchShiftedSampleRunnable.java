/*
 * Replaces the original piece with the pitch-shifted file by running one composite command. The
 * composite holds a RemovePieceCommand for the original piece, followed by a
 * LoadSampleAndPlacePieceCommand at that piece's offset and channel. PitchShiftTask posts this
 * runnable to the UI thread. A failed command brings up an error dialog, and an exception is
 * reported directly.
 */
package com.talridex.aeshared;

import com.talridex.aenative.LoadSampleAndPlacePieceCommand;
import com.talridex.aenative.RealCompositeCommand;
import com.talridex.aenative.RemovePieceCommand;

final class LoadPitchShiftedSampleRunnable implements Runnable {
    final PitchShiftTask task;
    LoadPitchShiftedSampleRunnable(PitchShiftTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
       try {                
           RealCompositeCommand newCommand = new RealCompositeCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, "Pitch shift composite");
           // Each native command releases SWIG ownership, so the Java wrappers will not delete the
           // native objects once they are handed to the composite.
           newCommand.swigReleaseOwnership();
           
           // Removal is added as the first sub-command, so the old piece is gone before the new
           // file is placed at its position.
           RemovePieceCommand removePieceCommand = new RemovePieceCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, this.task.owner.sample);
           removePieceCommand.swigReleaseOwnership();
           newCommand.AddSubCommand(removePieceCommand);
           
           // The offset and channel are read here, when the command is built and before anything
           // executes, so they still describe the original piece.
           LoadSampleAndPlacePieceCommand commandInserted = new LoadSampleAndPlacePieceCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, this.task.outputPath, this.task.owner.sample.getOffsetFrames(), this.task.owner.sample.getChannel(), true);
           commandInserted.swigReleaseOwnership();
           newCommand.AddSubCommand(commandInserted);
           
           // Both sub-commands run through this single Execute call.
           if (!newCommand.Execute(false))
           {
              MiscGui.ShowErrorDialog(this.task.owner.display.activityRef.get(), this.task.owner.display.activityRef.get().getResources().getString(StringIds.loadingSampleFailed));
           }
       } catch (final Exception e) {
          MiscGui.ShowException(" in loading pitch shifted sample", e, true);
        }
    }
}
