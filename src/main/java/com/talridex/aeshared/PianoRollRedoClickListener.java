package com.talridex.aeshared;

import android.view.View;

final class PianoRollRedoClickListener implements View.OnClickListener
	{
		final PianoRollView layout;
		
		PianoRollRedoClickListener(PianoRollView layout)
		{
			this.layout = layout;
		}
		
		public void onClick(View view)
		{
            try
            {
                // A failure of redoEdit is shown with a redo context message.
                PianoRollView.redoEdit(layout);
            }
            catch (Exception e)
            {
                MiscGui.ShowException("in DoRedo MIDI", e, true);
            }
		}
	}
