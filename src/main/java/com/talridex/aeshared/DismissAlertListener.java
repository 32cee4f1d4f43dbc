/*
 * Closes the AlertDialog given at construction on any click, without looking at which view was
 * clicked.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;

final class DismissAlertListener implements
		android.view.View.OnClickListener
{
	final AlertDialog dialog;

	DismissAlertListener(AlertDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view)
	{
		dialog.dismiss();
	}
}
