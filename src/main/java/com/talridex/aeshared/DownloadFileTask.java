package com.talridex.aeshared;

import android.os.AsyncTask;

import com.google.api.services.drive.Drive;

import java.io.FileOutputStream;

/**
 * An async task which downloads a Google Drive file and writes its
 * binary contents to a local file.
 */
    /*package*/ final class DownloadFileTask extends AsyncTask {
        final CloudSyncManager driveHolder;
        final String localPath;
        final String fileId;
        final BooleanCallback callback;
        DownloadFileTask(CloudSyncManager driveHolder, String localPath, String fileId, BooleanCallback callback) {
            super();
            this.driveHolder = driveHolder;
            this.localPath = localPath;
            this.fileId = fileId;
            this.callback = callback;
        }
        @Override
        protected final Object doInBackground(Object[] params) {
            return download();
        }
        /**
         * Runs on the UI thread. download() never returns null, and callback exceptions are only
         * logged.
         */
        @Override
        protected final void onPostExecute(Object resultObject) {
            Boolean result = (Boolean) resultObject;
            try {
                callback.onResult(result);
            } catch (Exception e) {
                AE5MobileActivity.logError("Exception in onPostExecute/downloadFile " + e);
            }
        }

        /**
         * Returns true only after the stream is closed. On any failure or cancel, the local file
         * is deleted and false is returned.
         */
        private Boolean download()
        {
            FileOutputStream os = null;
            try {
                String folderPath = Misc.getParentPath(localPath);

                java.io.File theFolder = new java.io.File(folderPath);
                // Parent folders are created first, because FileOutputStream fails when the folder
                // is missing.
                if (!theFolder.exists())
                    theFolder.mkdirs();

                // Cancel flag and a stream to dump the file to
                final boolean[] run = new boolean[1];
                run[0] = false;
                
                // Opening truncates any existing file at localPath, so an old local copy is gone
                // even if the download then fails.
                os = new FileOutputStream(localPath);

                // Get the actual download request
                Drive.Files.Get getter = driveHolder.getDriveService().files().get(fileId);
                com.google.api.client.googleapis.media.MediaHttpDownloader downloader = getter.getMediaHttpDownloader();
                downloader.setDirectDownloadEnabled(false);
                // Attach a listener so we can get progress updates
                downloader.setProgressListener(new DownloadProgressListener(this, run, os));
                // Attach to the progress window's cancel button, so we can
                // set the run[0] flag to true if the window is cancelled
                Progress.setProgressWindowOnCancelListener(new CloudDownloadCancelListener(this, run));
                // This actually downloads the file
                getter.executeMediaAndDownloadTo(os);
                os.close();

                return true;
            } catch (Exception e) {
                if (os != null) {
                    try {
                        os.close();
                    } catch (java.io.IOException closeError) {
                        // ignored, the file is deleted below
                    }
                }
                // Removes the partial file left by a failed or cancelled transfer.
                java.io.File failedFile = new java.io.File(localPath);
                failedFile.delete();
                return false;
            }
        }
    }
