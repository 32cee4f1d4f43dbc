/*
 * Opens the presets dialog for the viewer's current source when its view is clicked, and silently
 * ignores any exception this raises.
 */
package com.talridex.aeshared;

import android.view.View;

final class AutoTunePresetsClickListener implements android.view.View.OnClickListener {
	final AutoTuneViewer viewer;
	AutoTunePresetsClickListener(AutoTuneViewer viewer) {
		this.viewer = viewer;
	}
	@Override
	public final void onClick(View v) {
		try {
			MiscGui.openPresetsDialog(viewer.getSource(), null);
		} catch (Exception ex) {

		}
	}
}
