/*
 * Button handler for the time stretch dialog. It parses a stretch factor from the text field,
 * stores the seek bar position and the checkbox state in the display, starts a TimeStretchTask
 * with the factor and closes the dialog.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;

import com.talridex.aenative.SamplePiece;

final class TimeStretchClickListener implements View.OnClickListener {
    final TimeLineDisplay display;
    final EditText input;
    final SeekBar stretchBar;
    final CheckBox formantBox;
    final SamplePiece sample;
    final AlertDialog dialog;
    TimeStretchClickListener(TimeLineDisplay display, EditText editText, SeekBar stretchBar, 
         CheckBox formantBox, SamplePiece sample, AlertDialog dialog) {
        this.display = display;
        this.input = editText;
        this.stretchBar = stretchBar;
        this.formantBox = formantBox;
        this.sample = sample;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
       final String msg = this.input.getText().toString();               
       double stretchFactor;
       
       try {
         // Text that does not parse as a number makes onClick return at once, leaving the dialog
         // open and the display unchanged.
         stretchFactor = Double.parseDouble(msg);
       }
       catch (Exception e)
       {
          return;
       }
                    
       // TimeStretchTask reads stretchPercent and keepPitch from the display rather than from this
       // listener, so both are set before the task starts.
       this.display.stretchPercent = stretchBar.getProgress();
       this.display.keepPitch = this.formantBox.isChecked();
       
       // Do time stretch in a seperate thread
       TimeStretchTask stretchTask = new TimeStretchTask(this, stretchFactor);
       stretchTask.execute();

       // hide time stretch edit window 
       this.dialog.dismiss();       
    }
}
