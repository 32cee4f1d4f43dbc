/*
 * Switches the piano roll to edit mode and passes the edit-mode hint to showFirstTimeText. A
 * failure is reported with an edit-button context.
 */
package com.talridex.aeshared;

import android.view.View;

final class EditModeClickListener implements View.OnClickListener
	{
		final PianoRollView layout;
		
		EditModeClickListener(PianoRollView layout)
		{
			this.layout = layout;
		}
		
		public void onClick(View view)
		{
			try
			{
                layout.setEditMode();
                MiscGui.showFirstTimeText("MIDIEditModeHint", Strings.midi_edit_mode_hint);
			}
			catch (Exception e)
			{
                MiscGui.ShowException("in m_editButton MIDIEditDisplay onClick", e, true);
			}
		}
	}
