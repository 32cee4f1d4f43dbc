/*
 * Receives the result of a single download and decides whether the download loop goes on. True
 * calls continueDownload with the held manager and callback. False hands false to that callback,
 * so the caller sees the failure and no further file is fetched along this path.
 */
package com.talridex.aeshared;

    /*package*/ final class DownloadFileCallback implements BooleanCallback {
        final CloudSyncManager driveHolder;
        final BooleanCallback callback;
        DownloadFileCallback(CloudSyncManager driveHolder, BooleanCallback callback) {
            this.driveHolder = driveHolder;
            this.callback = callback;
        }
        @Override
        public void onResult(final boolean result) {
            try {
                if (result) {
                    CloudSyncManager.continueDownload(driveHolder, callback);
                } else {
                    callback.onResult(false);
                }
            } catch (Exception e) {
                MiscGui.ShowException("in onSuccess downloadFile syncDownloadingFiles", e, true);
            }
        }
    }
