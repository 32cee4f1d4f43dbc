/*
 * Click handler that closes the dialog it was built with. The display reference is kept, but a
 * click only dismisses the dialog.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;

final class HideDialogListener implements View.OnClickListener {
    final TimeLineDisplay display;
    final AlertDialog dialog;
    HideDialogListener(TimeLineDisplay display, AlertDialog dialog) {
        this.display = display;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
       this.dialog.dismiss();
    }
}
