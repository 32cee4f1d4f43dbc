/*
 * Maps a tap in the list of iconless actions back to its action. The list order is fixed: undo,
 * redo, loop, grid, track chooser, add locator. Each action is tied to one button field and counts
 * only when that button is null. which is matched against a running count of the null buttons in
 * that order, so the list shown must use the same order. For example, if only splitButton and
 * spareButton2 are null, 0 is redo and 1 is the track chooser.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

final class IconlessItemsDialogListener implements DialogInterface.OnClickListener {
/**
 * The second constructor argument; only the track chooser receives it.
 */
final DrumPatternDisplay otherDisplay;
final DrumPatternDisplay display;

    IconlessItemsDialogListener(DrumPatternDisplay drumPatternDisplay, DrumPatternDisplay drumPatternDisplay1) {
display = drumPatternDisplay;
otherDisplay = drumPatternDisplay1;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            // Position in the list of the next action whose button is absent.
            int currIndex = 0;
            if (display.undoButton == null) {
                if (which == currIndex)
                    DrumPatternDisplay.performUndo(display);
                currIndex++;
            }
            if (display.splitButton == null) {
                if (which == currIndex)
                    DrumPatternDisplay.performRedo(display);
                currIndex++;
            }
            if (display.loopButton == null) {
                if (which == currIndex)
                    display.DoLoop();
                currIndex++;
            }
            if (display.spareButton1 == null) {
                if (which == currIndex) {
                    // grid option
                    try {
                        // A grid failure is reported with its own message, and counting still goes
                        // on.
                        MiscGui.OnGrid();
                    } catch (Exception e) {
                        MiscGui.ShowException("in OnShowListOfItemsThatDoNotHaveAnIcon onClick grid", e, true);
                    }
                }
                currIndex++;
            }
            if (display.spareButton2 == null) {
                if (which == currIndex)
                    DisplayCommon.showTrackChooser(otherDisplay);
                currIndex++;
            }            
            if (display.spareButton3 == null) {
                if (which == currIndex)
                    DisplayCommon.askToAddLocator(display);
                currIndex++;
            }
        } catch (Exception e) {
           MiscGui.ShowException("in OnShowListOfItemsThatDoNotHaveAnIcon onClick", e, true);
        }
    }
}
