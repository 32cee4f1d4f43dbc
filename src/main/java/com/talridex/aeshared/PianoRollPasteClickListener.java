/*
 * Pastes into the piano roll at the engine's current time from AudioEngineApi.getSeconds, and
 * reports any failure through MiscGui.
 */
package com.talridex.aeshared;

import android.view.View;
import com.talridex.aenative.AudioEngineApi;

final class PianoRollPasteClickListener implements View.OnClickListener
	{
		final PianoRollView layout;
		
		PianoRollPasteClickListener(PianoRollView view)
		{
			this.layout = view;
		}
		
		public void onClick(View view)
		{
			try
			{
                layout.pasteAtTime(AudioEngineApi.getSeconds());
			}
			catch (Exception e)
			{
                MiscGui.ShowException("in onclick Paste", e, true);
			}
		}
	}
