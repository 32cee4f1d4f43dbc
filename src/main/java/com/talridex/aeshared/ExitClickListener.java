/*
 * Dialog button handler that closes the dialog and then ends the process with exit status 0,
 * whichever button was pressed.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

/**
 * Dismisses the dialog and exits the application
 */
final class ExitClickListener implements DialogInterface.OnClickListener {
    ExitClickListener(final AE5MobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        System.exit(0);
    }

    final AE5MobileActivity activity;

}
