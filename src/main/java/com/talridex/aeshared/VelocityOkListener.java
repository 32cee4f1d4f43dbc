/*
 * Stores the slider's current value as the pad's velocity on the instrument captured when the
 * dialog opened, then closes the dialog.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;
import android.widget.SeekBar;

import com.talridex.aenative.SFTrack;

final class VelocityOkListener implements View.OnClickListener {
    final DrumPadPanel owner;
    final SFTrack instrument;
    final int padIndex;
    final SeekBar velocityBar;
    final AlertDialog dialog;

    VelocityOkListener(DrumPadPanel owner, SFTrack instrument, int padIndex, SeekBar velocityBar, AlertDialog dialog) {
        this.owner = owner;
        this.instrument = instrument;
        this.padIndex = padIndex;
        this.velocityBar = velocityBar;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Only this button stores a velocity; moving the slider on its own changes nothing on the
        // instrument.
        instrument.setDrumPadVelocity(padIndex, velocityBar.getProgress());
        dialog.dismiss();
    }
}
