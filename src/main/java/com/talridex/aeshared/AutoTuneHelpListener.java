package com.talridex.aeshared;

import android.view.View;

/**
 * Callback for clicking on the help button
 *
 */
final class AutoTuneHelpListener implements View.OnClickListener {
	final AutoTuneViewer  viewer;
	
	/** Create help button clicked listener
	 * @param viewer Parent pane
	 */
	AutoTuneHelpListener(AutoTuneViewer  viewer) {
		this.viewer = viewer;
	}
	
	@Override
	public final void onClick(View v) {
		// Any exception while showing the help text is swallowed, so a click on the help button
		// never propagates an error.
		try {
			MiscGui.showTextBlock(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(Strings.autoTuneHelpTitle), AE5MobileActivity.m_activity.getString(Strings.autoTuneHelpText));
		} catch (Exception ev) {
		}
	}
}
