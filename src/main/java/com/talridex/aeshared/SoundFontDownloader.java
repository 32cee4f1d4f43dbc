/*
 * Downloads a sound font from the URL given as the first parameter into the sound fonts directory
 * as GeneralUser.sf2. A progress window is opened before the download, updated during it and
 * closed after it. Success requires the copied byte count to equal 31276230 exactly; any other
 * count deletes the file. On failure, if any bytes had arrived, the same URL is handed to the
 * system DownloadManager for a background retry, and its id is kept in
 * AE5MobileActivity.pendingStartTime. On success with openWhenDone set, the user is asked to add
 * tracks for drumTarget.
 */
package com.talridex.aeshared;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.talridex.aenative.TrackType;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public final class SoundFontDownloader extends AsyncTask<String, Double, Boolean> {
    /**
     * filePath is set as soon as the destination is known, so a partial file can be deleted later;
     * completedPath is set only after the copy loop ends without an exception.
     */
    String completedPath = null; String filePath = null;
    String url = "";
    /**
     * Written on the worker thread and read on the UI thread by the error reporter and by
     * onPostExecute.
     */
    boolean hasData = false;
    boolean openWhenDone;
    TrackType drumTarget;

    public SoundFontDownloader(boolean _openWhenDone, TrackType _drumTarget)
    {
        super();
        openWhenDone = _openWhenDone;
        drumTarget = _drumTarget;
    }

    @Override
    protected void onPreExecute() {
        Progress.openProgressWindow(AE5MobileActivity.m_activity.getResources().getString(R.string.download_progress_title));
    }

    @Override
    protected Boolean doInBackground(String... param) {
        InputStream input = null;
        try {
            // url is stored first, so the retry in onPostExecute has it even when connecting
            // fails.
            url = param[0];

            URL urlO = new URL(param[0]);
            // This connection is used only to read the content length, which is logged when it
            // differs from the expected size; the data itself is read through openStream.
            URLConnection conexion = urlO.openConnection();
            conexion.connect();

            // download the file
            if (31276230 != conexion.getContentLength())
                AE5MobileActivity.logError("Odd: lengths did not match: " + conexion.getContentLength());

            input = new BufferedInputStream(urlO.openStream());
            if (AE5MobileActivity.m_activity == null)
                return false;

            File destDir = SampleImporter.getSoundFontsDirectory(AE5MobileActivity.m_activity);

            if (destDir == null)
                return false;

            File destFile = null;
            if (destDir.exists()) {
                destFile = new File(destDir, "GeneralUser.sf2");

                filePath = destFile.getAbsolutePath();
                // An existing file is removed before writing, so bytes from an earlier run are not
                // left behind.
                MiscGui.DeleteFile(filePath); // start with clean slate
            } else
                return false;

            // create the output stream
            String path = destFile.getAbsolutePath();
            OutputStream output = new FileOutputStream(path);

            byte data[] = new byte[32 * 1024];
            long total = 0;
            int count = 0;
            try {
                while ((count = input.read(data)) != -1) {
                    total += count;

                    Double progress[] = new Double[1];
                    // Progress is a fraction of the expected size; after 3127623 bytes it is 0.1.
                    progress[0] = (double) total / (double) 31276230;
                    publishProgress(progress);

                    output.write(data, 0, count);

                    // give a chance to set the hasData boolean so we can make a useful error message in case of an exception
                    if (total > 0)
                        hasData = true;
                }
            }
            finally {
                // Output is flushed and closed, and input closed, even when a read or write
                // throws; the outer finally closes input again and ignores any error.
                output.flush();
                output.close();
                input.close();
            }

            completedPath = filePath;

            // Only the exact expected byte count counts as success; any other total logs the
            // count, deletes the file and returns false.
            if (total == 31276230)
                return true; // completed successfully
            else
            {
                AE5MobileActivity.logError("Failed to download GeneralUser.sf2 correctly! " + total);
                MiscGui.DeleteFile(filePath);
                return false;
            }
        } catch (final Exception e) {
            // The exception is not rethrown: it is reported on the UI thread, and the method falls
            // through to return false.
            if (AE5MobileActivity.m_activity != null) {
                AE5MobileActivity.m_activity.runOnUiThread(new SoundFontDownloadErrorReporter(this, e));

            }
        } finally {
            // Also closes the stream when a return or an exception comes before the copy.
            try { if (input != null) input.close(); } catch (java.io.IOException ignored) { }
        }
        return false;
    }

    @Override
    protected void onProgressUpdate(Double[] prog) {
        // Progress as a fraction of the expected size
        Progress.updateProgress(prog[0]);
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        try {
            // The progress window is closed first, whatever the outcome.
            Progress.closeProgressWindow();

            if (AE5MobileActivity.m_activity != null) {
                if (result == true)
                {
                    Toast.makeText(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(R.string.download_complete), Toast.LENGTH_SHORT).show();
                    // The add-tracks prompt needs a completed copy and openWhenDone.
                    if (completedPath != null && openWhenDone) {
                        MiscGui.askToAddTracks(AE5MobileActivity.m_activity, drumTarget);
                    }
                }
                else
                {
                    // On failure, the file at filePath is deleted again, whether or not
                    // doInBackground already removed it.
                    if (filePath != null)
                        MiscGui.DeleteFile(filePath);
                    Toast.makeText(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(R.string.download_failed), Toast.LENGTH_SHORT).show();
                    // A retry is started only if some bytes actually arrived. When nothing
                    // arrived, SoundFontDownloadErrorReporter has already shown the exception instead.
                    if (hasData) {
                        Toast.makeText(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(R.string.download_retry_in_background), Toast.LENGTH_SHORT).show();

                        File destDir = SampleImporter.getSoundFontsDirectory(AE5MobileActivity.m_activity);

                        // Without an existing sound fonts directory, no retry is queued, although
                        // the retry toast has already been shown.
                        if (destDir == null || !destDir.exists())
                            return;

                        if (url.length() > 0) {
                            // start downloading:
                            File destFile = new File(destDir, "GeneralUser.sf2");

                            Uri destinationUri = Uri.fromFile(destFile);
                            // The retry writes to the same GeneralUser.sf2 path, shows a visible
                            // notification and is allowed on metered networks.
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                                    .setTitle(destFile.getName())// Title of the Download Notification
                                    .setDescription(AE5MobileActivity.m_activity.getString(R.string.download_progress_title))// Description of the Download Notification
                                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)// Visibility of the download Notification
                                    .setDestinationUri(destinationUri)// Uri of the destination file
                                    .setAllowedOverMetered(true);// Set if download is allowed on Mobile network
                            DownloadManager downloadManager= (DownloadManager) AE5MobileActivity.m_activity.getSystemService(Context.DOWNLOAD_SERVICE);
                            // The id returned by enqueue is stored in pendingStartTime and logged.
                            AE5MobileActivity.pendingStartTime = downloadManager.enqueue(request);// enqueue puts the download request in the queue.
                            AE5MobileActivity.logError("s_downloadID = " + AE5MobileActivity.pendingStartTime);
                        }
                    }
                }
            }
        }
        catch (final Exception e)
        {
            // Any failure in this UI step is reported through MiscGui.ShowException.
            MiscGui.ShowException("in onPostExecute DownloadSF2", e, true);
        }
    }
}
