/*
 * Click handler that runs the timeline display's cut action with arguments true and false,
 * reporting any exception through MiscGui rather than throwing it.
 */
package com.talridex.aeshared;

import android.view.View;

final class CutButtonListener implements View.OnClickListener {
	final TimeLineDisplay display;

	CutButtonListener(final TimeLineDisplay timeLineDisplay) {
		this.display = timeLineDisplay;
	}

	@Override
	public final void onClick(View v) {
		try {
			display.OnCut(true, false);
		} catch (Exception e) {
			MiscGui.ShowException("in onclick Cut", e, true);
		}
	}

}
