/*
 * Receives the result of one upload. True lets continueUpload carry on with the held manager and
 * callback. False passes false to that callback instead, so the caller learns of the failure and
 * the loop goes no further here.
 */
package com.talridex.aeshared;

    /*package*/ final class UploadFileCallback implements BooleanCallback {
        final CloudSyncManager driveHolder;
        final BooleanCallback callback;

        UploadFileCallback(CloudSyncManager driveHolder, BooleanCallback callback) {
            this.driveHolder = driveHolder;
            this.callback = callback;
        }

        @Override
        public void onResult(final boolean result) {
            try {
                if (result) {
                    CloudSyncManager.continueUpload(driveHolder, callback);
                } else {
                    callback.onResult(false);
                }
            } catch (Exception e) {
                MiscGui.ShowException("in onSuccess uploadFile2 syncUploadingFiles", e, true);
            }
        }
    }
