/*
 * Runs after the local-only files of a two-way sync have been uploaded. It keeps the cloud files
 * whose names are in uploadNames, which SyncFilesCallback fills with the cloud-only names, and
 * downloads them from index 0 using the sync's remote folder id. SyncAddCloudFilesStep then
 * handles the names found on both sides.
 */
package com.talridex.aeshared;

import com.google.api.services.drive.model.File;

import java.util.ArrayList;
import java.util.List;

    /*package*/ final class SyncAddLocalFilesStep implements ChangeListener {
        final SyncFilesCallback syncFilesCallback;
        final List cloudFiles;
        final ArrayList uploadNames;
        final ArrayList commonNames;
        SyncAddLocalFilesStep(SyncFilesCallback syncFilesCallback, List cloudFiles, ArrayList uploadNames, ArrayList commonNames) {
            this.syncFilesCallback = syncFilesCallback;
            this.cloudFiles = cloudFiles;
            this.uploadNames = uploadNames;
            this.commonNames = commonNames;
        }
        @Override
        public void onChange() {
            try {
                List<File> remoteItems = cloudFiles;

                List<File> downloadable2 = new ArrayList<>();
                if (remoteItems != null) {
                    for (File aRemoteItem : remoteItems) {
                        // Matching is by name only, so every cloud file carrying a listed name is
                        // included, duplicates as well.
                        if (uploadNames.contains(aRemoteItem.getName()))
                            downloadable2.add(aRemoteItem);
                    }
                }
                CloudSyncManager.downloadFilesRecursive(syncFilesCallback.driveHolder, 0, downloadable2, syncFilesCallback.remoteFolderId,
                        new SyncAddCloudFilesStep(this));

            } catch (Exception e) {
                MiscGui.ShowException("in onSuccess addUniqueLocalFilesToUploadableFiles ", e, true);
            }
        }
    }
