/*
 * Closes the given dialog when the view it is attached to is clicked.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;

final class DismissClickListener6 implements View.OnClickListener {
    final AlertDialog alertDialog;

    DismissClickListener6(AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    public final void onClick(View view) {
        this.alertDialog.dismiss();
    }
}
