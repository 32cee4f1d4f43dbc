/*
 * Turns a choice in the grid size list into a drum pattern resolution of 2 to the power (which +
 * 3). A size equal to or finer than the current resolution is applied at once. A coarser one first
 * asks a yes/no question, and GridSizeConfirmation applies it on yes.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

final class GridSizeDialogListener implements DialogInterface.OnClickListener {
final DrumPatternDisplay display;

    GridSizeDialogListener(DrumPatternDisplay display) {
this.display = display;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only items 0 to 3 are handled; other values of which, such as negative dialog button
        // codes, are ignored.
        if ((which >= 0) && (which < 4)) {       
            double pwrf = which + 3;
            try {
                // Item 0 gives 8, 1 gives 16, 2 gives 32, and 3 gives 64.
                int gridSize = (int) Math.pow(2, pwrf);

                if (gridSize < display.getTrack().getDrumPatternResolution()) {
                    MiscGui.askQuestion(display.activityRef.get(), AE5MobileActivity.m_activity.getString(StringIds.coarserGridQuestion), display.activityRef.get().getString(android.R.string.yes), display.activityRef.get().getString(android.R.string.no),
                            new GridSizeConfirmation(this, gridSize)
                    );
                } else {
                    display.getTrack().setDrumPatternResolution(gridSize, true);
                    display.refreshZoom(false);
                }               

            } catch (Exception e) {
                MiscGui.ShowException("in selectGrid onClick", e, true);
            }
        }
    }
}
