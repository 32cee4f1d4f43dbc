/*
 * Apply button of the transpose dialog. It turns the seek bar position into a semitone offset on
 * the display and starts a TransposeTask, which reads the target and track from this listener.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;
import android.widget.SeekBar;

import com.talridex.aenative.MidiRegion;

final class TransposeApplyListener implements android.view.View.OnClickListener {
    TransposeApplyListener(final TimeLineDisplay timeLineDisplay, final SeekBar seekBar, final MidiRegion target, final int trackIndex, final AlertDialog alertDialog) {
        this.timeLineDisplay = timeLineDisplay;
        this.seekBar = seekBar;
        this.target = target;
        this.trackIndex = trackIndex;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        // Progress 12 gives 0 and progress 7 gives -5.
        this.timeLineDisplay.pitchSemitones = this.seekBar.getProgress() - 12;
        // A zero amount only shows a message, and the dialog stays open.
        if (this.timeLineDisplay.pitchSemitones == 0) {
            MiscGui.DoMessage(this.timeLineDisplay.activityRef.get().getResources().getString(StringIds.NO_TRANSPOSE_AMOUNT));
        } else {
            (new TransposeTask(this)).execute();
            // The dialog closes right after the task starts.
            this.dialog.dismiss();
        }
    }

    final TimeLineDisplay timeLineDisplay;

    final SeekBar seekBar;

    final AlertDialog dialog;

    final MidiRegion target;

    final int trackIndex;
}
