/*
 * Cancel handler for the download progress window, built with the SyncToLocalTask that opens that
 * window.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

final class CancelDownloadListener implements DialogInterface.OnCancelListener {
    final SyncToLocalTask parent;

    CancelDownloadListener(SyncToLocalTask parent) {
        this.parent = parent;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {

    }
}
