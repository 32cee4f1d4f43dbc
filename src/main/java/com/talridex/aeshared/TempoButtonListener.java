/*
 * Click handler that asks the timeline display to show its tempo hint, reporting any exception
 * through MiscGui rather than throwing it.
 */
package com.talridex.aeshared;

import android.view.View;

final class TempoButtonListener implements View.OnClickListener {
	final TimeLineDisplay display;

	TempoButtonListener(final TimeLineDisplay l) {
		display = l;
	}

	@Override
	public final void onClick(final View v) {
		try {
			display.showTempoHint();
		} catch (Exception e) {
			MiscGui.ShowException("in onClick m_tempoButton", e, true);
		}
	}
}
