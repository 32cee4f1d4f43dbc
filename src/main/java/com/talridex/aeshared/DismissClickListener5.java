/*
 * Click handler whose only action is dismissing the dialog it was constructed with.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;

final class DismissClickListener5 implements View.OnClickListener
    {
		final AlertDialog dialog;
		
		DismissClickListener5(AlertDialog dialog)
		{
			this.dialog = dialog;
		}
		
        public void onClick(View v) {dialog.dismiss();}
    }
