/*
 * Cancel handler for the upload progress window, built with the CloudFoldersDoneCallback that
 * opens that window during a cloud sync.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

final class CancelSyncListener implements DialogInterface.OnCancelListener {
    final CloudFoldersDoneCallback parent;

    CancelSyncListener(CloudFoldersDoneCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {

    }
}
