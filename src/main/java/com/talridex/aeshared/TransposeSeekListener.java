/*
 * Keeps a text label in step with the transpose seek bar by showing the position as a signed
 * semitone count; the start and end of a touch are ignored.
 */
package com.talridex.aeshared;

import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

final class TransposeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final TimeLineDisplay display;

    final TextView label;

    TransposeSeekListener(TimeLineDisplay display, TextView label) {
        this.display = display;
        this.label = label;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The seek bar is offset by 12 so that its middle means no transpose
        this.label.setText(String.format((Locale)null, "%d", progress - 12));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
