/*
 * Handles the confirm button of a sample cleanup dialog. Every sample whose row is checked in the
 * list is deleted through AudioEngineApi. If at least one was deleted, the undo history is cleared
 * and the current project is saved to its file in the session's project directory. The dialog then
 * closes.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListView;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.CommandHistory;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.SampleVector;

import java.io.File;

final class CleanUpProjectClickListener implements View.OnClickListener {
    final ListView listView;
    final SampleVector samples;
    final AlertDialog dialog;
    final AE5MobileActivity activity;

    CleanUpProjectClickListener(AE5MobileActivity activity, ListView listView,
            SampleVector samples, AlertDialog dialog) {
        this.activity = activity;
        this.listView = listView;
        this.samples = samples;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            boolean modified = false;

            // A SparseBooleanArray from getCheckedItemPositions can hold entries whose value is
            // false, for rows that were checked and then unchecked, so each entry's value is
            // tested and not just its key.
            SparseBooleanArray checks = listView.getCheckedItemPositions();
            for (int i = 0; i < checks.size(); i++) {
                if (checks.valueAt(i)) {
                    // The list position indexes samples directly, so the list rows must be in the
                    // same order as the vector.
                    int position = checks.keyAt(i);

                    AE5MobileActivity.appendLog("User chose to clean up project sample " + samples.get(position).getOnlyFileName());
                    AudioEngineApi.deleteSample(samples.get(position));
                    modified = true;
                }

            }

            // With nothing checked, the history is kept and the project is neither touched nor
            // saved; the dialog just closes.
            if (modified == true) {
                CommandHistory.getInstance().clear();

                File file = new File(GlobalSession.getInstance()
                        .getProjectDirectory(), AudioEngineApi
                        .getCurrentProject().getFileName());
                
        	    String fullServerPath = file.getAbsolutePath();
        	    AE5MobileActivity.appendLog("User chose to clean up project " + fullServerPath);
                AE5ProjectIO.saveProject(fullServerPath, true, false);
            }
            // If any earlier step throws, this dismiss is skipped and the dialog stays open while
            // the error is shown.
            dialog.dismiss();

        } catch (Exception e) {
            MiscGui.ShowException("in onClick CleanUpProject", e, true);
        }
    }
}
