/*
 * Handles the listing of one cloud folder while a folder tree is downloaded. The folder being
 * handled is the entry of remoteFolders at folderIndex[0], an index shared with FolderContentStep,
 * and its contents arrive as remoteItems. A folder with a usable name gets a local directory under
 * path, and its contents are downloaded into that directory. Either way, FolderContentStep then
 * advances the index and resumes the outer run.
 */
package com.talridex.aeshared;

import com.google.api.services.drive.model.File;

import java.util.List;

    /*package*/ final class FolderContentCallback implements FileListCallback {
        final CloudSyncManager driveHolder;
        final String path;
        final List remoteFolders;
        final int[] folderIndex;
        final ChangeListener callback;
        FolderContentCallback(CloudSyncManager driveHolder, String path, List remoteFolders, int[] folderIndex, ChangeListener callback) {
            this.driveHolder = driveHolder;
            this.path = path;
            this.remoteFolders = remoteFolders;
            this.folderIndex = folderIndex;
            this.callback = callback;
        }
        @Override
        public final void onFilesListed(List<java.io.File> localItems, List<File> remoteItems) {
            try {
                String remoteName = ((File) remoteFolders.get(folderIndex[0])).getName();
                // A name that is null, empty, . or .., or that holds a slash, a backslash, the
                // platform separator or a NUL, would not map to one directory directly under path,
                // so that folder is skipped.
                if (!isPlainName(remoteName)) {
                    // Skip this folder and continue with the next one
                    new FolderContentStep(this).onChange();
                    return;
                }
                // Example: path /data/app and name Docs give /data/app/Docs.
                String folderPath = path + "/" + remoteName;
                new java.io.File(folderPath).mkdirs();
                CloudSyncManager.downloadFilesRecursive(driveHolder, 0, remoteItems, folderPath, new FolderContentStep(this));
            } catch (Exception e) {
                MiscGui.ShowException("in onSuccess folderContentWithIdentifier addUniqueCloudFilesToDownloadableFiles", e, true);
            }
        }

        private static boolean isPlainName(String name) {
            return name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..")
                    && name.indexOf('/') < 0 && name.indexOf('\\') < 0
                    && name.indexOf(java.io.File.separatorChar) < 0 && name.indexOf('\0') < 0;
        }
    }
