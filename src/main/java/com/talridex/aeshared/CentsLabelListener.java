/*
 * Shows a seek bar's position as a signed cents value in a text label, offset so that the bar's
 * midpoint reads zero.
 */
package com.talridex.aeshared;

import android.widget.SeekBar;
import android.widget.TextView;

final class CentsLabelListener implements SeekBar.OnSeekBarChangeListener {
    final TimeLineDisplay display;
    final TextView label;
    CentsLabelListener(TimeLineDisplay display, TextView label) {
        this.display = display;
        this.label = label;
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, int progress, final boolean fromUser) {
       // Subtracting 50 centres the range: progress 0 reads -50, 50 reads 0 and 75 reads 25. The
       // null locale means no localization is applied to the number.
       this.label.setText(String.format(null, "%d", new Object[] {progress-50}));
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
