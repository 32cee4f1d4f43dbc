/*
 * Calls DoPlay on the piano roll unless AudioPlayer.checkRecordingState returns true, in which
 * case the click is ignored.
 */
package com.talridex.aeshared;

import android.view.View;

final class PlaybackClickListener implements View.OnClickListener
	{
		final PianoRollView layout;
		
		PlaybackClickListener(PianoRollView view)
		{
			this.layout = view;
		}
		
		public void onClick(View view)
		{
			try
			{
                if (AudioPlayer.checkRecordingState()) return;
                
                layout.DoPlay();
			}
			catch (Exception e)
			{
			}
		}
	}
