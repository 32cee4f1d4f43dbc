/*
 * Closes the exception dialog and ends the process when its parent said the program should not
 * continue.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

final class ExceptionExitListener implements DialogInterface.OnClickListener {
    final ExceptionDialogRunnable parent;

    ExceptionExitListener(ExceptionDialogRunnable parent) {
        this.parent = parent;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (!this.parent.continueCode) {
            System.exit(0);
        }

    }
}
