/*
 * Negative button of NeutralQuestionDialog: dismisses the dialog, then calls onReset on its
 * TransportListener; it is attached only when the negative text is non-empty.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

final class NeutralCancelListener implements DialogInterface.OnClickListener {
    final NeutralQuestionDialog owner;

    NeutralCancelListener(NeutralQuestionDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.listener.onReset();
    }
}
