/*
 * Validates the name and adds the .mid extension, then exports at once or, if the file already
 * exists, asks first and leaves the export to a MidiExportConfirm holding the file.
 */
package com.talridex.aeshared;

import android.widget.Toast;

import java.io.File;

/**
 * Receives the typed MIDI export file name through onText and writes the file into the project's
 * Samples folder.
 */
final class MidiExportCallback implements MessageListener {
    @Override
    public void onCancel() {
    }

    @Override
    public void onText(String filename) {
        try {
            // Reject empty names, paths and project file names
            if (filename.length() <= 0 || filename.contains("/") || filename.contains(".prj")) {
                AE5MobileActivity activity = AE5MobileActivity.m_activity;
                Toast.makeText(activity, activity.getString(StringIds.invalidFileName), Toast.LENGTH_SHORT).show();
                return;
            }
            // The extension test ignores case, so "TAKE.MID" stays as is, while "take1" becomes
            // "take1.mid".
            if (!filename.toLowerCase().endsWith(".mid")) {
                filename = filename + ".mid";
            }
            // The target path is the project directory plus "/Samples", then the name.
            File file = new File(com.talridex.aenative.GlobalSession.getInstance().getProjectDirectory() + "/Samples", filename);
            if (file.exists()) {
                AE5MobileActivity activity = AE5MobileActivity.m_activity;
                // The question text and button labels are read from resources at call time.
                MiscGui.askQuestion(activity, activity.getResources().getString(StringIds.fileExistsQuestion), AE5MobileActivity.m_activity.getResources().getString(android.R.string.ok), AE5MobileActivity.m_activity.getResources().getString(android.R.string.cancel), new MidiExportConfirm(this, file));
            } else {
                Misc.exportMidiFile(file.getAbsolutePath());
            }
        } catch (Exception e) {
            // Any failure, including a null name reaching length(), is reported through
            // ShowException.
            MiscGui.ShowException("in exportMIDIFile2", e, true);
        }
    }
}
