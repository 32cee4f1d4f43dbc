/*
 * Downloads a shop preview on a background thread into a fixed shopdemo.mp3 in the base directory,
 * then plays that file on the UI thread through the shop's shared previewPlayer. doInBackground
 * records loadedPath only after a full copy. onPostExecute replaces any old player, sets the demo
 * button to its stop text and wires prepared and completion listeners. Download failures are
 * handed to DownloadErrorRunnable on the UI thread, which deletes the partial file named by
 * downloadPath.
 */
package com.talridex.aeshared;

import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.widget.Button;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

final class SoundFontDemoDownloadTask extends AsyncTask {
    final SoundFontShop owner;
    /**
     * Non-null only after a complete download; onPostExecute plays nothing while it is null.
     */
    String loadedPath = null;
    /**
     * Set as soon as the target file is chosen, so the error handler can delete a half-written
     * file.
     */
    String downloadPath = null;

    /**
     * The byte argument is ignored; construction goes through the private constructor.
     */
    SoundFontDemoDownloadTask(SoundFontShop owner, byte unused) {
        this(owner);
    }

    private SoundFontDemoDownloadTask(SoundFontShop owner) {
        this.owner = owner;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return downloadDemo((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // downloadDemo returns a non-null Boolean on every path, so this unboxing never meets
        // null.
        Boolean bSuccess = (Boolean) result;
        try {
            if (AE5MobileActivity.m_activity != null && bSuccess.booleanValue() && this.loadedPath != null) {
                if (this.owner.previewPlayer != null) {
                    this.owner.previewPlayer.release();
                }
                this.owner.previewPlayer = new MediaPlayer();
                this.owner.previewPlayer.setAudioStreamType(3);
                this.owner.previewPlayer.setDataSource(this.loadedPath);
                this.owner.previewPlayer.setOnPreparedListener(new DownloadPreparedListener(this));
                // prepareAsync returns at once; DownloadPreparedListener starts playback once the
                // file is ready.
                this.owner.previewPlayer.prepareAsync();
                Button demoBtn = (Button) this.owner.dialogView.findViewById(ViewIds.playDemoButton);
                if (demoBtn != null) {
                    demoBtn.setText(AE5MobileActivity.m_activity.getString(StringIds.stopDemo));
                }
                this.owner.previewPlayer.setOnCompletionListener(new DownloadCompletionListener(this, demoBtn));
            }
        } catch (IOException e) {
            MiscGui.DoMessage("Failure playing demo song, make sure you have Internet connection!");
        } catch (Exception e2) {
            MiscGui.ShowException("in onPostExecute DownloadAndPlay SoundFontShop, m_fileLoaded =  " + this.loadedPath, e2, true);
        }
    }

    private Boolean downloadDemo(String... aurl) {
        InputStream input = null;
        OutputStream output = null;
        try {
            URL url = new URL(Servers.url(aurl[0]));
            url.openConnection().connect();
            input = new BufferedInputStream(url.openStream());
            if (AE5MobileActivity.m_activity != null) {
                File basePath = AE5MobileActivity.getBaseDirectory(true, AE5MobileActivity.m_activity);
                if (basePath != null && basePath.exists()) {
                    // The name is fixed and the old file is deleted first, so each download
                    // replaces the previous preview.
                    this.downloadPath = new File(basePath, "shopdemo.mp3").getAbsolutePath();
                    MiscGui.DeleteFile(this.downloadPath);
                    output = new FileOutputStream(this.downloadPath);
                    byte[] data = new byte[4096];
                    // Copies in 4096-byte chunks until read returns -1, writing only the count
                    // actually read each time.
                    while (true) {
                        int count = input.read(data);
                        if (count == -1) {
                            break;
                        }
                        output.write(data, 0, count);
                    }
                    output.flush();
                    output.close();
                    input.close();
                    this.loadedPath = this.downloadPath;
                    return Boolean.TRUE;
                }
            }
            input.close();
            return Boolean.FALSE;
        } catch (Exception e) {
            closeQuietly(output);
            closeQuietly(input);
            if (AE5MobileActivity.m_activity != null) {
                AE5MobileActivity.m_activity.runOnUiThread(new DownloadErrorRunnable(this, e));
            }
            return Boolean.FALSE;
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    protected final void onProgressUpdate(Object[] progress) {
    }

    @Override
    protected final void onPreExecute() {
    }
}
