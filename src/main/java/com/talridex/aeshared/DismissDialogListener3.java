/*
 * Dismisses the alert dialog it was built with on any click of its view, without touching the
 * stored display.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;

final class DismissDialogListener3 implements View.OnClickListener {
    final TimeLineDisplay display;
    final AlertDialog dialog;

    DismissDialogListener3(TimeLineDisplay display, AlertDialog dialog) {
        this.display = display;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        dialog.dismiss();
    }
}
