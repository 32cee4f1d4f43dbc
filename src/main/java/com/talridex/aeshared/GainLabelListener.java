/*
 * Shows a gain seek bar's position in decibels in a text label.
 */
package com.talridex.aeshared;

import android.widget.SeekBar;
import android.widget.TextView;

final class GainLabelListener implements SeekBar.OnSeekBarChangeListener {
    final TimeLineDisplay display;
    final SeekBar gainBar;
    final TextView label;
    GainLabelListener(TimeLineDisplay display, SeekBar gainBar, TextView label) {
        this.display = display;
        this.gainBar = gainBar;
        this.label = label;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // Reads the stored gainBar rather than the callback's progress argument. Progress 100 is 0
      // dB and each step is 0.3 dB, so 0 shows -30.0dB and 150 shows 15.0dB, the same mapping
      // NormalizeClickListener applies.
      float gain = (float)(((double)(this.gainBar.getProgress() - 100)) * 0.3);
      this.label.setText(String.format(null, "%.1fdB", new Object[] {gain}));
    }
    
    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        
    }
    
    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        
    }            
}
