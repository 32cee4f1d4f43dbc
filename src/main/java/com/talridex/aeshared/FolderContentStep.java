/*
 * Moves the folder loop of FolderContentCallback forward. It increments the shared folderIndex
 * before calling downloadFilesRecursive again, so the next call starts at the following folder
 * instead of repeating the current one, using the saved path and the outer listener.
 */
package com.talridex.aeshared;

    /*package*/ final class FolderContentStep implements ChangeListener {
        final FolderContentCallback folderStep;
        FolderContentStep(FolderContentCallback folderStep) {
            this.folderStep = folderStep;
        }
        @Override
        public void onChange() {
            try {
                folderStep.folderIndex[0]++;
                CloudSyncManager.downloadFilesRecursive(folderStep.driveHolder, folderStep.folderIndex[0], folderStep.remoteFolders, folderStep.path, folderStep.callback);
            } catch (Exception e) {
                MiscGui.ShowException("in onSuccess addUniqueCloudFilesToDownloadableFiles addUniqueCloudFilesToDownloadableFiles", e, true);
            }
        }
    }
