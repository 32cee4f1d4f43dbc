/*
 * Takes the marker name typed into the prompt that AddMarkerRunnable opens. Unless no name came
 * back, it adds a locator at the frame time captured when the prompt opened, then redraws the
 * time-code strip.
 */
package com.talridex.aeshared;

import com.talridex.aenative.AudioEngineApi;

final class AddMarkerCallback implements MessageListener {

	final AddMarkerRunnable owner;
	final long time;

	AddMarkerCallback(AddMarkerRunnable owner, long time) {
		this.owner = owner;
		this.time = time;
	}

	@Override
	public void onText(String name) {
		if (name != null) {
			// The frame time is narrowed to int for addLocator.
			AudioEngineApi.getCurrentProject().getMarkers().addLocator((int) time, true,
					-1, false, name);
			// Without a display from the runnable, the redraw goes to the viewer shown in the
			// activity's graphics view, and only when that viewer is an IDisplay.
			if (owner.display != null) {
				owner.display.drawTimeCodeRastPort(true);
			} else {
				if (AE5MobileActivity.m_activity.gfxView.getViewer() != null) {
					if (AE5MobileActivity.m_activity.gfxView.getViewer() instanceof IDisplay) {
						((IDisplay) AE5MobileActivity.m_activity.gfxView.getViewer()).drawTimeCodeRastPort(true);
					}
				}
			}
		}
	}

	@Override
	public void onCancel() {
	}

}
