/*
 * Sets the shared one-element cancel flag when the progress window is cancelled.
 * DownloadProgressListener reads the same array on its next progress event, then closes the stream
 * and aborts the download.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

    /*package*/ final class CloudDownloadCancelListener implements DialogInterface.OnCancelListener {
        final DownloadFileTask downloadTask;
        final boolean[] cancelled;
        CloudDownloadCancelListener(DownloadFileTask downloadTask, boolean[] cancelled) {
            this.downloadTask = downloadTask;
            this.cancelled = cancelled;
        }
        @Override
        public final void onCancel(DialogInterface dialog) {
            this.cancelled[0] = true;
        }
    }
