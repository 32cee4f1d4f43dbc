/*
 * StateHandler for a cut choice: onShow performs the cut on the held display with false and onHide
 * with true.
 */
package com.talridex.aeshared;

final class CutMenuCallback implements StateHandler {
	final DrumPatternDisplay display;
	CutMenuCallback(DrumPatternDisplay display) {
		this.display = display;
	}

	@Override
	public final void onShow() {
		display.performCutCommand(false);
	}

	@Override
	public final void onHide() {
		display.performCutCommand(true);
	}
}
