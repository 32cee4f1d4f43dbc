/*
 * Runs when the upload of a sub-folder's own files is done and resumes the outer upload loop. It
 * increments the pendingCounter shared with CreateSubFolderCallback and calls uploadFilesRecursive
 * at that index, with the outer list, parent id, folder name and listener.
 */
package com.talridex.aeshared;

    /*package*/ final class UploadSubFolderStep implements ChangeListener {
        final CreateSubFolderCallback createFolderStep;
        UploadSubFolderStep(CreateSubFolderCallback createFolderStep) {
            this.createFolderStep = createFolderStep;
        }
        @Override
        public void onChange() {
            try {
                createFolderStep.pendingCounter[0]++;
                CloudSyncManager.uploadFilesRecursive(createFolderStep.driveHolder, createFolderStep.pendingCounter[0], createFolderStep.remoteFiles, createFolderStep.remoteParentId, createFolderStep.folderName, createFolderStep.callback);

            } catch (Exception e) {
                MiscGui.ShowException("in onSuccess addUniqueLocalFilesToUploadableFiles rec", e, true);
            }
        }
    }
