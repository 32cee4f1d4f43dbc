/*
 * Closes the question dialog and reports the negative answer through the parent callback's onHide.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

final class QuestionNegativeListener implements DialogInterface.OnClickListener {
    final QuestionDialogRunnable parent;

    QuestionNegativeListener(QuestionDialogRunnable parent) {
        this.parent = parent;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.parent.callback.onHide();
    }
}
