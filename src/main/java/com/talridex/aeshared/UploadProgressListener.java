/*
 * Receives upload progress events and mirrors DownloadProgressListener. If the shared cancel flag
 * is set, it closes the input stream and throws, which ends the upload inside UploadFileTask's
 * execute call and makes the task return false. While data is moving, it passes the fraction sent,
 * from 0.0 to 1.0, to the progress window.
 */
package com.talridex.aeshared;

import java.io.FileInputStream;
import java.io.IOException;

    /*package*/ final class UploadProgressListener implements com.google.api.client.googleapis.media.MediaHttpUploaderProgressListener {
        final UploadFileTask uploadTask;
        final boolean[] cancelled;
        final FileInputStream stream;
        UploadProgressListener(UploadFileTask uploadTask, boolean[] cancelled, FileInputStream stream) {
            this.uploadTask = uploadTask;
            this.cancelled = cancelled;
            this.stream = stream;
        }
        @Override
        public final void progressChanged(com.google.api.client.googleapis.media.MediaHttpUploader uploader) throws IOException {
            if (this.cancelled[0]) {
                stream.close();
                throw new RuntimeException("Upload canceled");
            }
            switch (uploader.getUploadState()) {
                case MEDIA_IN_PROGRESS:
                    Progress.updateProgress(uploader.getProgress());
                    break;
                default:
                    break;
            }
        }
    }
