package com.talridex.aeshared;

import com.google.api.services.drive.model.File;

import java.util.List;

    /*package*/ final class LocalFileClickCallback implements FileListCallback {
        final CloudSyncManager driveHolder;
        LocalFileClickCallback(CloudSyncManager driveHolder) {
            this.driveHolder = driveHolder;
        }
        /**
         * Passes both listings on to showFileLists. An exception is shown with a label naming
         * the local side.
         */
        @Override
        public final void onFilesListed(List<java.io.File> localItems, List<File> remoteItems) {
            try {
                CloudSyncManager.showFileLists(driveHolder, localItems, remoteItems);
            } catch (Exception e) {
                MiscGui.ShowException("in onSuccess onItemClick GoogleDriveView local", e, true);
            }
        }
    }
