/*
 * Ends a two-way sync once processFiles is through with the shared names. It walks back through
 * SyncAddCloudFilesStep and SyncAddLocalFilesStep to the callback of SyncFilesCallback and reports
 * true.
 */
package com.talridex.aeshared;

    /*package*/ final class SyncFinishStep implements ChangeListener {
        final SyncAddCloudFilesStep downloadStep;
        SyncFinishStep(SyncAddCloudFilesStep downloadStep) {
            this.downloadStep = downloadStep;
        }
        @Override
        public void onChange() {
            try {
                downloadStep.uploadStep.syncFilesCallback.callback.onResult(true);

            } catch (Exception e) {
                MiscGui.ShowException("in onSuccess processCommonFiles addUniqueLocalFilesToUploadableFiles ", e, true);
            }
        }
    }
