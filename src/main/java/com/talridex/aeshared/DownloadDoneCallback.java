package com.talridex.aeshared;

/**
 * Closes progress and empties the transfer lists before forwarding the result. With
 * SyncToLocalTask's null callback, nothing is forwarded.
 */
final class DownloadDoneCallback implements BooleanCallback {
    final SyncToLocalTask parent;

    DownloadDoneCallback(SyncToLocalTask parent) {
        this.parent = parent;
    }

    @Override
    public final void onResult(boolean result) {
        try {

            Progress.closeProgressWindow();

            parent.owner.resetTransferLists();

            if (parent.callback != null)
                parent.callback.onResult(result);
        }
        catch(Exception e)
        {
            AE5MobileActivity.logError("Exception in onSuccess/syncDownloadingFiles/syncFilesWithItems " + e);
        }
    }
}
