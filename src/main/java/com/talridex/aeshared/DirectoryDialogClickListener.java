/*
 * Drives the directory preference dialog's button in two steps. The first press, while no browser
 * exists, opens the directory browser and relabels the positive button as OK. A later press
 * applies the browsed path and dismisses the dialog.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

final class DirectoryDialogClickListener implements View.OnClickListener {

	final DirectoryPreference preference;

	DirectoryDialogClickListener(DirectoryPreference preference) {
		this.preference = preference;
	}

	// @see
	// android.view.View.OnClickListener#onClick(android.view.View)
	@Override
	public final void onClick(View aView) {
		if (preference.browser == null) {
			preference.showDirectoryBrowser();
			final AlertDialog dialog = (AlertDialog) preference
					.getDialog();
			final Button okButton= dialog.getButton(DialogInterface.BUTTON_POSITIVE);
			okButton.setText(android.R.string.ok);
		} else {
			preference.applySelectedPath();
			preference.getDialog().dismiss();
		}
	}
}
