/*
 * Click handler that runs the timeline display's copy action; exceptions are caught and shown by
 * MiscGui so a failed copy never escapes onClick.
 */
package com.talridex.aeshared;

import android.view.View;

final class CopyButtonListener implements View.OnClickListener {
	final TimeLineDisplay display;

	CopyButtonListener(final TimeLineDisplay timeLineDisplay) {
		this.display = timeLineDisplay;
	}

	@Override
	public final void onClick(View v) {
		try {
			display.OnCopy();
		} catch (Exception e) {
			MiscGui.ShowException("in onclick Copy", e, true);
		}
	}

}
