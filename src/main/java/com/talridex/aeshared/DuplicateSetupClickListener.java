/*
 * Prompts for a name for a copy of the checked setup; DuplicateNameCallback receives the text and
 * copies the file at the stored path.
 */
package com.talridex.aeshared;

import android.view.View;
import android.widget.ArrayAdapter;

final class DuplicateSetupClickListener implements View.OnClickListener {
	final MidiRemoteSetupDialog dialog;
	final ArrayAdapter adapter;

	DuplicateSetupClickListener(MidiRemoteSetupDialog dialog, ArrayAdapter adapter) {
		this.dialog = dialog;
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		try {
			int selPos = dialog.listView.getCheckedItemPosition();
			// Same row-to-index mapping as delete: row 0 is "no setup", and it shows no prompt.
			if (selPos > 0 && selPos < (dialog.setupFiles.size() + 1)) {
				final String path = dialog.setupFiles.get(selPos - 1);
				MiscGui.askForText(
						AE5MobileActivity.m_activity.getString(StringIds.enterName),
						"", AE5MobileActivity.m_activity,
						0, new DuplicateNameCallback(this, path), new FileNameInputFilter());
			}
		} catch (Exception e) {
			MiscGui.ShowException("duplicateButton MIDIRS",
					e, true);
		}
	}
}
