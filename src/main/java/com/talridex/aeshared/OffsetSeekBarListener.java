/*
 * Shows the offset seek bar's value in a text view with 50 added, the same shift
 * ApplyClickListener uses when storing the offset.
 */
package com.talridex.aeshared;

import android.widget.SeekBar;
import android.widget.TextView;

final class OffsetSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private final TextView tv;
	
	OffsetSeekBarListener(TextView textView) {
		this.tv = textView;
	}
	 public void onProgressChanged(SeekBar seekBarInstance, int progresValue, boolean fromUser) {
         // Programmatic changes leave the text alone.
         if (fromUser) {
        	 tv.setText(Integer.toString(progresValue + 50));
         }
	 }

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	 
	 	        
	    }
