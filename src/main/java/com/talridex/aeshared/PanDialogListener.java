/*
 * Handles the pan options dialog. Choice 0 moves the slider to 64 and repaints it, and choice 1
 * opens a decimal entry seeded with the current pan value and passes the result to
 * PanValueListener.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

final
class PanDialogListener implements DialogInterface.OnClickListener {
	final PanComponent component;
	
	PanDialogListener(PanComponent component) {
		this.component = component;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		if (item == 0)
		{
			this.component.slider.setValue(64);
			this.component.slider.invalidateArea();
		}
		else if (item == 1)
		{
			if (this.component.getTrackInput() == null)
				return;
			
			AE5MobileActivity activity = AE5MobileActivity.m_activity;
			MiscGui.showDecimalInputDialog(activity, activity.getString(StringIds.enterValueTitle),this.component.getTrackInput().getPanningParm().getValue(), new PanValueListener(this));
		}
	}
}
