/*
 * Copy button handler: it calls the display's OnCopy and reports any exception through
 * MiscGui.ShowException, so the exception does not reach the view.
 */
package com.talridex.aeshared;

import android.view.View;

final class CopyClickListener implements View.OnClickListener {
	final DrumPatternDisplay display;

	CopyClickListener(DrumPatternDisplay display) {
		this.display=display;
	}

    @Override
    public final void onClick(View view) {
        try {
        	display.OnCopy();
        } catch (Exception e) {
            MiscGui.ShowException("in onclick Copy", e, true);
        }
    }
}
