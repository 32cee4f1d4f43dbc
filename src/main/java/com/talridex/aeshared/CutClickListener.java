/*
 * Cut button handler: it calls OnCut(true, false) on the display and reports any thrown exception
 * through MiscGui.ShowException.
 */
package com.talridex.aeshared;

import android.view.View;

final class CutClickListener implements View.OnClickListener {
	final DrumPatternDisplay display;

	CutClickListener(DrumPatternDisplay display) {
this.display = display;
	}

	@Override
	public final void onClick(View view) {
		try {
			display.OnCut(true, false);
		} catch (Exception e) {
			MiscGui.ShowException("in onclick Cut", e, true);
		}
	}
}
