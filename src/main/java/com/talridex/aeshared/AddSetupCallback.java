package com.talridex.aeshared;

import android.widget.ArrayAdapter;

import com.talridex.aenative.RemoteControlSetup;

/**
 * Receives the name entered for a new setup in onText. An empty name or one containing "/" is
 * ignored. A name matching an existing file, with or without ".xml", is rejected with a message.
 */
final class AddSetupCallback implements MessageListener {
	final MidiRemoteSetupDialog dialog;
	final ArrayAdapter adapter;
	
	AddSetupCallback(MidiRemoteSetupDialog dialog, ArrayAdapter adapter) {
		this.dialog = dialog;
		this.adapter = adapter;
	}
	
	@Override
	public final void onText(String s) {
		try {
			if (s.length() > 0 && dialog.activity != null) {
				// check for invalid names
				if (!s.contains("/")) {
					// check if a file already exists with that
					// name
					boolean found = false;
					for (String toCompare : dialog.listSetupFiles()) {
						String fileName = Misc.getFileName(toCompare);

						if (fileName.contentEquals(s)
								|| Misc
										.stripExtension(fileName)
										.contentEquals(s)) {
							found = true;
							break;
						}
					}

					if (found)
						MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.fileAlreadyExists));
					else {
						// ".xml" is appended when missing, so the new file shows up in the list.
						if (!s.endsWith(".xml"))
							s += ".xml";
						
						// add new setup 
						RemoteControlSetup newSetup = RemoteControlSetup.createInstance(MidiRemoteSetupDialog.getSetupsDirectory()
								+ "/" + s);

						// The setup is saved before the list is refreshed, so the new file is
						// listed and can be checked.
						newSetup.save(MidiRemoteSetupDialog.getSetupsDirectory()
								+ "/" + s, false);

						dialog.refreshList();
						// Checks the new setup's row if its file name matches a listed path, and
						// otherwise row 0.
						dialog.selectCurrentSetup(newSetup);

						if (adapter != null)
							adapter.notifyDataSetChanged();
						
						// Opens the editor on the new setup.
						MidiRemoteSetupDialog.editSetup(newSetup, MidiRemoteSetupDialog.getSetupsDirectory()
								+ "/" + s, dialog.activity);
					}
				}
			}
		} catch (Exception e) {
			MiscGui.ShowException("in addRemoteSetup",
					e, true);
		}
	}

	@Override
	public final void onCancel() {

	}
}
