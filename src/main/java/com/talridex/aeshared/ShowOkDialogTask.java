/*
 * Shows a message box with the given text, a localized title and one OK button that only closes
 * it. Nothing is shown without an activity, and any exception while building or showing it is
 * swallowed.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class ShowOkDialogTask implements Runnable {
    final String message;

    ShowOkDialogTask(String msg) {
        this.message = msg;
    }

    public void run() {
        try {
            if (AE5MobileActivity.m_activity != null) {
                AlertDialog alertDialog = new AlertDialog.Builder(AE5MobileActivity.m_activity).create();
                alertDialog.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.messageTitle));
                alertDialog.setMessage(message);
                alertDialog.setButton(AE5MobileActivity.m_activity.getResources().getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
                alertDialog.show();
            }
        } catch (Exception ex) {
        }
    }
}
