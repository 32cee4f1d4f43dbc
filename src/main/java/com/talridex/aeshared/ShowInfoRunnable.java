/*
 * Shows an information dialog with a fixed title, the given message, and an OK button that just
 * closes it. The dialog is built on the given context, but nothing appears unless the activity
 * exists.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

final class ShowInfoRunnable implements Runnable {
    final Context context;
    final String message;

    ShowInfoRunnable(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    public final void run() {
        try {
            if (AE5MobileActivity.m_activity != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                AlertDialog dialog = builder.create();
                dialog.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.infoTitle));
                dialog.setMessage(this.message);
                // The null listener gives the button no extra action beyond closing the dialog.
                dialog.setButton(AE5MobileActivity.m_activity.getResources().getString(android.R.string.ok), (DialogInterface.OnClickListener)null);
                dialog.show();
            }
        } catch (Exception e) {
        }

    }
}
