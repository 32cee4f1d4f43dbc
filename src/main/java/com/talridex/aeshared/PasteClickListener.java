/*
 * Paste button handler: it calls OnPaste(true, false) on the display and reports any thrown
 * exception through MiscGui.ShowException.
 */
package com.talridex.aeshared;

import android.view.View;

final class PasteClickListener implements View.OnClickListener {
    final DrumPatternDisplay display;

PasteClickListener(DrumPatternDisplay display) {
    this.display = display;
        }

        @Override
        public final void onClick(View view) {
            try {
                display.OnPaste(true, false);
            } catch (Exception e) {
                MiscGui.ShowException("in onclick Paste", e, true);
            }
        }
    }
