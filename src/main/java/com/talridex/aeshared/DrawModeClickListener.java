/*
 * Switches the display into draw mode on click, then shows the draw-mode hint through
 * MiscGui.showFirstTimeText under the key DrumPatternDrawModeHint; any error is shown.
 */
package com.talridex.aeshared;

import android.view.View;

final class DrawModeClickListener implements View.OnClickListener {
	final DrumPatternDisplay display;

	DrawModeClickListener(DrumPatternDisplay display) {
		this.display = display;
	}

	@Override
	public final void onClick(View view) {
		try {
			display.DoDrawMode();
			MiscGui.showFirstTimeText("DrumPatternDrawModeHint", StringIds.drumPatternDrawModeHint);
		} catch (Exception e) {
			MiscGui.ShowException("in m_drawButton DrumPatternDisplay onClick", e, true);
		}
	}
}
