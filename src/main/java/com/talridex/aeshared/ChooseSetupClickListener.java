/*
 * Applies the setup checked in the chooser list: it becomes the session's remote control setup,
 * its file path is stored under the "RemoteSetup" preference, and the dialog closes. When the "no
 * setup" row is checked or nothing is, the preference is set to an empty string instead.
 */
package com.talridex.aeshared;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.RemoteControlSetup;

final class ChooseSetupClickListener implements View.OnClickListener {
	final MidiRemoteSetupDialog dialog;

	ChooseSetupClickListener(MidiRemoteSetupDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		try {
			// get the shared preferences
			SharedPreferences appSettings = PreferenceManager
					.getDefaultSharedPreferences(dialog.activity);
			SharedPreferences.Editor editor = appSettings.edit();
			// Returns null for row 0 or an out-of-range position, which leads to the else branch.
			RemoteControlSetup selectedSetup = dialog.getSelectedSetup(dialog.listView);
			if (selectedSetup != null) {
				GlobalSession.getInstance().setRemoteControlSetup(selectedSetup);
				editor.putString("RemoteSetup", selectedSetup.getFileName());
				editor.apply();
				selectedSetup.sendAllParmFeedback();
			} else {
				editor.putString("RemoteSetup", "");
				editor.apply();
			}
			dialog.dialog.dismiss();
		} catch (Exception e) {
			MiscGui.ShowException("in onClick showMIDIRemoteSetupChooser",
					e, true);
		}
	}
}
