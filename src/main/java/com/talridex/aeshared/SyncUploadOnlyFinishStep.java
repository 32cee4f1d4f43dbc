/*
 * Ends an upload-only sync by reporting true to the callback of the SyncFilesCallback that started
 * it, reached through SyncUploadOnlyStep. An exception is shown to the user rather than passed on.
 */
package com.talridex.aeshared;

    /*package*/ final class SyncUploadOnlyFinishStep implements ChangeListener {
        final SyncUploadOnlyStep uploadOnlyStep;
        SyncUploadOnlyFinishStep(SyncUploadOnlyStep uploadOnlyStep) {
            this.uploadOnlyStep = uploadOnlyStep;
        }
        @Override
        public void onChange() {
            try {


                uploadOnlyStep.syncFilesCallback.callback.onResult(true);

            } catch (Exception e) {
                MiscGui.ShowException("in onSuccess processCommonFiles", e, true);
            }
        }
    }
