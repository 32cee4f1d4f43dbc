/*
 * Continues a download sync when invoked. It closes the progress window and, if owner.uploadQueue
 * holds entries, opens a cancelable one and calls continueDownload with DownloadDoneCallback to
 * finish. With an empty queue it reports true to callback when one is set.
 */
package com.talridex.aeshared;

final class SyncToLocalTask implements BooleanCallback {
    final CloudSyncManager owner;
    final BooleanCallback callback;

    SyncToLocalTask(CloudSyncManager owner) {
        this.owner = owner;
        callback = null;
    }

    @Override
    public final void onResult(boolean result) {
        try {
            Progress.closeProgressWindow();

            if (owner.uploadQueue.size() > 0) {

                Progress.openProgressWindowWithCancelCallback(AE5MobileActivity.m_activity.getString(StringIds.ef, 1, owner.uploadQueue.size()), new CancelDownloadListener(this));

                CloudSyncManager.continueDownload(owner, new DownloadDoneCallback(this));

            } else {

                if (callback != null)
                    callback.onResult(true);
            }
        }
        catch(Exception e)
        {
            AE5MobileActivity.logError("Exception in onSuccess/syncFilesWithItems/syncToLocal " + e);
        }
    }
}
