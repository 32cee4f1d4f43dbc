/*
 * Positive button of QuestionScrollableDialog: dismisses the dialog, then calls onShow on its
 * StateHandler.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

final class QuestionOkListener implements DialogInterface.OnClickListener {
    final QuestionScrollableDialog owner;

    QuestionOkListener(QuestionScrollableDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.listener.onShow();
    }
}
