/*
 * Click handler for the account button of the sync dialog: it closes the owner's dialog first,
 * then starts account selection on the shared activity, and logs any failure.
 */
package com.talridex.aeshared;

import android.view.View;

final class AccountButtonListener implements View.OnClickListener {
    final CloudSyncManager owner;

    AccountButtonListener(CloudSyncManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        try {
            owner.dialog.dismiss();
            AE5MobileActivity.m_activity.selectGoogleAccount(true);
        }
        catch(Exception e)
        {
            AE5MobileActivity.logError("Exception in onClick accountButton");
        }
    }
}
