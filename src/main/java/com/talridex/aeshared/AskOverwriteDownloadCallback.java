/*
 * Acts on the user's answer to an overwrite prompt during a download sync, reading its inputs from
 * a raw map of file details. A yes calls createCloudFolder with the map's identifier and local
 * path. Once that call finishes, DownloadAfterOverwriteCallback resumes the loop through
 * continueDownload. A no goes straight to continueDownload. The held sync callback is passed
 * along, so both paths report to the same caller.
 */
package com.talridex.aeshared;

import java.util.Date;
import java.util.HashMap;

    /*package*/ final class AskOverwriteDownloadCallback implements OverwriteDecision {
        final CloudSyncManager driveHolder;
        final HashMap fileMap;
        final BooleanCallback callback;
        AskOverwriteDownloadCallback(CloudSyncManager driveHolder, HashMap fileMap, BooleanCallback callback) {
            this.driveHolder = driveHolder;
            this.fileMap = fileMap;
            this.callback = callback;
        }
        @Override
        public void onDecided(final boolean overwrite) {
            try {
                if (overwrite) {
                    com.google.api.client.util.DateTime modified = (com.google.api.client.util.DateTime) fileMap.get("modificationDate");
                    // The zone shift is given in minutes, so a shift of 60 adds 60 × 60 × 1000 =
                    // 3,600,000 ms to the timestamp.
                    Date modificationDate = new Date(modified.getValue() + (long) modified.getTimeZoneShift() * 60 * 1000);
                    Long fileSize = (Long) fileMap.get("fileSize");
                    driveHolder.createCloudFolder((String) fileMap.get("identifier"), (String)fileMap.get("localFilePath"), new DownloadAfterOverwriteCallback(this));
                } else {
                    CloudSyncManager.continueDownload(driveHolder, callback);
                }
            } catch (Exception e) {
                MiscGui.ShowException("in onResult askToOverwrite syncDownloadingFiles", e, true);
            }

        }
    }
