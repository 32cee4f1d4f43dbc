/*
 * Click handler that calls DoUndo on the held timeline display and shows any exception through
 * MiscGui instead of throwing it.
 */
package com.talridex.aeshared;

import android.view.View;

final class UndoButtonListener implements View.OnClickListener {
	final TimeLineDisplay display;

	UndoButtonListener(final TimeLineDisplay l) {
		display = l;
	}

	@Override
	public final void onClick(View v) {
		try {
			display.DoUndo();
		} catch (Exception e) {
			MiscGui.ShowException("in onclick Undo", e, true);
		}
	}

}
