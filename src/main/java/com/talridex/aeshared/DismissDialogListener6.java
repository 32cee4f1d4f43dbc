/*
 * Click handler that dismisses the alert dialog given at construction, whatever view was clicked.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;

final class DismissDialogListener6 implements View.OnClickListener {
    final StatusBarView statusBar;
    final AlertDialog dialog;

    DismissDialogListener6(StatusBarView sb, AlertDialog d) { statusBar = sb; dialog = d; }

    @Override
    public final void onClick(View v) { dialog.dismiss(); }
}
