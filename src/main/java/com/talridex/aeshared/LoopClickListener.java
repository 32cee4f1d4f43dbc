/*
 * Click handler that calls the display's DoLoop, with no exception handling of its own.
 */
package com.talridex.aeshared;

import android.view.View;

final class LoopClickListener implements View.OnClickListener {
	final DrumPatternDisplay display;

	LoopClickListener(DrumPatternDisplay display) {
		this.display = display;
	}

	@Override
	public final void onClick(View view) {
	    display.DoLoop();
	}


}
