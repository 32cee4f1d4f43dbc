/*
 * Acts on the user's answer to an overwrite prompt during an upload sync. A yes calls downloadFile
 * with the parent id, full path and file id from the map, and UploadAfterOverwriteCallback resumes
 * continueUpload once that call finishes. A no resumes continueUpload at once. Any exception,
 * including a failed cast of a map value, is shown to the user.
 */
package com.talridex.aeshared;

import java.util.HashMap;

    /*package*/ final class AskOverwriteUploadCallback implements OverwriteDecision {
        final CloudSyncManager driveHolder;
        final HashMap fileMap;
        final BooleanCallback callback;
        AskOverwriteUploadCallback(CloudSyncManager driveHolder, HashMap fileMap,BooleanCallback callback) {
            this.driveHolder = driveHolder;
            this.fileMap = fileMap;
            this.callback = callback;
        }
        @Override
        public void onDecided(final boolean overwrite) {
            try {
                if (overwrite) {
                    driveHolder.downloadFile((String) fileMap.get("parentIdentifier"), (String) fileMap.get("fullPath"), (String) fileMap.get("fileIdentifier"), new UploadAfterOverwriteCallback(this));
                } else {
                    CloudSyncManager.continueUpload(driveHolder, callback);
                }
            } catch (Exception e) {
                MiscGui.ShowException("in onResult askToOverwrite syncUploadingFiles", e, true);
            }

        }
    }
