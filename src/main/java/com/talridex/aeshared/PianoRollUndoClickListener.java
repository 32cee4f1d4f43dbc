package com.talridex.aeshared;

import android.view.View;

final class PianoRollUndoClickListener implements View.OnClickListener
	{
		final PianoRollView layout;
		
		PianoRollUndoClickListener(PianoRollView layout)
		{
			this.layout = layout;
		}
		
		public void onClick(View view)
		{
            try
            {
                // A failure of undoEdit is shown with an undo context message.
                PianoRollView.undoEdit(layout);
            }
            catch (Exception e)
            {
                MiscGui.ShowException("in DoUndo MIDI", e, true);
            }
		}
	}
