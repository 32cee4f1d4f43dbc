/*
 * Resumes the download loop after the overwrite step started by AskOverwriteDownloadCallback
 * finishes. On success it calls continueDownload with that step's manager and callback. On failure
 * it reports false to the same callback, and the loop stops there.
 */
package com.talridex.aeshared;

    /*package*/ final class DownloadAfterOverwriteCallback implements BooleanCallback {
        final AskOverwriteDownloadCallback downloadStep;
        DownloadAfterOverwriteCallback(AskOverwriteDownloadCallback downloadStep) {
            this.downloadStep = downloadStep;
        }
        @Override
        public void onResult(final boolean result) {
            try {
                    if (result) {
                        CloudSyncManager.continueDownload(downloadStep.driveHolder, downloadStep.callback);
                    } else {
                        downloadStep.callback.onResult(false);
                    }
            } catch (Exception e) {
                MiscGui.ShowException("in onSuccess downloadFile syncDownloadingFiles", e, true);
            }
        }
    }
