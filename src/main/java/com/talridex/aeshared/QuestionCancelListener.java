/*
 * Negative button of QuestionScrollableDialog: dismisses the dialog, then calls onHide on its
 * StateHandler.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

final class QuestionCancelListener implements DialogInterface.OnClickListener {
    final QuestionScrollableDialog owner;

    QuestionCancelListener(QuestionScrollableDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.listener.onHide();
    }
}
