/*
 * Sets the directory shown in the preference's browser as the new base directory. A path
 * containing a fixed substring is refused with a long toast instead. Exceptions are shown through
 * MiscGui, including the one raised when no browser has been created.
 */
package com.talridex.aeshared;

import android.view.View;
import android.widget.Toast;

final class SetBaseDirectoryClickListener implements View.OnClickListener {
	
	final DirectoryPreference preference;

	SetBaseDirectoryClickListener(DirectoryPreference preference) {
		this.preference = preference;
	}

	// @see
	// android.view.View.OnClickListener#onClick(android.view.View)
	@Override
	public final void onClick(View v) {
		try {
			final String path = preference.browser.getCurrentPath();
			AE5MobileActivity.appendLog("Trying to set new base directory to "+ path);
			if (path.contains("AudioEvolution"))
				Toast.makeText(preference.context,
				       preference.context.getString(StringIds.cannotUseAppDirectory), Toast.LENGTH_LONG).show();
			else
				preference.setNewBaseDir(path);
		} catch (Exception e) {
			MiscGui.ShowException("in onBindDialogView", e, true);
		}
	}
}
