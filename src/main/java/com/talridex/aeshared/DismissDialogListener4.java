/*
 * Closes the AlertDialog it was built with when the view it listens to is clicked; the activity
 * passed in is kept in a field but onClick does not read it.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;

final class DismissDialogListener4
implements View.OnClickListener {
    final AE5MobileActivity activity;
    final AlertDialog dialog;

    DismissDialogListener4(AE5MobileActivity aE5MobileActivity, AlertDialog alertDialog) {
        this.activity = aE5MobileActivity;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
