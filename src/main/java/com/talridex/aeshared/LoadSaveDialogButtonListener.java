package com.talridex.aeshared;

import android.view.View;

/** The load/save button while the drum pattern display shows: opens its load/save menu. */
final class LoadSaveDialogButtonListener implements View.OnClickListener {
    final DrumPatternDisplay display;

    LoadSaveDialogButtonListener(DrumPatternDisplay display) {
        this.display = display;
    }

    @Override
    public final void onClick(View v) {
        display.showLoadSaveMenu();
    }
}
