package com.talridex.aeshared;

import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.SamplePiece;

/**
 * Sets a clip's volume while the slider of the volume dialog moves; progress 0 to 100 is volume 0
 * to 1. The label shows the volume in dB.
 */
final class ClipVolumeListener implements SeekBar.OnSeekBarChangeListener {
    final TimeLineDisplay display;
    final SamplePiece sample;
    final TextView label;

    ClipVolumeListener(TimeLineDisplay display, SamplePiece sample, TextView label) {
        this.display = display;
        this.sample = sample;
        this.label = label;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        sample.setClipVolume(progress / 100.0f);
        label.setText(String.format((Locale) null, "%.1f dB", AudioEngineApi.linearToDb(sample.getClipVolume())));
        display.ShowSampleBox(sample.getChannel(), true);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
