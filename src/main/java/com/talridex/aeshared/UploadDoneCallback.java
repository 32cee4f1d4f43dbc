/*
 * Finishes an upload sync: closes the progress window, clears the owner's transfer lists, then
 * passes the result to the originating SyncToCloudTask's callback, reached through two parent
 * links.
 */
package com.talridex.aeshared;

final class UploadDoneCallback implements BooleanCallback {
    final CloudFoldersDoneCallback parent;

    UploadDoneCallback(CloudFoldersDoneCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onResult(boolean result) {
        try {

            Progress.closeProgressWindow();

            parent.parent.owner.resetTransferLists();

            if (parent.parent.callback != null)
                parent.parent.callback.onResult(result);
        }
        catch(Exception e)
        {
            AE5MobileActivity.logError("Exception in syncUploadingFiles/syncToCloud " + e);
        }
    }
}
