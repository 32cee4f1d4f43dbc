/*
 * Applies the grid mode and grid size chosen in a dialog to the current project, redraws the
 * timeline, and closes the dialog. The mode comes from three radio buttons, with snap-to-grid used
 * when none of them is checked. The size comes from the spinner position, looked up in a fixed
 * table of engine codes.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.GridOption;

final class GridOptionsClickListener implements View.OnClickListener {
    final RadioButton noneRadioButton;
    final RadioButton visualRadioButton;
    final RadioButton regionRadioButton;
    final Spinner spinner;
    final AlertDialog alertDialog;

    GridOptionsClickListener(RadioButton noneRadioButton, RadioButton visualRadioButton, RadioButton regionRadioButton, Spinner spinner, AlertDialog alertDialog) {
        this.noneRadioButton = noneRadioButton;
        this.visualRadioButton = visualRadioButton;
        this.regionRadioButton = regionRadioButton;
        this.spinner = spinner;
        this.alertDialog = alertDialog;
    }

    public final void onClick(View view) {
        try {
            // The buttons are checked in order none, visual, region, so if more than one reads as
            // checked, the first one wins.
            if (this.noneRadioButton.isChecked()) {
                AudioEngineApi.getCurrentProject().setGridOption(GridOption.NO_GRID);
            } else if (this.visualRadioButton.isChecked()) {
                AudioEngineApi.getCurrentProject().setGridOption(GridOption.DISPLAY_GRID);
            } else if (this.regionRadioButton.isChecked()) {
                AudioEngineApi.getCurrentProject().setGridOption(GridOption.REGION_MAGNET);
            } else {
                AudioEngineApi.getCurrentProject().setGridOption(GridOption.SNAP_TO_GRID);
            }

            // Spinner positions map to the engine's grid size codes
            switch (this.spinner.getSelectedItemPosition()) {
                // For example, position 5 sets code 50 and position 7 sets 33. Positions outside 0
                // to 10, including -1 when nothing is selected, leave the grid size unchanged.
                case 0:
                    AudioEngineApi.getCurrentProject().setGridSize(21);
                    break;
                case 1:
                    AudioEngineApi.getCurrentProject().setGridSize(23);
                    break;
                case 2:
                    AudioEngineApi.getCurrentProject().setGridSize(24);
                    break;
                case 3:
                    AudioEngineApi.getCurrentProject().setGridSize(25);
                    break;
                case 4:
                    AudioEngineApi.getCurrentProject().setGridSize(26);
                    break;
                case 5:
                    AudioEngineApi.getCurrentProject().setGridSize(50);
                    break;
                case 6:
                    AudioEngineApi.getCurrentProject().setGridSize(51);
                    break;
                case 7:
                    AudioEngineApi.getCurrentProject().setGridSize(33);
                    break;
                case 8:
                    AudioEngineApi.getCurrentProject().setGridSize(34);
                    break;
                case 9:
                    AudioEngineApi.getCurrentProject().setGridSize(35);
                    break;
                case 10:
                    AudioEngineApi.getCurrentProject().setGridSize(36);
            }

            // The timeline is redrawn only after both settings are applied, so it shows the new
            // mode and size together.
            AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
        } catch (Exception e) {
            // Errors are reported with the flag that lets the program continue, and control falls
            // through to the dismiss.
            MiscGui.ShowException("in OnGrid()", e, true);
        }

        // The dismiss sits outside the try, so the dialog closes whether or not the settings were
        // applied.
        this.alertDialog.dismiss();
    }
}
