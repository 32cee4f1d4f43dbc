/*
 * Resumes the upload loop after the download started by AskOverwriteUploadCallback finishes.
 * Success calls continueUpload with that step's manager and callback. Failure reports false to the
 * same callback, and the loop does not continue.
 */
package com.talridex.aeshared;

    /*package*/ final class UploadAfterOverwriteCallback implements BooleanCallback {
        final AskOverwriteUploadCallback uploadStep;
        UploadAfterOverwriteCallback(AskOverwriteUploadCallback uploadStep) {
            this.uploadStep = uploadStep;
        }
        @Override
        public void onResult(final boolean result) {
            try {
                    if (result) {
                        CloudSyncManager.continueUpload(uploadStep.driveHolder, uploadStep.callback);
                    } else {
                        uploadStep.callback.onResult(false);
                    }
            } catch (Exception e) {
                MiscGui.ShowException("in onSuccess uploadFile2 syncUploadingFiles", e, true);
            }
        }
    }
