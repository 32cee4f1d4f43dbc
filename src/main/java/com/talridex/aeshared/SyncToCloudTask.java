/*
 * Starts an upload sync when invoked. It picks the local files to send, opens a non-cancelable
 * progress window, clears the owner's transfer lists and asks CloudSyncManager to sync the current
 * folder. CloudFoldersDoneCallback continues afterwards.
 */
package com.talridex.aeshared;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class SyncToCloudTask implements BooleanCallback {
    final CloudSyncManager owner;
    final ArrayList selectedIndices;
    final boolean doAll;
    final BooleanCallback callback;

    SyncToCloudTask(CloudSyncManager owner, ArrayList selectedIndices, boolean doAll, BooleanCallback callback) {
        this.owner = owner;
        this.selectedIndices = selectedIndices;
        this.doAll = doAll;
        this.callback = callback;
    }

    @Override
    public final void onResult(boolean result) {
        try {

            List<File> selectedFiles = new ArrayList<>();

            // With no indices or with doAll set, the owner's localFiles list itself is used, not a
            // copy; otherwise indices [0, 2] select localFiles entries 0 and 2.
            if (selectedIndices.size() == 0 || doAll)
                selectedFiles = owner.localFiles;
            else if (selectedIndices.size() > 0) {
                for (int i = 0; i < selectedIndices.size(); i++)
                    selectedFiles.add(owner.localFiles.get((Integer) selectedIndices.get(i)));
            }

            Progress.openProgressWindowNonCancelable(AE5MobileActivity.m_activity.getString(StringIds.bk));

            owner.resetTransferLists();

            CloudSyncManager.syncFolderDownloadingAll(owner, selectedFiles, owner.folderStack.peek().displayName, owner.folderStack.peek().fullPath, new CloudFoldersDoneCallback(this));
        }
        catch(Exception e)
        {
            AE5MobileActivity.logError("Exception in createCloudFolders/syncToCloud " + e);
        }
    }
}
