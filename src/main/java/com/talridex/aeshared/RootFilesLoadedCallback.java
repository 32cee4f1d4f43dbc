/*
 * Listing callback that logs a verbose success line, then shows the local and Drive lists through
 * CloudSyncManager.showFileLists.
 */
package com.talridex.aeshared;

import java.io.File;
import java.util.List;

final class RootFilesLoadedCallback implements FileListCallback {
    final CloudSyncManager owner;

    RootFilesLoadedCallback(CloudSyncManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onFilesListed(List<File> localFiles, List<com.google.api.services.drive.model.File> files) {
        AE5MobileActivity.logVerbose( "fetchRootFiles OK");
        CloudSyncManager.showFileLists(owner, localFiles, files);
    }
}
