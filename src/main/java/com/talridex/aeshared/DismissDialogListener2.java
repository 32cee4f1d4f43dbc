/*
 * Click handler that closes the dialog it was built with. The display reference is stored, but a
 * click only dismisses the dialog.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;

final class DismissDialogListener2 implements View.OnClickListener {
    final TimeLineDisplay display;
    final AlertDialog dialog;
    DismissDialogListener2(TimeLineDisplay display, AlertDialog dialog) {
        this.display = display;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
       this.dialog.dismiss();
    }
}
