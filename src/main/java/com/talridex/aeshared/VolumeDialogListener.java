/*
 * Handles the volume options dialog and does nothing when no track is bound. Choice 0 sets the
 * volume to 127 and repaints the fader, and choice 1 opens a decimal entry seeded with the current
 * volume whose result goes to ClampedValueCallback.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

final
class VolumeDialogListener implements DialogInterface.OnClickListener {
	final VolumeComponent component;
	
	VolumeDialogListener(VolumeComponent component) {
		this.component = component;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		com.talridex.aenative.MidiBus trackInput = this.component.getTrackInput();
		if (trackInput == null)
			return;

		if (item == 0)
		{
			trackInput.getVolumeParm().setValue(127, false);
			this.component.invalidateRegion();
		}
		else if (item == 1)
		{
			AE5MobileActivity activity = AE5MobileActivity.m_activity;
			MiscGui.showDecimalInputDialog(activity, activity.getString(StringIds.enterValueTitle),trackInput.getVolumeParm().getValue(), new ClampedValueCallback(this));
		}
	}
	
}
