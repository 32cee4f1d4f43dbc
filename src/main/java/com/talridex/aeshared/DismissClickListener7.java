/*
 * Click listener that dismisses the alert dialog it was built with; the owner item is stored next
 * to it.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;

final class DismissClickListener7 implements View.OnClickListener {
    final OutputBusItem owner;
    final AlertDialog dialog;

    DismissClickListener7(OutputBusItem owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
