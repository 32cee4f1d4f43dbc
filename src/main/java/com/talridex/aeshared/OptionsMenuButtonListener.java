package com.talridex.aeshared;

import android.view.View;

/** The load/save button while the piano roll shows: opens its options menu. */
final class OptionsMenuButtonListener implements View.OnClickListener {
    final PianoRollView view;

    OptionsMenuButtonListener(PianoRollView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        PianoRollView.showOptionsMenu(view);
    }
}
