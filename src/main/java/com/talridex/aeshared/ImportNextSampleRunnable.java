/*
 * Continues a batch import by importing the list entry after the one at index, cast to a String
 * path.
 */
package com.talridex.aeshared;

import java.util.ArrayList;

/**
 * Imports the next sample in a list of samples
 */
final class ImportNextSampleRunnable implements Runnable {

    private final int index;
    private final ArrayList fileList;
    private final boolean overwrite;

    ImportNextSampleRunnable(int index, ArrayList fileList, boolean overwrite) {
        this.index = index;
        this.fileList = fileList;
        this.overwrite = overwrite;
    }

    @Override
    public void run() {
        try {
            // index is the sample just handled, so index 2 imports entry 3. Past the end, get
            // throws, and the exception is logged here, which ends the batch.
            int newSampleIndex = index + 1;
            SampleImporter.importSample((String) fileList
                    .get(newSampleIndex), overwrite,
                    fileList, newSampleIndex);
        } catch (Exception e) {
            AE5MobileActivity.logError("Exception in importNextSample: "
                    + e);
        }
    }
}
