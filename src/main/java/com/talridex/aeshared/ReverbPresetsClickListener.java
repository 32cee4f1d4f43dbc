/*
 * When clicked, opens the presets dialog for the reverb viewer's source, passing null as the
 * second argument. Any exception is caught and ignored.
 */
package com.talridex.aeshared;

import android.view.View;

final class ReverbPresetsClickListener implements android.view.View.OnClickListener {
	ReverbPresetsClickListener(TB_ReverbViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View view) {
		try {
			MiscGui.openPresetsDialog(viewer.getSource(), null);
		}
		catch(Exception exception) { }
	}

	final TB_ReverbViewer viewer;
}
