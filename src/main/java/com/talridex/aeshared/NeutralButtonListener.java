/*
 * Neutral button of NeutralQuestionDialog: dismisses the dialog, then calls onStop on the dialog's
 * TransportListener.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

final class NeutralButtonListener implements DialogInterface.OnClickListener {
    final NeutralQuestionDialog owner;

    NeutralButtonListener(NeutralQuestionDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.listener.onStop();
    }
}
