/*
 * Runs when the folder step of an upload sync finishes. It swaps the progress window for a
 * cancelable one and continues the queued transfers, or reports success at once when nothing is
 * queued.
 */
package com.talridex.aeshared;

final class CloudFoldersDoneCallback implements BooleanCallback {
    final SyncToCloudTask parent;

    CloudFoldersDoneCallback(SyncToCloudTask parent) {
        this.parent = parent;
    }

    @Override
    public final void onResult(boolean result) {
        try {

            Progress.closeProgressWindow();

            if (parent.owner.downloadQueue.size() > 0) {

                // The message gets 1 and the queue size, e.g. 1 and 4 for four queued files.
                Progress.openProgressWindowWithCancelCallback(AE5MobileActivity.m_activity.getString(StringIds.ef, 1, parent.owner.downloadQueue.size()), new CancelSyncListener(this));

                CloudSyncManager.continueUpload(parent.owner, new UploadDoneCallback(this));
            } else {
                if (parent.callback != null)
                    parent.callback.onResult(true);
            }
        }
        catch(Exception e)
        {
            AE5MobileActivity.logError("Exception in onSuccess/syncToCloud " + e);
        }
    }
}
