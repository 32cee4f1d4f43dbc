/*
 * Apply button of the velocity dialog. The slider's value is stored on the track for row
 * instrumentIndex, the dialog is closed, and a yes/no question follows. Answering yes lets
 * VelocityApplyConfirmation set that velocity on the existing notes of that sound in the display's
 * region.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;
import android.widget.SeekBar;

final class VelocityApplyClickListener implements View.OnClickListener {
final DrumPatternDisplay display;
final SeekBar slider;
/**
 * Row index of the instrument; VelocityApplyConfirmation turns it into a sound number.
 */
final int instrumentIndex;
final AlertDialog dialog;

        VelocityApplyClickListener(DrumPatternDisplay display, SeekBar slider, int instrumentIndex, AlertDialog dialog) {
this.display = display;
 this.slider = slider;
 this.instrumentIndex = instrumentIndex;
 this.dialog = dialog;
        }

        @Override
        public final void onClick(View view) {
            int progress = slider.getProgress();

            // Store value in the track
            display.getTrack().setDrumPatternVelocity(instrumentIndex, progress);
            // Dismissed before the question is asked, so only the question dialog remains open.
            dialog.dismiss();

            // Ask the user if he wants to apply it
            MiscGui.askQuestion(display.activityRef.get(), AE5MobileActivity.m_activity.getString(StringIds.applyVelocityQuestion), display.activityRef.get().getString(android.R.string.yes),
                    display.activityRef.get().getString(android.R.string.no), new VelocityApplyConfirmation(this, progress));
        }
    }
