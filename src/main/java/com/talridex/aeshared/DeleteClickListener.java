/*
 * Puts the piano roll into delete mode, then passes the removal hint to showFirstTimeText. Any
 * failure is reported with a delete-button context.
 */
package com.talridex.aeshared;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener
	{
		final PianoRollView layout;
		
		DeleteClickListener(PianoRollView layout)
		{
			this.layout = layout;
		}
		
		public void onClick(View view)
		{
			try
			{
                layout.setDeleteMode();
                MiscGui.showFirstTimeText("MIDIRemoveHint", Strings.midi_remove_hint);
			}
			catch (Exception e)
			{
                MiscGui.ShowException("in m_deleteButton MIDIEditDisplay onClick", e, true);
			}
		}
	}
