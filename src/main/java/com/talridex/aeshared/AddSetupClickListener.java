/*
 * Forwards a click on the add button to the dialog's addSetup, which prompts for a name; any
 * exception from that call is reported through MiscGui.ShowException.
 */
package com.talridex.aeshared;

import android.view.View;
import android.widget.ArrayAdapter;

final class AddSetupClickListener implements View.OnClickListener {
	final MidiRemoteSetupDialog dialog;
	final ArrayAdapter adapter;

	AddSetupClickListener(MidiRemoteSetupDialog dialog, ArrayAdapter adapter) {
		this.dialog = dialog;
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		try {
			dialog.addSetup(adapter);
		} catch (Exception e) {
			MiscGui.ShowException("addButton MIDIRS", e, true);
		}
	}
}
