/*
 * Sends the parent's exception through ACRA's error reporter after closing the dialog. It first
 * adds the context string and a yes/no value for whether the program continues.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

import org.acra.ACRA;

final class ExceptionReportListener implements DialogInterface.OnClickListener {
    final ExceptionDialogRunnable parent;

    ExceptionReportListener(ExceptionDialogRunnable parent) {
        this.parent = parent;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ACRA.getErrorReporter().putCustomData("_Context", this.parent.context);
        ACRA.getErrorReporter().putCustomData("_Program continues", this.parent.continueCode ? "yes" : "no");
        ACRA.getErrorReporter().handleException(this.parent.exception);
    }
}
