/*
 * Click handler that calls MiscGui.OnGrid and silently ignores any exception it throws, so no
 * error dialog appears.
 */
package com.talridex.aeshared;

import android.view.View;

final class GridButtonListener implements View.OnClickListener {

	final TimeLineDisplay display;

	GridButtonListener(final TimeLineDisplay l) {
		display = l;
	}

	@Override
	public final void onClick(View v) {
		try {
			MiscGui.OnGrid();
		} catch (Exception e) {
			// do nothing in this case!
		}
	}

}
