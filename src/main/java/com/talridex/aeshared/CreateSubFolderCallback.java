/*
 * Continues an upload once a sub-folder exists in the cloud. onValue receives the new folder's
 * identifier, lists the local folder's file names and uploads them from index 0. When that inner
 * run finishes, UploadSubFolderStep increments the shared pendingCounter and resumes the outer
 * uploadFilesRecursive run over remoteFiles. The remaining fields carry the outer run's state
 * (parent id, folder name and listener) across the inner run.
 */
package com.talridex.aeshared;

import java.util.ArrayList;

    /*package*/ final class CreateSubFolderCallback implements StringCallback {
        final CloudSyncManager driveHolder;
        final String localFolderPath;
        final int[] pendingCounter;
        final ArrayList remoteFiles;
        final String remoteParentId;
        final String folderName;
        final ChangeListener callback;
        CreateSubFolderCallback(CloudSyncManager driveHolder, String localFolderPath, int[] pendingCounter, ArrayList remoteFiles, String remoteParentId, String folderName, ChangeListener callback) {
            this.driveHolder = driveHolder;
            this.localFolderPath = localFolderPath;
            this.pendingCounter = pendingCounter;
            this.remoteFiles = remoteFiles;
            this.remoteParentId = remoteParentId;
            this.folderName = folderName;
            this.callback = callback;
        }
        @Override
        public void onValue(final String folderIdentifier) {
            try {
                ArrayList<String> uploadableFiles = CloudSyncManager.listLocalFileNames(localFolderPath);
                CloudSyncManager.uploadFilesRecursive(driveHolder, 0, uploadableFiles, localFolderPath, folderIdentifier, new UploadSubFolderStep(this));
            } catch (Exception e) {
                MiscGui.ShowException("in onSuccess createSubFolder addUniqueLocalFilesToUploadableFiles", e, true);
            }
        }
    }
