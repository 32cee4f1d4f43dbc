/*
 * Dismisses the AlertDialog passed to the constructor whenever the listener fires; the clicked
 * view is not examined.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;

final class DismissDialogListener5 implements android.view.View.OnClickListener
{
	final AlertDialog dialog;

	DismissDialogListener5(AlertDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view)
	{
		dialog.dismiss();
	}
}
