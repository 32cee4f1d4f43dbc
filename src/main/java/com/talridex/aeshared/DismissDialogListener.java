/*
 * Click handler that dismisses the AlertDialog it was built with, whichever view was clicked.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
    DismissDialogListener(TimeLineDisplay display, AlertDialog dialog) {
        this.display = display;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }

    final TimeLineDisplay display;

    final AlertDialog dialog;
}
