/*
 * Opens the display's grid dialog on click; any exception from showGridDialog is caught and
 * dropped without a message.
 */
package com.talridex.aeshared;

import android.view.View;

final class DisplayActionClickListener implements View.OnClickListener {
final DrumPatternDisplay display;

    DisplayActionClickListener(DrumPatternDisplay display) {
this.display = display;
    }

    @Override
    public final void onClick(View view) {
        try {
            display.showGridDialog();
        } catch (Exception e) {
        }
    }
}
