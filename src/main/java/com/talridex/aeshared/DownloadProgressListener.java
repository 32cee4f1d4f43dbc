/*
 * Receives progress events from the Drive media downloader that DownloadFileTask starts. It first
 * checks the cancel flag it shares with CloudDownloadCancelListener. Once the flag is set, it
 * closes the output stream and throws, which aborts the download and sends DownloadFileTask into
 * its catch block, where the partial file is deleted.
 */
package com.talridex.aeshared;

import java.io.IOException;
import java.io.OutputStream;

    /*package*/ final class DownloadProgressListener implements com.google.api.client.googleapis.media.MediaHttpDownloaderProgressListener {
        final DownloadFileTask downloadTask;
        final boolean[] cancelled;
        final OutputStream stream;
        DownloadProgressListener(DownloadFileTask downloadTask, boolean[] cancelled, OutputStream stream) {
            this.downloadTask = downloadTask;
            this.cancelled = cancelled;
            this.stream = stream;
        }

        @Override
        public final void progressChanged(com.google.api.client.googleapis.media.MediaHttpDownloader downloader) throws IOException {
            if (this.cancelled[0]) {
                stream.close();
                throw new RuntimeException("Download canceled");
            }
            switch (downloader.getDownloadState()) {
                case MEDIA_IN_PROGRESS:
                    // getProgress gives the fraction done, from 0.0 to 1.0. Other states leave the
                    // display unchanged.
                    Progress.updateProgress(downloader.getProgress());
                    break;
                default:
                    break;
            }
        }
    }
