/*
 * Advances a processFiles loop by one file. Whatever the per-file result, it increments the shared
 * counter and calls processFiles again at the new index. The list, folder id, flags and final
 * listener stay the same, so a failed file does not stop the loop.
 */
package com.talridex.aeshared;

import java.util.ArrayList;

    /*package*/ final class SyncUploadStep implements BooleanCallback {
        final CloudSyncManager driveHolder;
        final int[] counter;
        final ArrayList localFiles;
        final String remoteFolderId;
        final boolean upload;
        final boolean download;
        final ChangeListener callback;
        SyncUploadStep(CloudSyncManager driveHolder, int[] counter, ArrayList localFiles, String remoteFolderId, boolean upload, boolean download, ChangeListener callback) {
            this.driveHolder = driveHolder;
            this.counter = counter;
            this.localFiles = localFiles;
            this.remoteFolderId = remoteFolderId;
            this.upload = upload;
            this.download = download;
            this.callback = callback;
        }
        @Override
        public void onResult(final boolean result) {
            try {
                // The counter array is shared by every step of one loop, so each call sees the
                // index left by the previous one: 0 becomes 1, then 2.
                counter[0]++;

                CloudSyncManager.processFiles(driveHolder, counter[0], localFiles, remoteFolderId, upload, download, callback);

            } catch (Exception e) {
                MiscGui.ShowException("in onSuccess syncFilesWithItems processCommonFiles", e, true);
            }
        }
    }
