/*
 * Switches the display into range mode on click, then shows the range-mode hint through
 * MiscGui.showFirstTimeText under the key DrumPatternRangeModeHint; any error is shown.
 */
package com.talridex.aeshared;

import android.view.View;

final class RangeModeClickListener implements View.OnClickListener {
	final DrumPatternDisplay display;

	RangeModeClickListener(DrumPatternDisplay display) {
		this.display = display;
	}

	@Override
	public final void onClick(View view) {
		try {
			display.DoRangeMode();
			MiscGui.showFirstTimeText("DrumPatternRangeModeHint", StringIds.drumPatternRangeModeHint);
		} catch (Exception e) {
			MiscGui.ShowException("in DPE: RangeButton onClick", e, true);
		}
	}
}
