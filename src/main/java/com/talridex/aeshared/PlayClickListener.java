/*
 * Play button handler that calls the display's DoPlay unless AudioPlayer.checkRecordingState
 * returns true; exceptions are caught and dropped.
 */
package com.talridex.aeshared;

import android.view.View;

final class PlayClickListener implements View.OnClickListener {
	final DrumPatternDisplay display;

	PlayClickListener(DrumPatternDisplay display) {
		this.display = display;
	}

	@Override
	public final void onClick(View view) {
		try {
			// playback is not started while recording
			if (AudioPlayer.checkRecordingState())
				return;

			display.DoPlay();
		} catch (Exception e) {
		}
	}
}
