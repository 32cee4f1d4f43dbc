package com.talridex.aeshared;

import android.content.DialogInterface;

/**
 * Display mode menu of the drum pattern: 0 shows the notes, 1 the velocity lane of the selected
 * sound. Other positions do nothing.
 */
final class DisplayModeDialogListener implements DialogInterface.OnClickListener {
    final DrumPatternDisplay display;

    DisplayModeDialogListener(DrumPatternDisplay display) {
        this.display = display;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            display.displayMode = DisplayMode.DISPLAY_NOTES;
            display.selectedInstrument = -1;
        } else if (which == 1) {
            display.displayMode = DisplayMode.DISPLAY_VELOCITY;
        } else
            return;
        display.DoDrawMode();
        display.DoMode();
    }
}
