package com.talridex.aeshared;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Copies a file scheduled for being imported
 */
final class CopyFileTask extends AsyncTask<File, Double, Boolean> {

    /**
     * These fields are handed unchanged to ImportAfterCopyRunnable once the copy succeeds.
     */
    final boolean move;
    final File destination;
    final boolean overwrite;
    final ArrayList fileList;
    final int index;

    CopyFileTask(boolean move, File destination, boolean overwrite, ArrayList fileList, int index) {
        this.move = move;
        this.destination = destination;
        this.overwrite = overwrite;
        this.fileList = fileList;
        this.index = index;
    }

    @Override
    protected Boolean doInBackground(File... params) {
        // Runs on the AsyncTask worker thread; params[0] is the source and params[1] the
        // destination.
        return copyFile(params);
    }

    /**
     * Copies the contents of a file
     *
     * @param params source file and destination
     * @return true if the copy succeeded
     */
    private Boolean copyFile(File... params) {
        InputStream is = null;
        OutputStream os = null;
        try {
            long totalBytes = params[0].length();
            is = new FileInputStream(params[0]);
            os = new FileOutputStream(params[1]);

            long counter = 0;
            // Progress is blocks written over the 128 KiB blocks in the file, counting a partial
            // last block. For example, a 262144-byte file has 2 blocks, so the two reads report
            // 0.5 and then 1.0.
            final long totalNumBlocks = (totalBytes + 131071L) / 131072L;
            byte data[] = new byte[131072];
            int count;

            while ((count = is.read(data)) > 0) {
                os.write(data, 0, count);
                counter++;

                // publishing the progress....
                publishProgress((double) counter / (double) totalNumBlocks);
            }

            // The streams are also closed in the finally block; any exception returns false, which
            // onPostExecute reports as a failed import.
            is.close();
            os.close();

            return true;
        } catch (Exception e) {
            AE5MobileActivity.appendLog("Exception in copy " + e.getMessage());
            return false;
        } finally {
            closeQuietly(is);
            closeQuietly(os);
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            // ignored; the copy result is already decided
        }
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before the copy starts, so the window is open before the first
        // progress update.
        Progress.openProgressWindow(AE5MobileActivity.m_activity.getResources()
                .getString(StringIds.importingFile));
    }

    @Override
    protected void onPostExecute(Boolean result) {
        try {
            Progress.closeProgressWindow();
            // onPostExecute runs on the UI thread, so the toast can be shown directly. The import
            // itself is moved to a new thread.
            if (result) {
                AE5MobileActivity act = AE5MobileActivity.m_activity;
                Toast toast = Toast.makeText(
                        act,
                        act.getResources().getString(
                                StringIds.fileCopied), Toast.LENGTH_SHORT);
                toast.show();

                // Import the copied file on a separate thread
                new Thread(new ImportAfterCopyRunnable(this)).start();
            } else {
                if (AE5MobileActivity.m_activity != null) {
                    AE5MobileActivity act = AE5MobileActivity.m_activity;
                    Toast toast = Toast.makeText(
                            act,
                            act.getResources().getString(
                                    StringIds.importFailed), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        } catch (Exception e) {
            AE5MobileActivity.logError("Exception in onPostExecute ImportSample/CopyFileTask");
        }
    }

    @Override
    protected void onProgressUpdate(Double... progress) {
        // Only the first value of each publishProgress call is used.
        Progress.updateProgress(progress[0]);
    }
}
