/*
 * Ends a download-only sync by reporting true to the callback held by SyncFilesCallback, once
 * processFiles has gone through the files found on both sides. Any exception is shown to the user
 * instead.
 */
package com.talridex.aeshared;

    /*package*/ final class SyncDownloadOnlyFinishStep implements ChangeListener {
        final SyncDownloadOnlyStep downloadOnlyStep;
        SyncDownloadOnlyFinishStep(SyncDownloadOnlyStep downloadOnlyStep) {
            this.downloadOnlyStep = downloadOnlyStep;
        }
        @Override
        public void onChange() {
            try {


                downloadOnlyStep.syncFilesCallback.callback.onResult(true);

            } catch (Exception e) {
                MiscGui.ShowException("in syncFilesWithItems/processCommonFiles", e, true);
            }
        }
    }
