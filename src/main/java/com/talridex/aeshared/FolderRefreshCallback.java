/*
 * Listing callback that shows the local and Drive lists through CloudSyncManager.showFileLists and
 * logs, rather than rethrows, any exception from that display.
 */
package com.talridex.aeshared;

import java.io.File;
import java.util.List;

final class FolderRefreshCallback implements FileListCallback {
    final CloudSyncManager owner;

    FolderRefreshCallback(CloudSyncManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onFilesListed(List<File> localFiles, List<com.google.api.services.drive.model.File> files) {
        try {
            CloudSyncManager.showFileLists(owner, localFiles, files);
        }
        catch(Exception e)
        {
            AE5MobileActivity.logError("Exception in onSuccess/folderContentWithIdentifier/upDir " + e);
        }
    }
}
