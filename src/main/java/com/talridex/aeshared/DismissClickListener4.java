/*
 * Dismisses the alert dialog it was built with whenever its view is clicked, whatever view fired
 * the event.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;

final class DismissClickListener4 implements View.OnClickListener {
    final LoopBrowser owner;
    final AlertDialog dialog;

    DismissClickListener4(LoopBrowser _owner, AlertDialog _dialog)
    {
        owner = _owner;
        dialog = _dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
