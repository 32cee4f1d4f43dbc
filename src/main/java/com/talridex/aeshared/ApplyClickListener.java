/*
 * Turns the quantize dialog's controls into an option code and two percentages, and keeps them in
 * PianoRollView's static defaults.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import com.talridex.aenative.MIDIEventPtrVector;
import com.talridex.aenative.MidiRegion;

/**
 * Apply button of the quantize dialog: stores the choices as defaults, runs quantizeEvents on the
 * events, redraws, then closes the dialog.
 */
final class ApplyClickListener implements View.OnClickListener
	{
		/**
		 * Its position, from 0 to 8, selects the option code.
		 */
		final Spinner modeSpinner;
		final CheckBox checkBox;
		final SeekBar volumeBar;
		final SeekBar offsetBar;
		final MIDIEventPtrVector track;
		final AlertDialog dialog;
		final MidiRegion clip;
		final int index;
		
		ApplyClickListener(Spinner modeSpinner, CheckBox cb, SeekBar volumeBar, SeekBar offsetBar, MIDIEventPtrVector events, 
				int index, MidiRegion region, AlertDialog dialog)
		{
			this.modeSpinner = modeSpinner;
			this.checkBox = cb;
			this.volumeBar = volumeBar;
			this.offsetBar = offsetBar;
			this.track = events;
			this.index = index;
			this.clip = region;
			this.dialog = dialog;
		}
		
		public void onClick(View view)
		{
			int option = 0;
			
	        boolean randomize;
	        double strength;
	        double offset;
	        
        	// Each position maps to a fixed code; for example, position 5 gives 33. Codes 22 and
        	// 27 to 32 are never produced.
        	switch (modeSpinner.getSelectedItemPosition())
        	{
	        	case 0:
	        		option = 21;
	                break;
	        	case 1:
	        		option = 23;
	                break;
	        	case 2:
	        		option = 24;
	                break;
	        	case 3:
	        		option = 25;
	                break;
	        	case 4:
	        		option = 26;
	                break;
	        	case 5:
	        		option = 33;
	                break;
	        	case 6:
	        		option = 34;
	                break;                
	        	case 7:
	        		option = 35;
	                break;
	        	case 8:
	        		option = 36;
	                break;
	
	            // An unknown position leaves option at 0. It is then not stored as the default but
	            // is still passed to quantizeEvents.
	            default:
	                Log.e("eXtream", "Wrong item!");
	                break;
        	}
            
            // set default values
            if (option >= 21 && option <= 36)
            	PianoRollView.defaultQuantizeOption = option;
            
            randomize = checkBox.isChecked();
            
            PianoRollView.defaultRandomize = randomize;
            
            // Strength is the raw progress. Offset adds 50, the same shift OffsetSeekBarListener
            // shows, so progress 30 stores an offset of 80.
            strength = volumeBar.getProgress();
            PianoRollView.defaultStrength = (int) strength;
            
            offset = offsetBar.getProgress() + 50;
            PianoRollView.defaultOffset = (int)offset;
            
            // Both values are read back from the int defaults, and quantizeEvents gets them
            // divided by 100: strength 75 becomes 0.75 and offset 80 becomes 0.8.
            strength = PianoRollView.defaultStrength;
            offset = PianoRollView.defaultOffset;

            // The events, index and clip given to the constructor pass through to quantizeEvents
            // unchanged.
            PianoRollView.quantizeEvents(option, randomize, strength / 100.0, track, index, clip, offset / 100.0);
            
            AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);

			dialog.dismiss();
	
		}
	}
