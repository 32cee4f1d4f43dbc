/*
 * Sets the cancel flag shared with UploadProgressListener and UploadFileTask when the progress
 * window is cancelled. The next progress event then aborts the upload, and the task returns false.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

    /*package*/ final class UploadCancelListener implements DialogInterface.OnCancelListener {
        final UploadFileTask uploadTask;
        final boolean[] cancelled;
        UploadCancelListener(UploadFileTask uploadTask, boolean[] cancelled) {
            this.uploadTask = uploadTask;
            this.cancelled = cancelled;
        }

        @Override
        public final void onCancel(DialogInterface dialog) {
            this.cancelled[0] = true;
        }
    }
