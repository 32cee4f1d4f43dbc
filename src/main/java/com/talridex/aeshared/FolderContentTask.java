/*
 * Lists the non-trashed children of one Google Drive folder on a background thread, then filters
 * them on the UI thread. The filtered list goes to a callback together with the manager's local
 * listing for the cache key. The constructor opens an optional non-cancelable progress window,
 * which onPostExecute closes. queryFiles follows page tokens to the last page and, on any error,
 * shows a message and returns the pages gathered so far. The manager is held through a weak
 * reference and supplies both the Drive service and the local listing.
 */
package com.talridex.aeshared;

import android.os.AsyncTask;

import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

final class FolderContentTask extends AsyncTask {
    @Override
    protected final Object doInBackground(Object[] params) {
        return queryFiles();
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        List<File> folderList = (List<File>) result;

        // Close progress window
        if (this.showProgress) Progress.closeProgressWindow();

        // Check what we got
        List<File> resultList = new ArrayList<>();
        ArrayList localFiles = new ArrayList<>();
        if (folderList != null) {
            for (File file : folderList) {
                // Folders are kept unless their name is one of three reserved names, and other
                // files are kept unless the name starts with a dot.
                if (file.getMimeType().contentEquals("application/vnd.google-apps.folder")) {
                    // If it is a folder don't display some folders (app specific)
                    if (file.getName().contentEquals("Var") || file.getName().contentEquals("Recordings") || file.getName().contentEquals("AE5PCGfiles"))
                        continue;
                    resultList.add(file);
                }
                else {
                    if (!file.getName().startsWith("."))
                        resultList.add(file);
                }

            }

            // Local files are looked up only when the query result was non-null and a cache key
            // was given; otherwise the callback gets an empty list.
            if (!cacheKey.isEmpty()) {
                localFiles = this.handler.get().listLocalFiles(cacheKey);
            }
        }
        callback.onFilesListed(localFiles, resultList);
    }

    private WeakReference<CloudSyncManager> handler;
    String folderId, cacheKey;
    FileListCallback callback;
    boolean showProgress;

    FolderContentTask(CloudSyncManager manager, String folderId, String cacheKey, FileListCallback callback, boolean showProgress) {
        this.handler = new WeakReference<>(manager);
        this.folderId = folderId;
        this.cacheKey = cacheKey;
        this.callback = callback;
        this.showProgress = showProgress;

        // Open progress window
        if (this.showProgress) Progress.openProgressWindowNonCancelable("Querying folder...");
    }

    private List<File> queryFiles() {
        // Get the files that are not trashed in the folder
        List<File> result = new ArrayList<File>();
        com.google.api.services.drive.model.FileList fileList;
        try {
            // Folders come first, then items by name. Every page of results is read.
            String pageToken = null;
            do {
                fileList = (FileList) handler.get().getDriveService().files().list()
                        .setQ("'" + folderId + "' in parents and trashed = false")
                        .setOrderBy("folder, name")
                        .setFields("kind, nextPageToken, files(mimeType, id, kind, name, modifiedTime, size, parents, trashed)")
                        .setPageToken(pageToken)
                        .execute();
                // The token is cleared before each check, so a null page ends the loop instead of
                // repeating the previous token.
                pageToken = null;
                if (fileList != null) {
                    if (fileList.getFiles() != null)
                        result.addAll(fileList.getFiles());
                    pageToken = fileList.getNextPageToken();
                }
            } while (pageToken != null);
        } catch (UnknownHostException e) {
            MiscGui.DoMessage("Unknown host exception: please check your internet connection!");
        } catch (SocketTimeoutException e) {
            MiscGui.DoMessage("SocketTimeoutException: please check your internet connection!");
        } catch (Exception e) {
            MiscGui.ShowException("in doInBackground FolderContentWithIdentifierTask ", e, true);
        }
        // On failure the partial result is still returned, so the callback may receive an empty or
        // incomplete list.
        return result;
    }
}
