/*
 * Shows the strength seek bar's progress unchanged in a text view, matching the raw value
 * ApplyClickListener stores as the default strength.
 */
package com.talridex.aeshared;

import android.widget.SeekBar;
import android.widget.TextView;

final class StrengthSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private final TextView tv;
	
	StrengthSeekBarListener(TextView textView) {
		this.tv = textView;
	}
	 public void onProgressChanged(SeekBar seekBarInstance, int progresValue, boolean fromUser) {
         // Only user drags update the label.
         if (fromUser) {
        	 tv.setText(Integer.toString(progresValue));
         }
	 }

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	 
	 	        
	    }
