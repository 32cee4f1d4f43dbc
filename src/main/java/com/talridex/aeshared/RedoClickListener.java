/*
 * Redo button handler: it calls DrumPatternDisplay.performRedo for the held display and reports
 * any exception through MiscGui.ShowException.
 */
package com.talridex.aeshared;

import android.view.View;

final class RedoClickListener implements View.OnClickListener {
	final DrumPatternDisplay display;

	RedoClickListener(DrumPatternDisplay display) {
		this.display = display;
	}

	@Override
	public final void onClick(View view) {
		try {
			DrumPatternDisplay.performRedo(display);
		} catch (Exception e) {
			MiscGui.ShowException("in DoRedo MIDI", e, true);
		}
	}
}
