/*
 * Moves the project's time marker to the marker picked in a dialog, copying both its frame and its
 * beat time, then redraws the timeline. The clicked position indexes items directly, and a null
 * entry changes nothing.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.MarkerEntry;

import java.util.ArrayList;

final class MarkerChoiceListener implements DialogInterface.OnClickListener {
	final ArrayList items;
	final IDisplay display;

	MarkerChoiceListener(ArrayList items, IDisplay display) {
		this.items = items;
		this.display = display;
	}

	@Override
	public void onClick(DialogInterface dialog, int ii) {
		MarkerEntry entry = (MarkerEntry) items.get(ii);
		if (entry != null) {
			AudioEngineApi.getCurrentProject().getMarkers().getTimeMarker().setTime(entry.getTimeFrames(), entry.getTimeBeats());
			display.redrawTimeLine(true);
		}
	}
}
