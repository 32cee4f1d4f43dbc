/*
 * Undo button handler: it calls DrumPatternDisplay.performUndo for the held display and reports
 * any exception through MiscGui.ShowException.
 */
package com.talridex.aeshared;

import android.view.View;

final class UndoClickListener implements View.OnClickListener {
	final DrumPatternDisplay display;

	UndoClickListener(DrumPatternDisplay display) {
		this.display = display;
	}

	@Override
	public final void onClick(View view) {
		try {
			DrumPatternDisplay.performUndo(display);
		} catch (Exception e) {
			MiscGui.ShowException("in DoUndo MIDI", e, true);
		}
	}
}
