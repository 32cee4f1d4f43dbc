/*
 * Click handler that pastes into the timeline display, reporting any exception through MiscGui
 * rather than throwing it.
 */
package com.talridex.aeshared;

import android.view.View;

final class PasteButtonListener implements View.OnClickListener {
	final TimeLineDisplay display;

	PasteButtonListener(final TimeLineDisplay timeLineDisplay) {
		this.display = timeLineDisplay;
	}

	@Override
	public final void onClick(View v) {
		try {
			// The paste position comes from the current project's time marker frames and the
			// target from the display's selected track, both read at click time.
			display.OnPaste(true, false,
					com.talridex.aenative.AudioEngineApi.getCurrentProject().getMarkers().getTimeMarker().getTimeFrames(), display.selectedTrack, false);
		} catch (Exception e) {
			MiscGui.ShowException("in onclick Paste", e, true);
		}
	}

}
