package com.talridex.aeshared;

import android.view.View;

final class RedoClickListener2 implements View.OnClickListener
	{
		final PianoRollView layout;
		
		RedoClickListener2(PianoRollView layout)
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
