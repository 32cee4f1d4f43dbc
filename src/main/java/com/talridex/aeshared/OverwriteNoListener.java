/*
 * Handles the negative answer of an overwrite prompt. It closes the dialog and stores
 * DO_FOR_ALL_DO_NOT_OVERWRITE in owner.overwriteMode when the checkbox is ticked, or
 * DO_FOR_ALL_ASK when not. It then reports false to the decision callback.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;
import android.widget.CheckBox;

final class OverwriteNoListener implements DialogInterface.OnClickListener {
    final CloudSyncManager owner;
    final CheckBox checkBox;
    final OverwriteDecision decisionCallback;

    OverwriteNoListener(CloudSyncManager owner, CheckBox checkBox, OverwriteDecision decisionCallback) {
        this.owner = owner;
        this.checkBox = checkBox;
        this.decisionCallback = decisionCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            dialog.cancel();

            // The mode is written before the callback runs, so the callback already sees the new
            // mode.
            if (checkBox.isChecked())
                owner.overwriteMode = OverwriteMode.DO_FOR_ALL_DO_NOT_OVERWRITE;
            else
                owner.overwriteMode = OverwriteMode.DO_FOR_ALL_ASK;

            decisionCallback.onDecided(false);
        }
        catch(Exception e)
        {
            AE5MobileActivity.logError("Exception in onClick neg/askToOverwrite " + e);
        }
    }
}
