/*
 * Handles the load/save menu. Choice 0 opens the project browser, 1 opens AE5ProjectIO's project
 * name dialog with false, and 2 opens the buffer size dialog on the activity held by the display's
 * reference. Any exception is shown through MiscGui.ShowException.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

	final class LoadSaveDialogListener implements DialogInterface.OnClickListener {
final DrumPatternDisplay display;

        LoadSaveDialogListener(DrumPatternDisplay display) {
this.display = display;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            try {
                if (which == 0) {
                    display.activityRef.get();
                    AE5MobileActivity.showProjectBrowser();
                } else if (which == 1) {
                    AE5ProjectIO.showProjectNameDialog(false);
                } else if (which == 2) {
                    display.activityRef.get().showBufferSizeDialog();
                }
            } catch (Exception e) {
                MiscGui.ShowException("in onLoadSaveButton onClick", e, true);
            }
        }
    }
