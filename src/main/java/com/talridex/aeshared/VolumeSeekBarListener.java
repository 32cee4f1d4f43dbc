/*
 * Keeps a text label in step with a seek bar: each progress change, whether from the user or from
 * code, writes the value as a decimal integer into valueLabel. The start and stop of tracking do
 * nothing.
 */
package com.talridex.aeshared;

import android.widget.SeekBar;
import android.widget.TextView;

final class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
final DrumPatternDisplay display;
final TextView valueLabel;

        VolumeSeekBarListener(DrumPatternDisplay display, TextView valueLabel) {
this.display = display;
 this.valueLabel = valueLabel;
        }

        @Override
        public final void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
            // A null Locale makes String.format apply no localization, so the digits come out the
            // same whatever the device language.
            String text = String.format((java.util.Locale) null, "%d", progressValue);
            valueLabel.setText(text);
        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
