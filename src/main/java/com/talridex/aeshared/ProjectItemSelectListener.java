/*
 * Click handler for a dialog with a spinner. The spinner's selected position is passed as an index
 * to setSampleRateByIndex on the current output device, then the dialog is dismissed.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;

import com.talridex.aenative.GlobalSession;

final class ProjectItemSelectListener implements View.OnClickListener {
final AE5MobileActivity activity;
final Spinner spinner;
final AlertDialog dialog;

        ProjectItemSelectListener(AE5MobileActivity activity, Spinner spinner, AlertDialog dialog) {
this.activity = activity;
 this.spinner = spinner;
 this.dialog = dialog;
        }

        @Override
        public final void onClick(View view) {
            try {
                int index = spinner.getSelectedItemPosition();
                GlobalSession.getInstance().getAudioDeviceManager().getCurrentOutputDevice().setSampleRateByIndex(index);
                // Reached only if the rate was set; on an exception the dialog stays open and the
                // error is shown.
                dialog.dismiss();
            } catch (Exception e) {
                MiscGui.ShowException("in onClick ShowProjectItemsDialog", e, true);
            }
        }
    }
