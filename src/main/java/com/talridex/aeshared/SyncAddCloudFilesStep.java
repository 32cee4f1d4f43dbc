/*
 * Runs as the last stage before a two-way sync finishes, after the cloud-only files have been
 * downloaded. It picks from the cloud listing every file whose name appears on both sides and
 * hands them to processFiles from index 0 with both upload and download set. SyncFinishStep then
 * reports success.
 */
package com.talridex.aeshared;

import com.google.api.services.drive.model.File;

import java.util.ArrayList;
import java.util.List;

    /*package*/ final class SyncAddCloudFilesStep implements ChangeListener {
        final SyncAddLocalFilesStep uploadStep;
        SyncAddCloudFilesStep(SyncAddLocalFilesStep uploadStep) {
            this.uploadStep = uploadStep;
        }
        @Override
        public void onChange() {
            try {
                List<File> remoteItems = uploadStep.cloudFiles;

                ArrayList<File> downloadable2 = new ArrayList<>();
                // A null listing leaves the list empty rather than failing.
                if (remoteItems != null) {
                    for (File aRemoteItem : remoteItems) {
                        if (uploadStep.commonNames.contains(aRemoteItem.getName()))
                            downloadable2.add(aRemoteItem);
                    }
                }
                CloudSyncManager.processFiles(uploadStep.syncFilesCallback.driveHolder, 0, downloadable2, uploadStep.syncFilesCallback.remoteFolderId, true, true, new SyncFinishStep(this));

            } catch (Exception e) {
                MiscGui.ShowException("in onSuccess addUniqueCloudFilesToDownloadableFiles ", e, true);
            }
        }
    }
