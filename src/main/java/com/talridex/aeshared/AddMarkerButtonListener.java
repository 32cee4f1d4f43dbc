/*
 * Click handler that asks the user to add a locator on the held timeline display, showing any
 * exception through MiscGui instead of letting it escape onClick.
 */
package com.talridex.aeshared;

import android.view.View;

final class AddMarkerButtonListener implements View.OnClickListener {
	final TimeLineDisplay display;

	AddMarkerButtonListener(final TimeLineDisplay l) {
		display = l;
	}

	@Override
	public final void onClick(View v) {
		try {
			DisplayCommon.askToAddLocator(display);
		} catch (Exception e) {
			MiscGui.ShowException("in onClick add marker button", e, true);
		}
	}
}
