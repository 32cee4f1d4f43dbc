/*
 * Handles a file selection. It saves the working directory in the default shared preferences, then
 * passes the first path, the sample flag and the whole list to SampleImporter.importSample
 * starting at index 0; any exception, including one from an empty list, is shown through MiscGui.
 */
package com.talridex.aeshared;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

final class SelectListener implements FileSelectionListener {
    final AE5MobileActivity activity;

    SelectListener(AE5MobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFilesSelected(ArrayList<String> filePaths, String workingDirectory, boolean doSample) {
        try {
            // Store the import directory in the preferences
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
            AE5MobileActivity.storeImportDirectory(preferences, workingDirectory);

            SampleImporter.importSample(filePaths.get(0), doSample, filePaths, 0);
        } catch (Exception e) {
            MiscGui.ShowException("in onSelect", e, true);
        }
    }
}
