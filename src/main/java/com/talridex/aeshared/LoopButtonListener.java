/*
 * Click handler that calls DoLoop on the held timeline display and reports any exception through
 * MiscGui instead of throwing it.
 */
package com.talridex.aeshared;

import android.view.View;

final class LoopButtonListener implements View.OnClickListener {
	final TimeLineDisplay display;

	LoopButtonListener(final TimeLineDisplay l) {
		display = l;
	}

	@Override
	public final void onClick(final View v) {
		try {
			display.DoLoop();
		} catch (Exception e) {
			MiscGui.ShowException("in onClick loop button", e, true);
		}
	}
}
