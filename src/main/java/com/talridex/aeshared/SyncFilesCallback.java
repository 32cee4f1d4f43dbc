/*
 * Works out what a sync has to move once both folder listings arrive, then starts the chain of
 * steps that moves it. From the local and cloud listings it builds three name lists: names on both
 * sides, names to upload and names to download. Which lists get filled depends on the upload and
 * download flags, and a non-null selectedFiles replaces one of the listings. It then uploads
 * and/or downloads the one-sided files. The step classes it hands on carry the run through
 * processFiles on the shared names to the final onResult(true).
 */
package com.talridex.aeshared;

import com.google.api.services.drive.model.File;

import java.util.ArrayList;
import java.util.List;

    /*package*/ final class SyncFilesCallback implements FileListCallback {
        final CloudSyncManager driveHolder;
        final boolean upload;
        final boolean download;
        final List selectedFiles;
        final String remoteFolderId;
        final String folderName;
        final BooleanCallback callback;
        SyncFilesCallback(CloudSyncManager driveHolder, boolean upload, boolean download, List selectedFiles, String remoteFolderId, String folderName, BooleanCallback callback) {
            this.driveHolder = driveHolder;
            this.upload = upload;
            this.download = download;
            this.selectedFiles = selectedFiles;
            this.remoteFolderId = remoteFolderId;
            this.folderName = folderName;
            this.callback = callback;
        }
        @Override
        public final void onFilesListed(List<java.io.File> localItems, List<File> remoteItems) {
            try {

                ArrayList<String> localFileNames = new ArrayList<>();
                ArrayList<String> remoteFileNames = new ArrayList<>();

                ArrayList<String> remoteOnlyFileNames = new ArrayList<>();

                ArrayList<String> uploadableFiles = new ArrayList<>();
                ArrayList<String> downloadableFiles = new ArrayList<>();
                ArrayList<String> commonFiles = new ArrayList<>();

                // Upload only: a non-null selectedFiles replaces the local listing, so it must
                // hold java.io.File objects. Example: local a, b and cloud b, c give commonFiles b
                // and uploadableFiles a.
                if (upload && !download) {
                    if (selectedFiles != null)
                        localItems = selectedFiles;

                    if (localItems != null) {
                        for (java.io.File aLocalItem : localItems) {
                            localFileNames.add(aLocalItem.getName());
                        }
                    }
                    commonFiles.addAll(localFileNames);

                    if (remoteItems != null) {
                        for (File aRemoteItem : remoteItems) {
                            remoteOnlyFileNames.add(aRemoteItem.getName());
                        }
                    }
                    commonFiles.retainAll(remoteOnlyFileNames);
                    localFileNames.removeAll(remoteOnlyFileNames);
                    uploadableFiles.addAll(localFileNames);
                } else if (!upload && download) {
                    // Download only: a non-null selectedFiles replaces the cloud listing and is
                    // read as Drive files. Example: cloud b, c and local a, b give commonFiles b
                    // and downloadableFiles c.
                    List items = null;
                    if (selectedFiles != null)
                        items = selectedFiles;
                    else
                        items = remoteItems;
                    if (items != null) {
                        for (File aRemoteItem : (List<File>) items) {
                            remoteFileNames.add(aRemoteItem.getName());
                        }
                    }

                    if (localItems != null) {
                        for (java.io.File aLocalItem : localItems) {
                            localFileNames.add(aLocalItem.getName());
                        }
                    }

                    commonFiles.addAll(remoteFileNames);
                    commonFiles.retainAll(localFileNames);

                    remoteFileNames.removeAll(localFileNames);
                    downloadableFiles.addAll(remoteFileNames);
                } else {
                    // Both flags set, or neither: local names are copied into remoteFileNames too,
                    // so removing them from the cloud names leaves only the cloud-only names.
                    // Example: local a, b and cloud b, c give commonFiles b, uploadableFiles a and
                    // downloadableFiles c. selectedFiles is not read on this path.
                    if (localItems != null) {
                        for (java.io.File aLocalItem : localItems) {
                            localFileNames.add(aLocalItem.getName());
                            remoteFileNames.add(aLocalItem.getName());
                        }
                    }
                    commonFiles.addAll(localFileNames);

                    if (remoteItems != null) {
                        for (File aRemoteItem : remoteItems) {
                            remoteOnlyFileNames.add(aRemoteItem.getName());
                        }
                    }
                    commonFiles.retainAll(remoteOnlyFileNames);
                    localFileNames.removeAll(remoteOnlyFileNames);

                    remoteOnlyFileNames.removeAll(remoteFileNames);
                    uploadableFiles.addAll(localFileNames);
                    downloadableFiles.addAll(remoteOnlyFileNames);
                }

                // Only one branch runs. With neither flag set, no step starts and callback is not
                // called here. A two-way sync uploads first, then SyncAddLocalFilesStep downloads
                // downloadableFiles, and the shared names are processed last.
                if (upload && download) {
                    CloudSyncManager.uploadFilesRecursive(driveHolder, 0, uploadableFiles, remoteFolderId, folderName,
                            new SyncAddLocalFilesStep(this, remoteItems, downloadableFiles, commonFiles));
                } else if (upload) {
                    // Upload only: after the uploads, SyncUploadOnlyStep processes the common
                    // names with upload alone.
                    CloudSyncManager.uploadFilesRecursive(driveHolder, 0, uploadableFiles, remoteFolderId, folderName,
                            new SyncUploadOnlyStep(this, remoteItems, commonFiles));
                } else if (download) {
                    // Downloading needs Drive file objects rather than names, so the cloud listing
                    // is filtered back to the downloadable names before the download starts.
                    // SyncDownloadOnlyStep then processes the common names.
                    List<File> downloadable2 = new ArrayList<>();
                    if (remoteItems != null) {
                        for (File aRemoteItem : remoteItems) {
                            if (downloadableFiles.contains(aRemoteItem.getName()))
                                downloadable2.add(aRemoteItem);
                        }
                    }
                    CloudSyncManager.downloadFilesRecursive(driveHolder, 0, downloadable2, remoteFolderId,
                            new SyncDownloadOnlyStep(this, remoteItems, commonFiles));
                }
            } catch (Exception e) {
                MiscGui.ShowException("in syncFilesWithItems", e, true);
            }
        }
    }
