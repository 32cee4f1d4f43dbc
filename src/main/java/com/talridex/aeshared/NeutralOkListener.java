/*
 * Positive button of NeutralQuestionDialog: dismisses the dialog, then calls onStart on the
 * dialog's TransportListener.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

final class NeutralOkListener implements DialogInterface.OnClickListener {
    final NeutralQuestionDialog owner;

    NeutralOkListener(NeutralQuestionDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.listener.onStart();
    }
}
