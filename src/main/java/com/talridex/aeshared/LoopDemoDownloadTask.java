/*
 * Downloads a shop demo in the background to a file in the app's base directory, then plays it
 * from that file on the UI thread. download sets filePath as soon as the target path is known, but
 * sets sourceUrl only after a complete copy. onPostExecute needs both a true result and a non-null
 * sourceUrl before it creates a MediaPlayer on the shared LoopShop, where other listeners can stop
 * it. On an exception, the error goes to LoopDemoDownloadErrorReporter on the UI thread, which
 * uses filePath to remove a partial file.
 */
package com.talridex.aeshared;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.widget.Button;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

final class LoopDemoDownloadTask extends AsyncTask {
    final LoopShop owner;
    String sourceUrl = null;
    String filePath = null;

    LoopDemoDownloadTask(LoopShop _owner)
    {
        owner = _owner;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return download((String[]) params);
    }

    /**
     * Returns true only when the base directory exists and the whole stream has been copied; a
     * missing activity or directory falls through to false without any report.
     */
    private Boolean download(String... urls) {
        InputStream input = null;
        OutputStream output = null;
        try {
            // Only the first URL is used, and it is passed through Servers.url before it is
            // opened.
            URL url = new URL(Servers.url(urls[0]));
            URLConnection connection = url.openConnection();
            connection.connect();

            // download the file
            input = new BufferedInputStream(url.openStream());

            // Output stream
            if (AE5MobileActivity.m_activity != null) {
                File storeDir = AE5MobileActivity.getBaseDirectory(true, AE5MobileActivity.m_activity);
                if (storeDir != null && storeDir.exists()) {
                    filePath = new File(storeDir, "shopdemo.mp3").getAbsolutePath();
                    // Any earlier demo file is removed first so the new copy starts empty.
                    MiscGui.DeleteFile(filePath);

                    output = new FileOutputStream(filePath);

                    // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                    byte data[] = new byte[4096];
                    int count;
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }

                    output.flush();
                    output.close();
                    input.close();
                    sourceUrl = filePath;
                    return true;
                }
            }
        } catch (Exception e) {
            final Exception ex = e;
            if (AE5MobileActivity.m_activity != null) {
                AE5MobileActivity.m_activity.runOnUiThread(new LoopDemoDownloadErrorReporter(this, ex));
            }
        } finally {
            // Closing again here releases the streams on the exception path as well; errors from
            // close are ignored.
            try { if (output != null) output.close(); } catch (IOException ignored) { }
            try { if (input != null) input.close(); } catch (IOException ignored) { }
        }

        return false;
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean b = (Boolean)result;
        try {
            // All three conditions must hold, so a failed download or a missing activity never
            // creates a player.
            if (AE5MobileActivity.m_activity != null && b && sourceUrl != null) {
                owner.player = new MediaPlayer();
                owner.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                owner.player.setDataSource(sourceUrl);
                owner.player.setOnPreparedListener(new LoopDemoPreparedListener(this));
                // LoopDemoPreparedListener starts playback once preparation finishes.
                owner.player.prepareAsync();

                // Set a "stop" button
                Button playButton = (Button) owner.shopView.findViewById(ViewIds.playDemoButton);
                // The button may be missing from the current shop view, in which case only its
                // label change is skipped.
                if (playButton != null)
                    playButton.setText("Stop");
            }
        } catch(IOException e) {
            // setDataSource can throw IOException for an unreadable file; that case gets a
            // playback error dialog instead of the generic exception report.
            MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.demoPlaybackError));
        } catch(Exception ex) {
            MiscGui.ShowException("in onPostExecute DownloadAndPlay", ex, true);
        }
    }
}
