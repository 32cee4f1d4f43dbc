/*
 * Switches the piano roll to move mode, reporting any failure through MiscGui with a scroll-button
 * context.
 */
package com.talridex.aeshared;

import android.view.View;

final class ScrollButtonClickListener implements View.OnClickListener
	{
		final PianoRollView layout;
		
		ScrollButtonClickListener(PianoRollView layout)
		{
			this.layout = layout;
		}
		
		public void onClick(View view)
		{
			try
			{
                layout.setMoveMode();
			}
			catch (Exception e)
			{
				MiscGui.ShowException("in ScrollButton MIDIEditDisplayonClick", e, true);
			}
		}
	}
