/*
 * When clicked, shows the reverb help title and text as a text block on the shared activity. Any
 * exception from this is caught and ignored.
 */
package com.talridex.aeshared;

import android.view.View;

final class ReverbHelpClickListener implements android.view.View.OnClickListener {
	ReverbHelpClickListener(TB_ReverbViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View view) {
		try {
			MiscGui.showTextBlock(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.reverbHelpTitle), AE5MobileActivity.m_activity.getString(StringIds.reverbHelpText));
		}
		catch(Exception exception) { }
	}

	final TB_ReverbViewer viewer;
}
