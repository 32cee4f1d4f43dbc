/*
 * Asks for confirmation before deleting the setup checked in the list, and hands its full path to
 * a DeleteConfirmCallback, which does the deletion.
 */
package com.talridex.aeshared;

import android.view.View;
import android.widget.ArrayAdapter;

final class DeleteSetupClickListener implements View.OnClickListener {
	final MidiRemoteSetupDialog dialog;
	final ArrayAdapter adapter;

	DeleteSetupClickListener(MidiRemoteSetupDialog dialog, ArrayAdapter adapter) {
		this.dialog = dialog;
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		try {
			int selPos = dialog.listView.getCheckedItemPosition();
			// Row 0 is the "no setup" entry, so list row n maps to setupFiles index n - 1; with
			// three files, rows 1 to 3 pass, while row 0 or -1 (nothing checked) does nothing.
			if (selPos > 0 && selPos < (dialog.setupFiles.size() + 1)) {
				String setupFile = dialog.setupFiles.get(selPos - 1);
				final String path = setupFile;
				String fileName = Misc.getFileName(setupFile);
				// The question shows the bare name, without folder or extension.
				fileName = Misc.stripExtension(fileName);

				String question = AE5MobileActivity.m_activity.getString(
						StringIds.deleteFileQuestion,
						fileName)
						+ "?";
				MiscGui.askQuestion(AE5MobileActivity.m_activity,
						question,
						AE5MobileActivity.m_activity
								.getString(android.R.string.ok),
						AE5MobileActivity.m_activity
								.getString(android.R.string.cancel),
						new DeleteConfirmCallback(this, path));
			}
		} catch (Exception e) {
			MiscGui.ShowException("deleteButton MIDIRS", e, true);
		}
	}
}
