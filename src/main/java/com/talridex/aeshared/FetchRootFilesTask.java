/*
 * Locates the Drive folder that sync treats as its root, then hands over to the folder listing.
 * The background step finds or creates a fixed-name folder at the Drive root and a Projects folder
 * inside it. It stores the Projects id in owner.m_rootFolderId and adds a matching NameEntry to
 * owner.folderStack. Failures are recorded in two flags that onPostExecute reads on the UI thread
 * to choose between an error dialog, closing the owner's dialog for authorization, or fetching the
 * root folder's contents.
 */
package com.talridex.aeshared;

import android.os.AsyncTask;

import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

final class FetchRootFilesTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * The owner is held weakly, so this task alone does not keep it alive; onPostExecute skips
     * owner work when the reference has been cleared.
     */
    private WeakReference<CloudSyncManager> ownerRef;
    String folderName;
    FileListCallback fileListCallback;
    /**
     * Set for any exception other than an authorization request; onPostExecute checks it before
     * authRequired and result.
     */
    boolean cancelled = false;
    /**
     * Set when Drive needs user consent; the consent screen has already been started, and
     * afterwards only the dialog is closed.
     */
    boolean authRequired = false;

    @Override
    protected final Boolean doInBackground(Void[] arr)
    {
        return fetchRootFiles();
    }

    @Override
    protected final void onPostExecute(Boolean result) {

        Progress.closeProgressWindow();

        CloudSyncManager owner = ownerRef.get();
        if (cancelled) {
            if (AE5MobileActivity.m_activity != null)
            {
                MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity.getString(StringIds.aJ));
            }
            return;
        }

        // authRequired is checked before result, so the false returned after an auth request shows
        // no error dialog.
        if (authRequired)
        {
            if (owner != null)
                owner.dialog.dismiss();

            return;
        }

        if (owner != null) {
            // result is true only when a Projects folder was found, which also set m_rootFolderId.
            if (result)
                CloudSyncManager.fetchFolderWithProgress(owner, owner.m_rootFolderId, folderName, fileListCallback);
            else
            {
                if (AE5MobileActivity.m_activity != null)
                    MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity.getString(StringIds.aX));
            }
        }
    }

    FetchRootFilesTask(CloudSyncManager owner, String name, FileListCallback arg2) {
        ownerRef =   new WeakReference<>(owner);
        folderName = name;
        fileListCallback = arg2;
        // The non-cancelable progress window is opened at construction and closed first thing in
        // onPostExecute, whatever the outcome.
        Progress.openProgressWindowNonCancelable(AE5MobileActivity.m_activity.getString(StringIds.bb));
    }

    private Boolean fetchRootFiles() {

        boolean res = false;

        try {
            AE5MobileActivity.logError("Fetch root files task");

            CloudSyncManager owner = ownerRef.get();

            owner.getDriveService();
            // The query matches non-trashed items with the fixed name directly under the Drive
            // root; the fields list includes mimeType so each hit can be checked for being a
            // folder.
            FileList result = owner.getDriveService().files().list()
                    .setQ("'root' in parents and trashed = false and name = 'AudioEvolution'")
                    .setFields("kind, nextPageToken, files(id, name, kind, mimeType, modifiedTime, size, parents)")
                    .execute();

            // check if root directory is existing
            if ((result == null) || (result.getFiles().size() == 0))
            {
                AE5MobileActivity.logError("Fetch root files task: no AudioEvolution folder present on Drive, creating it");

                File fileMetadata = new File();
                fileMetadata.setName("AudioEvolution");
                fileMetadata.setMimeType("application/vnd.google-apps.folder");
                // Created without parents, so Drive places the folder at the root, and the list is
                // repeated to pick it up.
                File file = owner.getDriveService().files().create(fileMetadata)
                        .setFields("id")
                        .execute();

                if (file == null)
                {
                    AE5MobileActivity.logError("Fetch root files task: failed to create AudioEvolution folder on Drive");

                    return false;
                }
                else
                {
                    // Retry getting root folders, should exist now
                    result = owner.getDriveService().files().list()
                            .setQ("'root' in parents and trashed = false and name = 'AudioEvolution'")
                            .setFields("kind, nextPageToken, files(id, name, kind, mimeType, modifiedTime, size, parents)")
                            .execute();
                }
            }

            if (result != null) {
                List<File> files = result.getFiles();

                if (files != null)
                {
                    for (File f : files)
                    {
                        if (f.getName().contentEquals("AudioEvolution") && f.getMimeType().contentEquals("application/vnd.google-apps.folder")) {

                            AE5MobileActivity.logError("Found AudioEvolution folder on Google Drive");

                            // Only the first matching folder is searched for Projects; the break
                            // after this block ends the outer loop whether or not Projects was
                            // found.
                            FileList result2 = owner.getDriveService().files().list()
                                    .setQ("'" + f.getId() + "' in parents and trashed = false and name = 'Projects'")
                                    .execute();

                            // Check if Projects subdirectory already exists
                            if ((result2 == null) || (result2.getFiles().size() == 0))
                            {
                                AE5MobileActivity.logError("Fetch root files task: no Projects folder present, creating it");

                                // If not, create it
                                File fileMetadata = new File();
                                fileMetadata.setName("Projects");
                                fileMetadata.setMimeType("application/vnd.google-apps.folder");
                                // Parented to the folder just found, so the new Projects folder
                                // sits inside it.
                                fileMetadata.setParents(Collections.singletonList(f.getId()));

                                File file = owner.getDriveService().files().create(fileMetadata)
                                        .setFields("id")
                                        .execute();

                                // A failed creation ends the whole task with false rather than
                                // searching further.
                                if (file != null) {
                                    // Retry getting folders, should exist now
                                    result2 = owner.getDriveService().files().list()
                                            .setQ("'" + f.getId() + "' in parents and trashed = false and name = 'Projects'")
                                            .execute();
                                }
                                else
                                {
                                    AE5MobileActivity.logError("Fetch root files task: failed to create Projects folder on Drive");

                                    return false;
                                }
                            }

                            // List files / folders in the AudioEvolution folder
                            List<File> files2 = result2.getFiles();
                            if (files2 != null)
                            {
                                // Look for the Projects folder
                                for (File f2 : result2.getFiles())
                                {
                                    // Every matching Projects folder adds an entry, so with two
                                    // matches folderStack grows by two and m_rootFolderId keeps
                                    // the last id.
                                    if (f2.getName().contentEquals("Projects") && f2.getMimeType().contentEquals("application/vnd.google-apps.folder")) {

                                        AE5MobileActivity.logError("Fetch root files task: Projects found");

                                        res = true;

                                        owner.m_rootFolderId = f2.getId();
                                        NameEntry ne = new NameEntry(owner.m_path, owner.m_rootFolderId);
                                        owner.folderStack.add(ne);
                                    }
                                }
                            }

                            break;
                        }
                    }
                }
                else
                    AE5MobileActivity.logError("Fetch root files task: no files, aborting");
            }
            else
                AE5MobileActivity.logError("Fetch root files task: still no AudioEvolution folder present on Drive, aborting");

        } catch (com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException e) {
            AE5MobileActivity.logError("Requesting authorization");

            authRequired = true;
            // The exception carries the consent intent; its result comes back to the activity
            // under request code 1005, not to this task.
            AE5MobileActivity.m_activity.startActivityForResult(e.getIntent(), 1005);
        } catch (Exception e) {
            cancelled = true;

            AE5MobileActivity.logError("Exception in FetchRootFilesTask " + e);
        }

        return res;
    }
}
