/*
 * Closes the question dialog and reports the positive answer through the parent callback's onShow.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

final class QuestionPositiveListener implements DialogInterface.OnClickListener {
    final QuestionDialogRunnable parent;

    QuestionPositiveListener(QuestionDialogRunnable parent) {
        this.parent = parent;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.parent.callback.onShow();
    }
}
