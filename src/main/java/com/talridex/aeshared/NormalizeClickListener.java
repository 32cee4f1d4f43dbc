/*
 * Button handler for the normalize dialog. It generates a new output file name from the sample's
 * reference, stores the gain chosen on the seek bar in the display, starts a NormalizeTask and
 * closes the dialog.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;
import android.widget.SeekBar;

import com.talridex.aenative.SamplePiece;

final class NormalizeClickListener implements View.OnClickListener {
   final TimeLineDisplay display;
   final SamplePiece sample;
   final SeekBar gainBar;
   final AlertDialog dialog;
   NormalizeClickListener(TimeLineDisplay display, SamplePiece sample, SeekBar gainBar, AlertDialog dialog) {
       this.display = display;
       this.sample = sample;
       this.gainBar = gainBar;
       this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
         try
         {            
           String outputPath = Misc.GenerateNewEffectFileName(this.sample.getRef(), ".wav");
           
           // Progress 100 is 0 dB and each step is 0.3 dB, so progress 120 gives 6.0 dB and 50
           // gives -15.0 dB, matching what GainLabelListener shows.
           float gain = (float)(((double)(this.gainBar.getProgress() - 100)) * 0.3);
          
           // NormalizeTask reads gainDb from the display rather than from this listener, so it has
           // to be set before the task starts.
           this.display.gainDb = gain;
                      
           // Do channel Normalize in a seperate thread
           NormalizeTask normalizeTask = new NormalizeTask(this, outputPath);
           normalizeTask.execute();

           // In any case, hide Normalize window 
           this.dialog.dismiss();
         } 
         catch (final RuntimeException e) 
         {
            // Any RuntimeException from the steps above is reported as it was thrown.
            MiscGui.ShowException(" in normalize", e, true);
         } catch (final Exception e) {
            // If any step throws, the remaining steps are skipped, so the dialog stays open.
            MiscGui.ShowException(" in normalize", e, true);
         }     }
}
