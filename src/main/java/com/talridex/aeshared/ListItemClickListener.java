/*
 * Maps a tapped row of the overflow list to an action for each toolbar control the display lacks.
 * Every absent control contributes its rows in a fixed order. The handler walks that order, taking
 * the action when the index reaches 0 and otherwise subtracting the rows consumed. Any index left
 * over after the last optional row opens the activity's edit menu.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

import com.talridex.aenative.AudioEngineApi;

final class ListItemClickListener implements DialogInterface.OnClickListener {
    final TimeLineDisplay display;
    final IDisplay target;

    ListItemClickListener(TimeLineDisplay display, IDisplay target) {
        this.display = display;
        this.target = target;
    }

    public final void onClick(DialogInterface dialogInterface, int item) {
        try {
            // Undo and redo rows both depend on undoButton being null, so they appear together.
            // Example: with no undo button and all other controls present, row 1 becomes 0 at the
            // redo check.
            if (display.undoButton == null) {
                if (item == 0) {
                    display.DoUndo();
                    return;
                }
                item--;
            }
            if (display.undoButton == null) {
                if (item == 0) {
                    display.DoRedo();
                    return;
                }
                item--;
            }
            // A missing copyButton adds two rows, both calling OnCut with the second flag false
            // then true, hence the subtraction of 2.
            if (display.copyButton == null) {
                if (item == 0) {
                    display.OnCut(false, false);
                    return;
                } else if (item == 1) {
                    display.OnCut(false, true);
                    return;
                } else {
                    item -= 2;
                }
            }
            if (display.cutButton == null) {
                if (item == 0) {
                    display.OnCopy();
                    return;
                }
                item--;
            }
            // The paste row exists only while allowPaste() holds; it pastes at the time marker's
            // frame position on the selected track.
            if (display.pasteButton == null && display.allowPaste()) {
                if (item == 0) {
                    display.OnPaste(true, false, AudioEngineApi.getCurrentProject().getMarkers().getTimeMarker().getTimeFrames(), display.selectedTrack, false);
                    return;
                }
                item--;
            }
            if (display.loopButton == null) {
                if (item == 0) {
                    display.DoLoop();
                    return;
                }
                item--;
            }
            if (display.spareButton1 == null) {
                if (item == 0) {
                    try {
                        MiscGui.OnGrid();
                        return;
                    } catch (Exception unused) {
                        MiscGui.ShowException("in onClick grid", unused, true);
                        return;
                    }
                } else {
                    item--;
                }
            }
            if (display.spareButton2 == null) {
                if (item == 0) {
                    DisplayCommon.showTrackChooser(target);
                    return;
                }
                item--;
            }
            if (display.spareButton3 == null) {
                if (item == 0) {
                    DisplayCommon.askToAddLocator(display);
                    return;
                }
                item--;
            }
            if (display.spareButton4 == null && item == 0) {
                display.showTempoHint();
                return;
            }
            // A negative remainder does nothing; any other index past the optional rows falls
            // through to the edit menu.
            if (item < 0) {
                return;
            }
            display.activityRef.get().showEditMenu();
        } catch (Exception e) {
            MiscGui.ShowException("in OnShowListOfItemsThatDoNotHaveAnIcon onClick", e, true);
        }
    }
}
