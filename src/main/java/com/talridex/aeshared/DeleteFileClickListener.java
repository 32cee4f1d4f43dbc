/*
 * Dialog click handler that, on any button, dismisses the dialog, deletes the given file, then
 * calls the activity's initializeApp with the stored extras.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;
import android.os.Bundle;

import java.io.File;

final class DeleteFileClickListener implements DialogInterface.OnClickListener {
    final AE5MobileActivity activity;
    final File file;
    final Bundle extras;

    DeleteFileClickListener(AE5MobileActivity activity, File file, Bundle extras) {
        this.activity = activity;
        this.file = file;
        this.extras = extras;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which argument is never read, so every button leads to deletion.
        dialog.dismiss();
        file.delete();
        activity.initializeApp(extras);
    }
}
