/*
 * Uploads one local file to Google Drive on a background thread and reports the outcome on the
 * main thread through callback.onResult. With a non-empty fileId it replaces that Drive file's
 * content and modified time. Otherwise it creates a new file, named after the local file, under
 * parentId. A one-element cancel flag is shared with UploadCancelListener and
 * UploadProgressListener, so cancelling the progress window closes the input stream, aborts the
 * transfer and makes the result false.
 */
package com.talridex.aeshared;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.util.Collections;

    /*package*/ final class UploadFileTask extends AsyncTask {
        final CloudSyncManager driveHolder;
        final String filePath;
        final String fileId;
        final String parentId;
        final BooleanCallback callback;
        UploadFileTask(CloudSyncManager driveHolder, String filePath, String fileId, String parentId, BooleanCallback callback) {
            this.driveHolder = driveHolder;
            this.filePath = filePath;
            this.fileId = fileId;
            this.parentId = parentId;
            this.callback = callback;
        }
        @Override
        protected final Object doInBackground(Object[] params) {
            return upload();
        }
        @Override
        protected final void onPostExecute(Object resultObject) {
            // upload returns a Boolean on every path, so this cast holds. An exception from the
            // callback is logged, not rethrown.
            Boolean result = (Boolean) resultObject;
            try {
                callback.onResult(result);
            } catch (Exception e) {
                AE5MobileActivity.logError("Exception in onPostExecute/uploadFile " + e);
            }
        }
        private Boolean upload() {
            java.io.File localFile = new java.io.File(filePath);

            // Upload file
            com.google.api.services.drive.model.File meta = new com.google.api.services.drive.model.File();
            // File.lastModified gives milliseconds since the epoch, or 0 when the file cannot be
            // read, and the Drive modified time takes that value.
            com.google.api.client.util.DateTime convertedDateTime = new com.google.api.client.util.DateTime(localFile.lastModified());
            meta.setModifiedTime(convertedDateTime);
            boolean m_textUploaded = true;
            FileInputStream fis = null;

            try {
                // Cancel flag and a stream to read the file from
                final boolean[] run = new boolean[1];
                run[0] = false;
                java.io.File localFile2 = new java.io.File(filePath);
                fis = new FileInputStream(localFile2);
                com.google.api.client.http.InputStreamContent mediaContent = new com.google.api.client.http.InputStreamContent(Misc.getMimeTypeFromUrl(filePath),new BufferedInputStream(fis));
                // Setting the length tells the uploader the total size, which getProgress needs in
                // order to report a fraction.
                mediaContent.setLength(localFile2.length());

                com.google.api.services.drive.Drive.Files.Update updater = null;
                com.google.api.services.drive.Drive.Files.Create creator = null;
                // A null or empty fileId means the file is new, so name, MIME type and parent are
                // set and create is used. Update sends only the modified time and the new content.
                if (fileId != null && fileId.length() > 0)
                    updater = driveHolder.getDriveService().files().update(fileId, meta, mediaContent);
                else {
                    meta.setName(localFile.getName());
                    meta.setMimeType(Misc.getMimeTypeFromUrl(filePath));
                    meta.setParents(Collections.singletonList(parentId));
                    creator = driveHolder.getDriveService().files().create(meta, mediaContent);
                    // Limits the response to the id and parents fields.
                    creator.setFields("id, parents");
                }

                com.google.api.client.googleapis.media.MediaHttpUploader uploader;
                if (updater != null)
                    uploader = updater.getMediaHttpUploader();
                else
                    uploader = creator.getMediaHttpUploader();

                // Turning direct upload off makes the uploader send the content in resumable
                // chunks of the default size, firing a progress event per chunk.
                uploader.setDirectUploadEnabled(false);
                uploader.setChunkSize(com.google.api.client.googleapis.media.MediaHttpUploader.DEFAULT_CHUNK_SIZE);
                uploader.setProgressListener(new UploadProgressListener(this, run, fis));
                // Attach to the progress window's cancel button, so we can
                // set the run[0] flag to true if the window is cancelled
                Progress.setProgressWindowOnCancelListener(new UploadCancelListener(this, run));
                // This actually uploads the file
                com.google.api.services.drive.model.File uploadedFile = null;
                if (updater != null)
                    uploadedFile = (com.google.api.services.drive.model.File) updater.execute();
                else
                    uploadedFile = (com.google.api.services.drive.model.File) creator.execute();

                // The flag can be set after the last chunk went out, so once the window was
                // cancelled even a finished transfer counts as failed.
                if (run[0])
                {
                    // We didn't finish, so return false
                    return Boolean.valueOf(false);
                }

                if (uploadedFile == null)
                    m_textUploaded = false;

            } catch (Exception e) {
                AE5MobileActivity.logError("Exception in upload: " + e);
                // This also catches the exception that UploadProgressListener throws on cancel.
                return false;
            } finally {
                // Runs on every return path, and closes the stream even when the listener already
                // closed it on cancel.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (java.io.IOException e) {
                        AE5MobileActivity.logError("Exception closing upload stream: " + e);
                    }
                }
            }

            return m_textUploaded;
        }

    }
