/*
 * Closes the chooser dialog without changing the session's setup or the stored preference.
 */
package com.talridex.aeshared;

import android.view.View;

final class RemoteSetupCancelListener implements View.OnClickListener {
	final MidiRemoteSetupDialog dialog;

	RemoteSetupCancelListener(MidiRemoteSetupDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dialog.dismiss();
	}
}
