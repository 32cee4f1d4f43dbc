/*
 * Creates one Drive folder named folderName under parentId on a background thread and hands its id
 * to callback, or null on any exception; callback runs on that background thread.
 */
package com.talridex.aeshared;

import android.os.AsyncTask;

import com.google.api.services.drive.model.File;

import java.util.Collections;

final class CreateFolderTask extends AsyncTask<Void, Void, Void> {
    final CloudSyncManager owner;
    final String folderName;
    final String parentId;
    final StringCallback callback;

    CreateFolderTask(CloudSyncManager owner, String folderName, String parentId, StringCallback callback) {
        this.owner = owner;
        this.folderName = folderName;
        this.parentId = parentId;
        this.callback = callback;
    }

    @Override
    protected final Void doInBackground(Void[] arr)
    {
        return createFolder();
    }

    private Void createFolder() {
        try {
            File fileMetadata = new File();
            fileMetadata.setName(folderName);
            fileMetadata.setMimeType("application/vnd.google-apps.folder");
            fileMetadata.setParents(Collections.singletonList(parentId));

            // Only the id field is requested, since the id is all that is used afterwards.
            File file = owner.getDriveService().files().create(fileMetadata)
                    .setFields("id")
                    .execute();

            // If create returns null, callback is not called at all.
            if (file != null)
            {
                // Only the first folderStack entry whose normalizedName matches gets the new id in
                // fullPath; with no match the stack is left unchanged.
                for(NameEntry f : owner.folderStack)
                {
                    if (f.normalizedName.contentEquals(folderName))
                    {
                        f.fullPath = file.getId();
                        break;
                    }
                }

                callback.onValue(file.getId());
            }
        } catch (Exception e) {
            AE5MobileActivity.logError("Exception in createSubFolder " + e);
            callback.onValue(null);
        }

        return null;
    }
}
