/*
 * Keeps the dialog's label showing the slider value as it moves; the value is stored only when
 * VelocityOkListener runs.
 */
package com.talridex.aeshared;

import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

final class VelocitySeekListener implements SeekBar.OnSeekBarChangeListener {
    final DrumPadPanel owner;
    final TextView velocityLabel;

    VelocitySeekListener(DrumPadPanel owner, TextView velocityLabel) {
        this.owner = owner;
        this.velocityLabel = velocityLabel;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A null Locale means String.format applies no localization, so the number is shown in
        // plain ASCII digits.
        this.velocityLabel.setText(String.format((Locale) null, "%d", progress));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
