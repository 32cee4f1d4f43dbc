/*
 * Loads the setup checked in the list and opens it in the command editor together with its file
 * path; row 0 and an unchecked list do nothing.
 */
package com.talridex.aeshared;

import android.view.View;

import com.talridex.aenative.RemoteControlSetup;

final class EditSetupClickListener implements View.OnClickListener {
	final MidiRemoteSetupDialog dialog;

	EditSetupClickListener(MidiRemoteSetupDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		try {
			int selPos = dialog.listView.getCheckedItemPosition();
			if (selPos > 0 && selPos < (dialog.setupFiles.size() + 1)) {
				RemoteControlSetup currentSetup = RemoteControlSetup
						.load(dialog.setupFiles.get(selPos - 1));
				// If load returns null, no editor opens.
				if (currentSetup != null)
					MidiRemoteSetupDialog.editSetup(currentSetup, dialog.setupFiles.get(selPos - 1), dialog.activity);
			}
		} catch (Exception e) {
			MiscGui.ShowException("editButton MIDIRS",
					e, true);
		}
	}

}
