/*
 * Button handler for the pitch shift dialog. It reads semitones and cents from two seek bars into
 * the display and, unless both are zero, starts a PitchShiftTask that writes to a newly generated
 * file name, then closes the dialog.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;
import android.widget.SeekBar;

import com.talridex.aenative.SamplePiece;

final class PitchShiftClickListener implements View.OnClickListener {
   final TimeLineDisplay display;
   final SamplePiece sample;
   final SeekBar semitoneBar;
   final SeekBar centsBar;
   final AlertDialog dialog;
   PitchShiftClickListener(TimeLineDisplay display, SamplePiece sample, SeekBar semitoneBar, SeekBar centsBar, AlertDialog dialog) {
       this.display = display;
       this.sample = sample;
       this.semitoneBar = semitoneBar;
       this.centsBar = centsBar;
       this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
         try
         {            
           // The output name is generated before the zero check, so one is made even when no task
           // runs.
           String outputPath = Misc.GenerateNewEffectFileName(sample.getRef(), ".wav");
           
           // Both bars are centred. Semitone progress 12 means no change, so 19 gives +7. Cents
           // progress 50 means no change, so 30 gives -20. This matches SemitoneLabelListener and
           // CentsLabelListener.
           display.pitchSemitones = semitoneBar.getProgress() - 12;
           display.detuneCents = centsBar.getProgress() - 50;
           
           // When both values are zero, only a message is shown and the dialog stays open.
           if (this.display.pitchSemitones == 0 && this.display.detuneCents == 0)
              MiscGui.DoMessage(display.activityRef.get().getResources().getString(StringIds.noPitchChange));
           else
           {
              PitchShiftTask pitchShiftTask = new PitchShiftTask(this, outputPath);
              pitchShiftTask.execute();

              // hide pitch shift window 
              this.dialog.dismiss();
           }
         } 
         catch (final RuntimeException e) 
         {
            // Any RuntimeException from the steps above is reported as it was thrown.
            MiscGui.ShowException(" in pitch shifting", e, true);
         } catch (final Exception e) {
            // An exception skips the remaining steps, so the dialog is left open.
            MiscGui.ShowException(" in pitch shifting", e, true);
         }     }
}
