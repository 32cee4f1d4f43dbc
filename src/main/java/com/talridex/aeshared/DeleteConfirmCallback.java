/*
 * Deletes the setup file at the stored path in onShow, then re-reads the directory into the
 * dialog's list and notifies the adapter. Deleting either bundled setup also sets a preference
 * flag, which copyBundledSetups checks so that the file is not copied back. A failed delete shows
 * an error dialog and leaves the list and the flags unchanged.
 */
package com.talridex.aeshared;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;

final class DeleteConfirmCallback implements StateHandler {
	final DeleteSetupClickListener deleteListener;
	final String path;

	DeleteConfirmCallback(DeleteSetupClickListener deleteListener, String path) {
		this.deleteListener = deleteListener;
		this.path = path;
	}

	@Override
	public final void onShow() {
		try {
			File delFile = new File(path);
			if (!delFile.delete()) {
				MiscGui
						.ShowErrorDialog("Error deleting file "
								+ path);
			} else {
				deleteListener.dialog.refreshList();

				deleteListener.adapter.notifyDataSetChanged();

				// The match is on the path suffix, so any file whose name ends in this text
				// counts.
				if (path.endsWith("Behringer BCF2000.xml")) {
					SharedPreferences.Editor editor = PreferenceManager
							.getDefaultSharedPreferences(deleteListener.dialog.activity).edit();
					editor.putBoolean("BehringerBCF2000Deleted", true);
					editor.apply();
				} else if (path.endsWith("nanoKONTROL2.xml")) {
					SharedPreferences.Editor editor = PreferenceManager
							.getDefaultSharedPreferences(deleteListener.dialog.activity).edit();
					editor.putBoolean("nanoKONTROL2Deleted", true);
					editor.apply();
				}
			}
		} catch (Exception e) {
			MiscGui.ShowException("deleteButton MIDIRS", e, true);
		}
	}

	@Override
	public final void onHide() {

	}
}
