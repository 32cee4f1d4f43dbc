/*
 * Handles the velocity options dialog. Its only choice, item 0, opens an integer entry seeded with
 * the slider's current value and sends the typed text to VelocityInputListener.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

final
class VelocityDialogListener implements DialogInterface.OnClickListener {
	final VelocityComponent component;
	
	VelocityDialogListener(VelocityComponent component) {
		this.component = component;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int item) {
		if (item == 0)
		{
			AE5MobileActivity activity = AE5MobileActivity.m_activity;
			MiscGui.showNumberInputDialog(activity, activity.getString(StringIds.enterVelocityTitle), this.component.getValue(), true, false, new VelocityInputListener(this));
		}
	}	
}
