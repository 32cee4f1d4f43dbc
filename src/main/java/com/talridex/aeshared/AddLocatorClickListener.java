/*
 * Button handler that asks DisplayCommon to offer adding a locator for the drum pattern display it
 * was built with.
 */
package com.talridex.aeshared;

import android.view.View;

final class AddLocatorClickListener implements View.OnClickListener {
	final DrumPatternDisplay display;

	AddLocatorClickListener(DrumPatternDisplay display) {
		this.display = display;
	}

	@Override
	public final void onClick(View view) {
	    DisplayCommon.askToAddLocator(display);
	}
}
