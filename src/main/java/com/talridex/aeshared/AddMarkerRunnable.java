/*
 * Captures the current time in frames and opens a text prompt filled in with a default marker
 * name. The time goes to AddMarkerCallback, which creates the marker once a name is entered.
 */
package com.talridex.aeshared;

import com.talridex.aenative.AudioEngineApi;

final class AddMarkerRunnable implements Runnable {
	final IDisplay display;

	AddMarkerRunnable(IDisplay display) {
		this.display = display;
	}

	// @see java.lang.Runnable#run()
	@Override
	public void run() {
		long time;
		// While only recording, the time comes from the engine's seconds clock converted to
		// frames; otherwise it is the project's time marker.
		if (AudioPlayer.isRecordingOnly())
			time = AudioEngineApi.secondsToFrames(AudioEngineApi.getSeconds());
		else
			time = AudioEngineApi.getCurrentProject().getMarkers().getTimeMarker().getTimeFrames();

		// The next locator ID is appended to the name prefix, so each default name carries a fresh
		// number.
		int nMarkers = AudioEngineApi.getCurrentProject().getMarkers().getNewLocatorID();

		MiscGui.askForText(
				AE5MobileActivity.m_activity.getString(StringIds.addMarkerTitle),
				AE5MobileActivity.m_activity.getString(StringIds.markerNamePrefix)
						+ nMarkers, AE5MobileActivity.m_activity, -1,
				new AddMarkerCallback(this, time), null);
	}

}
