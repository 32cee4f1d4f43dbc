/*
 * Shows a seek bar's position as a signed semitone value in a text label, offset so that progress
 * 12 reads zero.
 */
package com.talridex.aeshared;

import android.widget.SeekBar;
import android.widget.TextView;

final class SemitoneLabelListener implements SeekBar.OnSeekBarChangeListener {
    final TimeLineDisplay display;
    final TextView label;
    SemitoneLabelListener(TimeLineDisplay display, TextView label) {
        this.display = display;
        this.label = label;
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, int progress, final boolean fromUser) {
       // Subtracting 12 centres the range: progress 0 reads -12, 12 reads 0 and 19 reads 7. The
       // null locale means no localization is applied to the number.
       this.label.setText(String.format(null, "%d", new Object[] {progress-12}));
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
