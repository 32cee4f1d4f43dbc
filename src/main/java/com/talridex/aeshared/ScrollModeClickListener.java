/*
 * Switches the display into scroll mode on click and reports any exception through
 * MiscGui.ShowException.
 */
package com.talridex.aeshared;

import android.view.View;

final class ScrollModeClickListener implements View.OnClickListener {
	final DrumPatternDisplay display;

	ScrollModeClickListener(DrumPatternDisplay display) {
		this.display = display;
	}

	@Override
	public final void onClick(View view) {
		try {
			display.DoScrollMode();
		} catch (Exception e) {
			MiscGui.ShowException("in ScrollButton DrumPatternDisplay onClick", e, true);
		}
	}
}
