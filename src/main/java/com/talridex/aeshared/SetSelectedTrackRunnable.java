/*
 * Runnable that applies a track selection on the timeline display, using the track index and show
 * flag captured at construction.
 */
package com.talridex.aeshared;

final class SetSelectedTrackRunnable implements Runnable {

	final TimeLineDisplay display;
	/**
	 * Track index passed unchanged to SetSelectedTrack when the runnable runs.
	 */
	final int origSelectedTrack;
	final boolean show;

	SetSelectedTrackRunnable(final TimeLineDisplay l, final int track,
							 final boolean doShow) {
		display = l;
		origSelectedTrack = track;
		show = doShow;
	}

	@Override
	public final void run() {
		try {
			// Does nothing when timeLineCanvas is null; exceptions are reported, not thrown.
			if (display.timeLineCanvas != null) {
				display.SetSelectedTrack(origSelectedTrack, show);
			}
		} catch (Exception e) {
			MiscGui.ShowException("in SetSelectedTrackMainThread", e, true);
		}
	}

}
