/*
 * Converts the source into a 16-bit WAV destination with the native engine, then imports the
 * destination path at the same batch position. If conversion fails it posts ShowMoveFailedRunnable
 * to the UI thread, which closes the progress window and shows an import-failed toast.
 */
package com.talridex.aeshared;

import com.talridex.aenative.AudioEngineApi;

import java.io.File;
import java.util.ArrayList;

final class MoveFileAndImportRunnable implements Runnable {
    private final File source, destination;
    private final boolean overwrite;
    private final ArrayList fileList;
    private final int index;

    MoveFileAndImportRunnable(File source, File destination, boolean overwrite, ArrayList fileList, int index) {
        this.source = source;
        this.destination = destination;
        this.overwrite = overwrite;
        this.fileList = fileList;
        this.index = index;
    }

    /**
     * Converts the source file into a 16 bits WAV destination file and
     * imports the result
     */
    @Override
    public void run() {
        if (AudioEngineApi.convertTo16bitWav(source.getAbsolutePath(),
                destination.getAbsolutePath())) {
            SampleImporter.importFileFromPath(destination.getAbsolutePath(),
                    overwrite, fileList, index);
        } else {
            // With no activity the failure shows nothing, and the batch stops here because the
            // next import is never reached.
            if (AE5MobileActivity.m_activity != null) {
                AE5MobileActivity.m_activity
                        .runOnUiThread(new ShowMoveFailedRunnable(this)
                        );

            }
        }
    }
}
