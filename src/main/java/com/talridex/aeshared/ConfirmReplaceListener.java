/*
 * Click handler that asks the user a question before a time stretch. It passes itself to a
 * ConfirmReplaceCallback, which later reads this object's display, sample and dialog fields to
 * switch the controller and close the dialog.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;

import com.talridex.aenative.SamplePiece;

final class ConfirmReplaceListener implements View.OnClickListener {
    final TimeLineDisplay display;
    final SamplePiece sample;
    final AlertDialog dialog;
    ConfirmReplaceListener(TimeLineDisplay display, SamplePiece sample, AlertDialog dialog) {
        this.display = display;
        this.sample = sample;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
    	// The question text comes from StringIds.timeStretchQuestion and the buttons use the
    	// platform's standard OK and Cancel strings. activityRef is read again for each argument
    	// rather than once.
    	MiscGui.askQuestion(display.activityRef.get().gfxView.getContext(), 
          			display.activityRef.get().getResources().getString(StringIds.timeStretchQuestion), 
          			display.activityRef.get().getString(android.R.string.ok),
          			display.activityRef.get().getString(android.R.string.cancel), new ConfirmReplaceCallback(this));                                          
      }
    }
