/*
 * Listing callback that passes the local and Drive file lists straight to
 * CloudSyncManager.showFileLists for display with the given owner.
 */
package com.talridex.aeshared;

import java.io.File;
import java.util.List;

final class FilesLoadedCallback implements FileListCallback {
    final CloudSyncManager owner;

    FilesLoadedCallback(CloudSyncManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onFilesListed(List<File> localFiles, List<com.google.api.services.drive.model.File> files) {
        CloudSyncManager.showFileLists(owner, localFiles, files);
    }
}
