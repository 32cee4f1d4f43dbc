/*
 * Refreshes whatever the current viewer shows of track state after a track changes: the timeline's
 * left pane, the mixer's selection or the virtual keyboard's keys. Which part is refreshed depends
 * on the viewer's type. Exceptions are caught and logged, so a failed refresh does not propagate
 * out of run.
 */
package com.talridex.aeshared;

final class InvalidateBusRunnable implements Runnable {

	final boolean forced;
	final int trackIndex;

	InvalidateBusRunnable(boolean forced, int trackIndex) {
		this.forced = forced;
		this.trackIndex = trackIndex;
	}

	// @see java.lang.Runnable#run()
	@Override
	public void run() {
		try {
			ViewerComponent viewer = AE5MobileActivity.m_activity.gfxView.getViewer();
			if (viewer != null) {
				if (viewer instanceof TimeLineDisplay) {
					// On the timeline, the left pane is invalidated only when not forced and the
					// track is the selected one, or when trackIndex is -1.
					if (!forced
							&& ((AE5MobileActivity.m_activity.gfxView
									.getTimeLineDisplay()
									.GetSelectedTrack() == trackIndex)
							|| (trackIndex == -1))) {
						TimeLineGadget mlpm = AE5MobileActivity.m_activity.gfxView.getTimeLineLeftPane();
						if (mlpm != null) {
							mlpm.invalidate();
						}
					}
				} else {
					if  (viewer instanceof MixerPanel) {
						((MixerPanel) viewer).updateSelection(forced, trackIndex);
					} else if  (viewer instanceof VirtualKeyboardPanel) {
						((VirtualKeyboardPanel) viewer).invalidateKeys();
					}
				}
			}
		} catch (Exception ex) {
			AE5MobileActivity.logError("Exception in invalidateBus "
					+ ex);
		}
	}

}
