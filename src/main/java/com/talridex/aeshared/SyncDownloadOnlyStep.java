/*
 * Runs as the second stage of a download-only sync, after the cloud-only files are downloaded. It
 * keeps the cloud files whose names are in downloadNames, which SyncFilesCallback fills with the
 * names found on both sides. It passes them to processFiles from index 0 with upload off and
 * download on, and SyncDownloadOnlyFinishStep then reports success.
 */
package com.talridex.aeshared;

import com.google.api.services.drive.model.File;

import java.util.ArrayList;
import java.util.List;

    /*package*/ final class SyncDownloadOnlyStep implements ChangeListener {
        final SyncFilesCallback syncFilesCallback;
        final List cloudFiles;
        final ArrayList downloadNames;
        SyncDownloadOnlyStep(SyncFilesCallback syncFilesCallback, List cloudFiles, ArrayList downloadNames) {
            this.syncFilesCallback = syncFilesCallback;
            this.cloudFiles = cloudFiles;
            this.downloadNames = downloadNames;
        }
        @Override
        public void onChange() {
            try {
                List<File> remoteItems = cloudFiles;

                ArrayList<File> downloadable2 = new ArrayList<>();
                if (remoteItems != null) {
                    for (File aRemoteItem : remoteItems) {
                        // A name match picks every cloud file with that name. With a null listing
                        // the list stays empty.
                        if (downloadNames.contains(aRemoteItem.getName()))
                            downloadable2.add(aRemoteItem);
                    }
                }
                CloudSyncManager.processFiles(syncFilesCallback.driveHolder, 0, downloadable2, syncFilesCallback.remoteFolderId, false, true, new SyncDownloadOnlyFinishStep(this));

            } catch (Exception e) {
                MiscGui.ShowException("in onSuccess addUniqueCloudFilesToDownloadableFiles", e, true);
            }
        }
    }
