/*
 * Shows a full-screen dialog that lists the local projects folder next to a Google Drive folder
 * and copies files between them. show builds the dialog and, when an account is selected, starts
 * the root listing; clicks on folders push entries on folderStack, whose top holds the current
 * local path and the matching cloud folder id. A sync runs as a chain of asynchronous tasks and
 * callbacks: the static walkers compare or collect files into two queues of HashMap entries, and
 * continueUpload and continueDownload then move one entry at a time. Every step reads and writes
 * the same queues, currentIndex, overwriteMode and folderStack fields, and show must run first
 * because it creates them.
 */
package com.talridex.aeshared;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.api.services.drive.Drive;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public final class CloudSyncManager implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Built on the first getDriveService call and reused after that.
     */
    private Drive driveService;
    private com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential credential;

    // method to create google drive account credentials
    static com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential createCredential() {
        Context context = AE5MobileActivity.m_activity.getApplicationContext();
        Collection<String> scopes = Arrays.asList(driveScopes);
        // Throws IllegalArgumentException if the scope list is empty; driveScopes has one entry,
        // so the check passes.
        com.google.api.client.util.Preconditions.checkArgument(scopes != null && scopes.iterator().hasNext());
        // The scope string is "oauth2: " followed by every scope joined with single spaces; with
        // the one Drive scope it is that prefix plus the one URL.
        String scope = "oauth2: " + com.google.api.client.util.Joiner.on(' ').join(scopes);
        // The ExponentialBackOff is handed to the credential for retrying token requests with
        // growing delays.
        return new com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential(context, scope).setBackOff(new com.google.api.client.util.ExponentialBackOff());
    }

    // Drive API scopes for authentication
    private static final String[] driveScopes = {"https://www.googleapis.com/auth/drive"};

    /**
     * The credential may be null; show then lists nothing and only skips the token clearing.
     */
    CloudSyncManager(com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential credential_) {
        credential = credential_;
    }

    /**
     * Both list views are looked up in show and stay null until it has run.
     */
    ListView localList;
    ListView driveList;
    Dialog dialog = null;

    /**
     * One flag per row, with the same indices as localFiles; uploadChecked reads it to pick the
     * rows to send.
     */
    ArrayList<Boolean> localChecked;
    /**
     * One flag per row, with the same indices as driveFiles; syncToLocal reads it to pick the
     * cloud files to fetch.
     */
    ArrayList<Boolean> driveChecked;

    public final void show() {
        // A new dialog is built on each call, so every listener below is attached to the new one.
        dialog = new Dialog(AE5MobileActivity.m_activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutIds.cloudSyncDialog);

        // A failure to set the animation is only logged; the dialog is still shown.
        try {
            dialog.getWindow().setWindowAnimations(AnimationIds.windowAnimationStyle);
        } catch (Exception e) {
            Log.e("eXtream", "Exception in setWindowAnimations");
        }

        Button ok = (Button) dialog.findViewById(ViewIds.okButton);
        Button help = (Button) dialog.findViewById(ViewIds.helpButton);
        Button accounts = (Button) dialog.findViewById(ViewIds.accountsButton);

        ok.setOnClickListener(new DismissListener(this));
        help.setOnClickListener(new CloudSyncHelpClickListener(this));
        accounts.setOnClickListener(new AccountButtonListener(this));

        // The window attributes are changed after show, and width and height are set to the pixel
        // size of the activity's default display, so the dialog fills the screen.
        dialog.show();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        AE5MobileActivity.m_activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = displayMetrics.widthPixels;
        layoutParams.height = displayMetrics.heightPixels;
        dialog.getWindow().setAttributes(layoutParams);

        localList = (ListView) dialog.findViewById(ViewIds.localFileList);
        driveList = (ListView) dialog.findViewById(ViewIds.driveFileList);

        ImageView syncFromCloud = (ImageView) dialog.findViewById(ViewIds.downloadIcon);
        ImageView uploadSamples = (ImageView) dialog.findViewById(ViewIds.uploadIcon);
        ImageView syncEverything = (ImageView) dialog.findViewById(ViewIds.syncAllIcon);
        ImageView upButton = (ImageView) dialog.findViewById(ViewIds.folderUpIcon);

        // The four icons share the one onClick of this class, which tells them apart by view id.
        syncFromCloud.setOnClickListener(this);
        uploadSamples.setOnClickListener(this);
        syncEverything.setOnClickListener(this);
        upButton.setOnClickListener(this);

        // Each opening starts by asking before every overwrite again.
        overwriteMode = OverwriteMode.DO_FOR_ALL_ASK;

        // stop when there is no local folder
        File storageDir = AE5MobileActivity.getProjectsDirectory(false);
        // Returns before the queues, the check lists and folderStack are created, so those fields
        // keep whatever values they had before.
        if (storageDir == null) {
            dialog.dismiss();
            return;
        }

        // m_path is the base directory that isInsideProjectFolder checks every cloud name against.
        m_path = storageDir.getAbsolutePath();

        // Both queues are created new here, so entries from an earlier opening are dropped.
        downloadQueue = new ArrayList<HashMap<String, Object>>();
        uploadQueue = new ArrayList<HashMap<String, Object>>();

        localChecked = new ArrayList<Boolean>();
        driveChecked = new ArrayList<Boolean>();

        // -1 means no queue entry is active; continueUpload and continueDownload increment before
        // reading, so the first entry used is 0.
        currentIndex = -1;

        localList.setOnItemClickListener(this);
        driveList.setOnItemClickListener(this);

        // Starts empty; syncToLocal and createCloudFolders log and return while it is empty.
        folderStack = new Stack<NameEntry>();

        // The root listing is only started when the credential and its account name are non-null; otherwise
        // both lists stay without adapters.
        if (credential != null && credential.getSelectedAccountName() != null) {
            AE5MobileActivity.logVerbose("fetchRootFiles in getResultsFromApi");
            new FetchRootFilesTask(this, m_path, new RootFilesLoadedCallback(this)).execute();
        } else {
            // trying to clear out bad tokens
            if (credential != null) {
                try {
                    AE5MobileActivity.logVerbose("Clearing token!");
                    // Any failure while clearing the token is only logged, and the dialog stays
                    // open with empty lists.
                    com.google.android.gms.auth.GoogleAuthUtil.clearToken(AE5MobileActivity.m_activity, credential.getToken());
                } catch (Exception e) {
                    AE5MobileActivity.logError("Exception 2 " + e);
                }
            }
        }
    }

    ///////////////////////////////////
    //
    // Refresh contents of current folder
    //
    private void fetchFolder(String id, String displayName, boolean showProgress, FileListCallback callback) {
        // A non-empty id lists the cloud folder through FolderContentTask. With no id, only the
        // local folder named by displayName is listed, and the callback gets null as the cloud
        // list. When both are empty, nothing runs and the callback is never called.
        if (id != null && id.length() > 0)
            new FolderContentTask(this, id, displayName, callback, showProgress).execute();
        else {
            if (displayName != null && displayName.length() > 0)
                callback.onFilesListed(listLocalFiles(displayName), null);
        }
    }

    ////////////////////////////////////////////////
    //
    // Synch the checked items of the local list to the cloud
    //
    ///////////////////////////////////////////////
    private void uploadChecked(boolean doAll, BooleanCallback callback) {

        // Collects the row indices of the checked local entries; for checks [false, true, true]
        // the result is [1, 2].
        ArrayList<Integer> checked = new ArrayList<Integer>();

        for (int i = 0; i < localChecked.size(); i++) {
            if (localChecked.get(i).booleanValue()) {
                checked.add(i);
            }
        }

        // Clears the queues so that no entry left from an earlier run is transferred again.
        downloadQueue.clear();
        uploadQueue.clear();
        // The folders of the current path must exist in the cloud first; SyncToCloudTask then runs
        // with the indices, the doAll flag and the callback, which is null when the upload icon
        // was used.
        createCloudFolders(new SyncToCloudTask(this, checked, doAll, callback));
    }

    // Sync the checked (or all) cloud files of the current folder to the local folder
    private void syncToLocal(boolean forAll) {
        // Nothing is opened or queued while no folder is current.
        if (folderStack.empty()) {
            AE5MobileActivity.logError("m_path was empty in syncToLocal");
            return;
        }

        ArrayList<Integer> checked = new ArrayList<Integer>();

        for (int i = 0; i < driveChecked.size(); i++) {
            if (driveChecked.get(i).booleanValue()) {
                checked.add(i);
            }
        }

        downloadQueue.clear();
        uploadQueue.clear();

        List<com.google.api.services.drive.model.File> filesToDo = new ArrayList<com.google.api.services.drive.model.File>();

        // With no rows checked, or with forAll set, every cloud file of the current folder is
        // taken. Otherwise only the checked ones are taken, in index order; with checks [false,
        // true, false] only driveFiles.get(1) is taken.
        if (checked.size() == 0 || forAll) {
            filesToDo = driveFiles;
        } else {
            if (checked.size() > 0) {
                for (int i = 0; i < checked.size(); i++)
                    filesToDo.add(driveFiles.get(checked.get(i)));
            }
        }

        // The progress window is opened before the asynchronous chain starts.
        Progress.openProgressWindowNonCancelable(AE5MobileActivity.m_activity.getString(StringIds.syncFromCloudTitle));
        // Set back to -1 so that continueDownload starts at queue entry 0.
        currentIndex = -1;
        BooleanCallback callback = new SyncToLocalTask(this);
        // displayName of the top entry is used as the local path and its fullPath as the cloud
        // folder id; downloadAll is false and overwriteExisting is true.
        syncFolder(filesToDo, folderStack.peek().displayName, folderStack.peek().fullPath, false, true, callback);
    }

    /*
* Creates the first missing cloud folder of the current path; creating it continues with the next one.
* Calls callback with value = true once all folders of the path exist in the cloud,
* so that you know it's safe to put files in there
 */
    private void createCloudFolders(BooleanCallback callback) {
        String parent;
        if (folderStack.empty()) {
            AE5MobileActivity.logError("m_path was empty in createCloudFolders");
            return;
        }

        // When the top entry already has a cloud id, the folders of the path are taken to exist,
        // and the callback gets true at once.
        if (folderStack.size() > 0) {
            NameEntry nameEntry = folderStack.peek();
            if (nameEntry.fullPath != null && nameEntry.fullPath.length() > 0) {
                callback.onResult(true);
                return;
            }
        }

        // The bottom entry of the stack is created under the root folder id.
        parent = m_rootFolderId;

        // A Stack iterates from bottom to top, so folders are checked from the root down to the
        // current one.
        for (NameEntry nameEntry : folderStack) {
            // The first entry without an id is created under the id of the entry before it. With a
            // stack of root R, then A with an id, then B without one, B is created under A's id.
            // FolderCreatedListener then calls this method again, so each round handles one level.
            if (nameEntry.fullPath == null || nameEntry.fullPath.length() == 0) {
                FolderCreatedListener folderCreatedListener = new FolderCreatedListener(this, callback);

                this.loadCloudFolder(nameEntry.normalizedName, parent, folderCreatedListener);

                return;
            }

            parent = nameEntry.fullPath;
        }

        callback.onResult(true);
    }

    /**
     * Set by showFileLists; onItemClick and syncToLocal index into them with list row positions.
     */
    List<File> localFiles;
    List<com.google.api.services.drive.model.File> driveFiles;
    String m_path;
    /**
     * Parent id used for the bottom stack entry when createCloudFolders creates folders.
     */
    String m_rootFolderId;

    /**
     * Entries hold identifier, modificationDate, localFilePath, fileSize, isAlreadyPresent and
     * fileName, and continueDownload drains them.
     */
    List<HashMap<String, Object>> uploadQueue;	// infos of cloud files to fetch into the local folder
    /**
     * Entries hold fullPath, fileName, fileIdentifier, parentIdentifier and isAlreadyPresent, and
     * continueUpload drains them.
     */
    List<HashMap<String, Object>> downloadQueue;// infos of local files to send to the cloud

    /**
     * continueUpload and continueDownload both move this one index and set it back to -1 when
     * their queue runs out.
     */
    int currentIndex;					// index of the entry in the current queue that's being transferred

    /**
     * Each entry has displayName, the local path, and fullPath, which is passed wherever a cloud
     * folder id is expected; the top entry is the folder on view.
     */
    Stack<NameEntry> folderStack;			// folder stack

    /////////////////////////////////////////
    //
    // Upload a file to the cloud
    //
    public final void downloadFile(String parentId, String localPath, String fileId, BooleanCallback callback) {
        // Runs UploadFileTask, which sends the file at localPath into the cloud folder parentId;
        // fileId is empty for files that are not yet in the cloud.
        UploadFileTask task = new UploadFileTask(this, localPath, fileId, parentId, callback);
        task.execute();

    }

    /////////////////////////////////////////
    //
    // Download a file from the cloud
    //
    @SuppressLint("StaticFieldLeak")
    public final void createCloudFolder(String fileId, String localFilePath, BooleanCallback callback) {
        // Runs DownloadFileTask, which fetches the cloud file fileId and writes it to
        // localFilePath.
        DownloadFileTask task = new DownloadFileTask(this, localFilePath, fileId, callback);
        task.execute();
    }

    /////////////////////////////////////
    //
    // sync files between google drive (origFDF) and local path:
    // download the ones that are missing and upload the ones that aren't there yet
    // call will recurse further subfolders through the callback
    //
    final void syncFolder(List<?> origFDF, String path, String id, boolean downloadAll, boolean overwriteExisting, BooleanCallback callback) {
        // Lists the folder through fetchFolder (the cloud folder when id is non-empty, else the
        // local path) and passes every argument to SyncFilesCallback; processFiles passes null for
        // origFDF.
        fetchFolder(id, path, false, new SyncFilesCallback(this, downloadAll, overwriteExisting, origFDF, path, id, callback));
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An empty id means no cloud folder of that name was found, so fetchFolder then lists only
        // the local folder.
        String rootFolderId = "";

        if (parent.getId() == ViewIds.localFileList) {
            // Only folder rows react; clicks on plain files do nothing.
            if (localFiles.get(position).isDirectory()) {
                String folderName = localFiles.get(position).getName();

                // determine folder id
                if (driveFiles != null) {
                    // The first cloud entry whose name is an exact match gives the id for the
                    // local folder.
                    for (com.google.api.services.drive.model.File file : driveFiles) {
                        if (file.getName().contentEquals(folderName)) {
                            rootFolderId = file.getId();
                            break;
                        }
                    }
                }

                // The local entry is pushed with its absolute path and the cloud id, which may be
                // empty.
                folderStack.push(new NameEntry(localFiles.get(position).getAbsolutePath(), rootFolderId));
                fetchFolder(rootFolderId, folderStack.peek().displayName, true, new LocalFileClickCallback(this));
            }
        } else if (parent.getId() == ViewIds.driveFileList) {
            // Only rows with the Drive folder MIME type open; files do nothing.
            if (driveFiles.get(position).getMimeType().contentEquals("application/vnd.google-apps.folder")) {
                String fileId = (driveFiles.get(position).getId());
                if (!fileId.isEmpty()) {
                    // Needs a non-empty folderStack, since Stack.peek throws EmptyStackException
                    // on an empty one. The new path extends the current local path, so "/p" and a
                    // folder "Drums" give "/p/Drums".
                    String displayName = folderStack.peek().displayName + "/" + driveFiles.get(position).getName();
                    folderStack.push(new NameEntry(displayName, fileId));

                    fetchFolder(fileId, folderStack.peek().displayName, true, new CloudFileClickCallback(this));
                }
            }
        }
    }

    ///////////////////////////////////////
    //
    // Create a folder in the cloud
    //
    private void loadCloudFolder(final String folderName, final String fullPath, final StringCallback folderCreatedListener) {
        // Opens a non-cancelable progress window, then CreateFolderTask creates folderName under
        // the parent id given in fullPath and reports back to the listener.
        Progress.openProgressWindowNonCancelable(AE5MobileActivity.m_activity.getString(StringIds.creatingFolder));
        CreateFolderTask task = new CreateFolderTask(this, folderName, fullPath, folderCreatedListener);
        task.execute();
    }

    /**
     * Any value other than DO_FOR_ALL_ASK makes confirmOverwrite answer at once without a dialog.
     */
    OverwriteMode overwriteMode;

    private void confirmOverwrite(final String name, final OverwriteDecision callback) {
        // DO_FOR_ALL_OVERWRITE answers yes; any other value that is not the ask mode answers no.
        if (overwriteMode != OverwriteMode.DO_FOR_ALL_ASK) {
            if (overwriteMode == OverwriteMode.DO_FOR_ALL_OVERWRITE) {
                callback.onDecided(true);
            } else
                callback.onDecided(false);
            return;
        }

        // With no activity, no dialog can be built, so the answer is no.
        if (AE5MobileActivity.m_activity != null) {
            LayoutInflater factory = LayoutInflater.from(AE5MobileActivity.m_activity);
            final View textEntryView = factory.inflate(LayoutIds.overwriteDialog, null);
            final CheckBox c = (CheckBox) textEntryView.findViewById(ViewIds.doForAllCheck);
            TextView textView = (TextView) textEntryView.findViewById(ViewIds.messageText);
            AlertDialog.Builder alert = new AlertDialog.Builder(AE5MobileActivity.m_activity);

            alert.setTitle(AE5MobileActivity.m_activity.getString(StringIds.overwriteTitle));

            textView.setText(AE5MobileActivity.m_activity.getString(StringIds.overwriteQuestion, name));
            c.setText(AE5MobileActivity.m_activity.getString(StringIds.doForAllFiles));
            alert.setView(textEntryView);
            // Both button listeners get the "do for all" checkbox as well as the callback.
            alert.setPositiveButton(AE5MobileActivity.m_activity.getString(android.R.string.yes), new OverwriteYesListener(this, c, callback));
            alert.setNegativeButton(AE5MobileActivity.m_activity.getString(android.R.string.no), new OverwriteNoListener(this, c, callback));
            // The dialog cannot be cancelled, so it only closes through yes or no.
            alert.setCancelable(false);
            alert.create().show();
        } else
            callback.onDecided(false);

    }

    final ArrayList<File> listLocalFiles(String path) {
        ArrayList<File> loc = new ArrayList<File>();

        try {
            // listFiles returns null when the path is not a readable directory; the result is then
            // an empty list.
            File[] filesArray = new File(path).listFiles(new NonProjectFileFilter());
            if (filesArray != null) {
                List<File> LocFiles = Arrays.asList(filesArray);

                // split files in directories and non-directories
                List<File> locDirs = new ArrayList<File>();
                List<File> locFiles = new ArrayList<File>();
                for (File file : LocFiles) {
                    if (file.isDirectory()) {
                        locDirs.add(file);
                    } else
                        locFiles.add(file);
                }

                // order both lists
                Collections.sort(locDirs);
                // Folders are ordered by File's own path order, files by LocalFileNameComparator.
                Collections.sort(locFiles, new LocalFileNameComparator(this));

                // combine lists so that folders are shown first followed by non-folders
                loc.addAll(locDirs);
                loc.addAll(locFiles);
            }
        } catch (Exception e) {
            // Any exception is only logged; the lists are added only at the end, so an empty list
            // is returned.
            AE5MobileActivity.logError("Failed to get the local files");
        }

        return loc;
    }

    /**
     * Returns bare names under the same filter, unsorted, in the order listFiles gives them.
     */
    static ArrayList<String> listLocalFileNames(String path) {
        ArrayList<String> loc = new ArrayList<String>();

        try {
            File file = new File(path);
            // A null listing leaves the list empty; only a NullPointerException is caught here.
            if (file.listFiles(new NonProjectFileFilter()) != null) {
                File[] LocFiles = file.listFiles(new NonProjectFileFilter());

                for (File nFile : LocFiles) {
                    loc.add(nFile.getName());
                }
            }
        } catch (NullPointerException e) {
            Log.e("eXtream", "Failed to get the local files");
        }

        return loc;
    }

    @Override
    public final void onClick(View v) {
        try {
            if (v.getId() == ViewIds.downloadIcon) {
                // Each sync resets the mode, so an earlier "for all" answer does not carry into a
                // new run.
                overwriteMode = OverwriteMode.DO_FOR_ALL_ASK;

                syncToLocal(false);
            } else if (v.getId() == ViewIds.uploadIcon) {
                overwriteMode = OverwriteMode.DO_FOR_ALL_ASK;

                // Only the checked local rows are sent, with no follow-up callback.
                uploadChecked(false, null); // use checked ones
            } else if (v.getId() == ViewIds.syncAllIcon) {
                overwriteMode = OverwriteMode.DO_FOR_ALL_ASK;
                downloadQueue.clear();
                uploadQueue.clear();
                // Sends everything, then SyncCompleteListener fetches everything into the local
                // folder if the upload reports success.
                uploadChecked(true, new SyncCompleteListener(this));
            } else if (v.getId() == ViewIds.folderUpIcon) {
                // Go up

                if (folderStack.size() > 1) {
                    folderStack.pop();
                }

                if (!folderStack.empty())
                    fetchFolder(folderStack.peek().fullPath, folderStack.peek().displayName, true, new FolderRefreshCallback(this));
            }
        } catch (Exception e) {
            // Any exception from a sync step started here is shown to the user through MiscGui.
            MiscGui.ShowException("in onClick GoogleDriveView ", e, true);
        }
    }

    final Drive getDriveService() {
        if (driveService == null) {
            com.google.api.client.http.HttpTransport transport;
            // Uses NetHttpTransport on API level 9 and above and ApacheHttpTransport below that.
            boolean aboveEclair = (Build.VERSION.SDK_INT >= 9);
            if (aboveEclair)
                transport = new com.google.api.client.http.javanet.NetHttpTransport();
            else
                transport = new com.google.api.client.http.apache.ApacheHttpTransport();

            com.google.api.client.json.gson.GsonFactory jsonFactory = com.google.api.client.json.gson.GsonFactory.getDefaultInstance();
            Drive.Builder builder = new Drive.Builder(transport, jsonFactory, credential);
            builder.setApplicationName("AEM Google Drive");
            builder.setRootUrl(Servers.url(Drive.DEFAULT_ROOT_URL));
            driveService = builder.build();
        }
        return driveService;
    }

    /**
     * These static wrappers let the callback classes reach the private methods and fields of the
     * manager.
     */
    static void fetchFolderWithProgress(CloudSyncManager manager, String id, String displayName, FileListCallback callback) {
        manager.fetchFolder(id, displayName, true, callback);
    }

    static void syncFolderDownloadingAll(CloudSyncManager manager, List<?> files, String path, String id, BooleanCallback callback) {
        // Fetches everything, with downloadAll true and overwriteExisting false.
        manager.syncFolder(files, path, id, true, false, callback);
    }

    static void continueCreatingCloudFolders(CloudSyncManager manager, BooleanCallback callback) {
        manager.createCloudFolders(callback);
    }

    static int resetCurrentIndex(CloudSyncManager manager) {
        manager.currentIndex = -1;
        return -1;
    }

    static void syncAllToLocal(CloudSyncManager manager) {
        manager.syncToLocal(true);
    }

    // Empties both transfer queues and sets currentIndex back to no active entry
    final void resetTransferLists() {
        downloadQueue.clear();
        uploadQueue.clear();
        currentIndex = -1;
    }

    // Tells whether localPath lies inside the local projects folder
    private static boolean isInsideProjectFolder(CloudSyncManager manager, String localPath) {
        try {
            String base = new File(manager.m_path).getCanonicalPath();
            String target = new File(localPath).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    // Shows the local and cloud file lists and resets their check marks
    static void showFileLists(CloudSyncManager manager, List<File> localFiles, List<com.google.api.services.drive.model.File> driveFiles) {
        manager.driveFiles = driveFiles;
        manager.localFiles = localFiles;
        // The check lists are rebuilt with one false per row, so they match the new lists by
        // index.
        manager.localChecked.clear();
        manager.driveChecked.clear();

        if (manager.localFiles != null) {
            for (int i = 0; i < manager.localFiles.size(); i++) {
                manager.localChecked.add(Boolean.FALSE);
            }
            // Without an activity, the method returns before any adapter is set, and the cloud
            // list is left as it was.
            if (AE5MobileActivity.m_activity == null) {
                return;
            }
            LocalFileAdapter localAdapter = new LocalFileAdapter(manager, AE5MobileActivity.m_activity, LayoutIds.fileListItem, manager.localFiles);
            manager.localList.setAdapter(localAdapter);
        } else {
            // A null list sets a null adapter, which empties the view.
            manager.localList.setAdapter(null);
        }

        if (manager.driveFiles != null) {
            for (int i = 0; i < manager.driveFiles.size(); i++) {
                manager.driveChecked.add(Boolean.FALSE);
            }
            CloudFileAdapter driveAdapter = new CloudFileAdapter(manager, AE5MobileActivity.m_activity, LayoutIds.fileListItem, manager.driveFiles);
            manager.driveList.setAdapter(driveAdapter);
            return;
        }
        manager.driveList.setAdapter(null);
    }

    /**
     * Returns the first cloud file of the current listing whose name is an exact match, or null
     * when none matches or no listing exists.
     */
    static com.google.api.services.drive.model.File findDriveFile(CloudSyncManager manager, String name) {
        List<com.google.api.services.drive.model.File> driveFiles = manager.driveFiles;
        if (driveFiles != null) {
            for (com.google.api.services.drive.model.File file : driveFiles) {
                if (file.getName().contentEquals(name)) {
                    return file;
                }
            }
        }
        return null;
    }

    static void refreshCurrentFolder(CloudSyncManager manager) {
        // Needs a non-empty folderStack, since Stack.peek throws EmptyStackException otherwise.
        manager.fetchFolder(manager.folderStack.peek().fullPath, manager.folderStack.peek().displayName, true, new FilesLoadedCallback(manager));
    }

    // Sends the next entry of downloadQueue to the cloud, calls callback with true when all are done
    static void continueUpload(CloudSyncManager manager, BooleanCallback callback) {
        // The index is raised before it is read, so -1 gives entry 0. With two entries, calls send
        // 0 and 1, and the third call finds 2, resets to -1 and reports true.
        manager.currentIndex++;
        if (manager.currentIndex < manager.downloadQueue.size()) {
            HashMap<String, Object> entry = manager.downloadQueue.get(manager.currentIndex);
            String fileName = (String) entry.get("fileName");
            Progress.updateProgress(0.0);
            // The title shows a 1-based count, for example "1 of 2" for index 0, followed by the
            // file name.
            Progress.setProgressWindowTitle(AE5MobileActivity.m_activity.getString(StringIds.uploadingFileCount, manager.currentIndex + 1,
                    manager.downloadQueue.size()) + " (" + fileName + ")");
            // Entries already in the cloud first go through confirmOverwrite, and
            // AskOverwriteUploadCallback acts on the answer; other entries are sent directly.
            if ((Boolean) entry.get("isAlreadyPresent")) {
                manager.confirmOverwrite(fileName, new AskOverwriteUploadCallback(manager, entry, callback));
                return;
            }
            manager.downloadFile((String) entry.get("parentIdentifier"), (String) entry.get("fullPath"),
                    (String) entry.get("fileIdentifier"), new UploadFileCallback(manager, callback));
            return;
        }
        manager.currentIndex = -1;
        callback.onResult(true);
    }

    // Fetches the next entry of uploadQueue from the cloud, calls callback with true when all are done
    static void continueDownload(CloudSyncManager manager, BooleanCallback callback) {
        // Same order as continueUpload, but over uploadQueue.
        manager.currentIndex++;
        if (manager.currentIndex < manager.uploadQueue.size()) {
            HashMap<String, Object> entry = manager.uploadQueue.get(manager.currentIndex);
            String fileName = (String) entry.get("fileName");
            Progress.updateProgress(0.0);
            Progress.setProgressWindowTitle(AE5MobileActivity.m_activity.getString(StringIds.downloadingFileCount, manager.currentIndex + 1,
                    manager.uploadQueue.size()) + " (" + fileName + ")");
            // Entries already present locally wait for the overwrite answer through
            // AskOverwriteDownloadCallback.
            if ((Boolean) entry.get("isAlreadyPresent")) {
                manager.confirmOverwrite((String) entry.get("fileName"), new AskOverwriteDownloadCallback(manager, entry, callback));
                return;
            }
            com.google.api.client.util.DateTime modificationDate = (com.google.api.client.util.DateTime) entry.get("modificationDate");
            new Date(modificationDate.getValue() + modificationDate.getTimeZoneShift() * 60000L);
            String fileId = (String) entry.get("identifier");
            String localFilePath = (String) entry.get("localFilePath");
            // Fetches the cloud file into its local path; DownloadFileCallback gets the result.
            manager.createCloudFolder(fileId, localFilePath, new DownloadFileCallback(manager, callback));
            return;
        }
        manager.currentIndex = -1;
        callback.onResult(true);
    }

    // Compares the cloud files from index on with the local files in path: cloud files that are newer go to
    // uploadQueue, local files that are newer and differ in size go to downloadQueue; folders recurse through the callback
    static void processFiles(CloudSyncManager manager, int index, ArrayList<com.google.api.services.drive.model.File> files, String path,
                                   boolean downloadAll, boolean overwriteExisting, ChangeListener callback) {
        // Loops over the list from index; a folder ends the loop early, and the walk goes on from
        // SyncUploadStep once the subfolder is done.
        while (true) {
            // A one-element array, so that SyncUploadStep can share the position of the folder and
            // resume after it.
            int[] position = {index};
            if (position[0] >= files.size()) {
                break;
            }
            String localPath = path + "/" + files.get(position[0]).getName();
            // Cloud names that resolve outside the projects folder are skipped.
            if (!isInsideProjectFolder(manager, localPath)) {
                position[0]++;
                index = position[0];
                continue;
            }
            if (files.get(position[0]).getMimeType().contentEquals("application/vnd.google-apps.folder")) {
                // A subfolder is synced with origFDF null and the same flags; return leaves the
                // rest of this list to SyncUploadStep.
                manager.syncFolder(null, path + "/" + files.get(position[0]).getName(), files.get(position[0]).getId(), downloadAll, overwriteExisting,
                        new SyncUploadStep(manager, position, files, path, downloadAll, overwriteExisting, callback));
                return;
            }
            File localFile = new File(localPath);
            // Local minus cloud modification time in milliseconds. File.lastModified returns 0 for
            // a missing file, so a cloud file with no local copy gives a large negative value.
            long timeDifference = localFile.lastModified() - files.get(position[0]).getModifiedTime().getValue();
            long localSize = localFile.length();
            Long cloudSize = files.get(position[0]).getSize();
            // Cloud newer by more than 10 seconds means fetch; local 1,000,000 and cloud 1,015,000
            // give -15000, which queues it.
            if (timeDifference < -10000L) {
                HashMap<String, Object> entry = new HashMap<String, Object>();
                entry.put("identifier", files.get(position[0]).getId());
                entry.put("modificationDate", files.get(position[0]).getModifiedTime());
                entry.put("localFilePath", path + "/" + files.get(position[0]).getName());
                entry.put("fileSize", files.get(position[0]).getSize());
                entry.put("isAlreadyPresent", Boolean.TRUE);
                entry.put("fileName", files.get(position[0]).getName());
                manager.uploadQueue.add(entry);
            } else if (timeDifference > 10000L && (cloudSize == null || localSize != cloudSize.longValue())) {
                HashMap<String, Object> entry = new HashMap<String, Object>();
                entry.put("fullPath", localPath);
                entry.put("fileName", files.get(position[0]).getName());
                entry.put("fileIdentifier", files.get(position[0]).getId());
                // The first parent of the cloud file is used as the target folder for the upload.
                entry.put("parentIdentifier", files.get(position[0]).getParents().get(0));
                entry.put("isAlreadyPresent", Boolean.TRUE);
                manager.downloadQueue.add(entry);
            }
            position[0]++;
            index = position[0];
        }
        // Reached only once every entry from index on is handled.
        callback.onChange();
    }

    // Puts the cloud files from index on into uploadQueue; folders are listed and handled through the callback
    static void downloadFilesRecursive(CloudSyncManager manager, int index, List<com.google.api.services.drive.model.File> files, String path, ChangeListener callback) {
        // Every cloud file inside the projects folder is queued for fetching with isAlreadyPresent
        // false, so no overwrite question is asked.
        while (true) {
            int[] position = {index};
            if (position[0] >= files.size()) {
                break;
            }
            if (!isInsideProjectFolder(manager, path + "/" + files.get(position[0]).getName())) {
                position[0]++;
                index = position[0];
                continue;
            }
            if (files.get(position[0]).getMimeType().contentEquals("application/vnd.google-apps.folder")) {
                // The folder id is non-empty, so fetchFolder lists the cloud folder;
                // FolderContentCallback continues with the subfolder and the rest of this list.
                manager.fetchFolder(files.get(position[0]).getId(), "", false,
                        new FolderContentCallback(manager, path, files, position, callback));
                return;
            }
            HashMap<String, Object> entry = new HashMap<String, Object>();
            entry.put("identifier", files.get(position[0]).getId());
            entry.put("modificationDate", files.get(position[0]).getModifiedTime());
            entry.put("localFilePath", path + "/" + files.get(position[0]).getName());
            entry.put("fileSize", files.get(position[0]).getSize());
            entry.put("isAlreadyPresent", Boolean.FALSE);
            entry.put("fileName", files.get(position[0]).getName());
            manager.uploadQueue.add(entry);
            position[0]++;
            index = position[0];
        }
        callback.onChange();
    }

    // Puts the local files from index on into downloadQueue; for folders a cloud folder is created first
    static void uploadFilesRecursive(CloudSyncManager manager, int index, ArrayList<String> names, String path, String parentId, ChangeListener callback) {
        // Local names are not checked against the projects folder, unlike the cloud walks above.
        while (true) {
            int[] position = {index};
            if (position[0] >= names.size()) {
                break;
            }
            String fullPath = path + "/" + names.get(position[0]);
            // A directory gets a cloud folder under parentId first, and CreateSubFolderCallback
            // carries on with its contents and the rest of the list.
            if (Misc.isDirectory2(fullPath)) {
                manager.loadCloudFolder(names.get(position[0]), parentId,
                        new CreateSubFolderCallback(manager, fullPath, position, names, path, parentId, callback));
                return;
            }
            HashMap<String, Object> entry = new HashMap<String, Object>();
            entry.put("fullPath", fullPath);
            entry.put("fileName", names.get(position[0]));
            // An empty file id marks a file that is new to the cloud.
            entry.put("fileIdentifier", "");
            entry.put("parentIdentifier", parentId);
            entry.put("isAlreadyPresent", Boolean.FALSE);
            manager.downloadQueue.add(entry);
            position[0]++;
            index = position[0];
        }
        callback.onChange();
    }
}
