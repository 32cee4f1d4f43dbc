package com.talridex.aeshared;

import android.content.DialogInterface;

/**
 * to simply dismiss the dialog if an item is selected
 */
final class DismissClickListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The chosen index is ignored, and nothing else happens.
		dialog.dismiss();
	}
}
