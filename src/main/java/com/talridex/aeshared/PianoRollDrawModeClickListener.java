/*
 * Switches the piano roll to draw mode and passes the draw-mode hint to showFirstTimeText. A
 * failure is reported with a draw-button context.
 */
package com.talridex.aeshared;

import android.view.View;

final class PianoRollDrawModeClickListener implements View.OnClickListener
	{
		final PianoRollView layout;
		
		PianoRollDrawModeClickListener(PianoRollView layout)
		{
			this.layout = layout;
		}
		
		public void onClick(View view)
		{
			try
			{
                layout.setDrawMode();
                MiscGui.showFirstTimeText("MIDIDrawModeHint", Strings.midi_draw_mode_hint);
			}
			catch (Exception e)
			{
                MiscGui.ShowException("in m_drawButton MIDIEditDisplay onClick", e, true);
			}
		}
	}
