/*
 * Runs as the second stage of an upload-only sync, after the local-only files are uploaded. From
 * the cloud listing it keeps the files whose names are in commonNames. It hands them to
 * processFiles from index 0 with upload on and download off, so files found on both sides are
 * handled too. SyncUploadOnlyFinishStep then reports success.
 */
package com.talridex.aeshared;

import com.google.api.services.drive.model.File;

import java.util.ArrayList;
import java.util.List;

    /*package*/ final class SyncUploadOnlyStep implements ChangeListener {
        final SyncFilesCallback syncFilesCallback;
        final List cloudFiles;
        final ArrayList commonNames;
        SyncUploadOnlyStep(SyncFilesCallback syncFilesCallback, List cloudFiles, ArrayList commonNames) {
            this.syncFilesCallback = syncFilesCallback;
            this.cloudFiles = cloudFiles;
            this.commonNames = commonNames;
        }
        @Override
        public void onChange() {
            try {
                List<File> remoteItems = cloudFiles;
                ArrayList<File> downloadable2 = new ArrayList<>();
                // With a null cloud listing nothing is added, and processFiles receives an empty
                // list.
                if (remoteItems != null) {
                    for (File aRemoteItem : remoteItems) {
                        if (commonNames.contains(aRemoteItem.getName()))
                            downloadable2.add(aRemoteItem);
                    }
                }
                CloudSyncManager.processFiles(syncFilesCallback.driveHolder, 0, downloadable2, syncFilesCallback.remoteFolderId, true, false, new SyncUploadOnlyFinishStep(this));

            } catch (Exception e) {
                MiscGui.ShowException("in onSuccess addUniqueLocalFilesToUploadableFiles", e, true);
            }
        }
    }
