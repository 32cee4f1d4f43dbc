/*
 * Converts an MP3 source into a WAV destination with the native engine, then imports the
 * destination path at the same place in the batch. On failure it posts a ShowCopyFailedRunnable to
 * the UI thread, which closes the progress window and shows a conversion-failed toast.
 */
package com.talridex.aeshared;

import com.talridex.aenative.AudioEngineApi;

import java.io.File;
import java.util.ArrayList;

/**
 * Converts a source file into a destination file and imports the result
 */
final class CopyFileAndImportRunnable implements Runnable {
    private final File source, destination;
    private final boolean overwrite;
    private final ArrayList fileList;
    private final int index;

    CopyFileAndImportRunnable(File source, File destination, boolean overwrite, ArrayList fileList, int index) {
        this.source = source;
        this.destination = destination;
        this.overwrite = overwrite;
        this.fileList = fileList;
        this.index = index;
    }

    @Override
    public void run() {
        if (AudioEngineApi.convertMp3ToWav(source.getAbsolutePath(),
                destination.getAbsolutePath())) {
            SampleImporter.importFileFromPath(destination.getAbsolutePath(),
                    overwrite, fileList, index);
        } else {
            // With no activity the failure shows nothing, and the batch does not continue.
            if (AE5MobileActivity.m_activity != null) {
                AE5MobileActivity.m_activity
                        .runOnUiThread(new ShowCopyFailedRunnable(this)
                        );
            }
        }
    }
}
