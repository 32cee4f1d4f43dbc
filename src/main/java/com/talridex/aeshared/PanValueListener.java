/*
 * Clamps a value typed into the pan entry to -1..127, so 200 becomes 127. It writes the value to
 * the panning parameter when a track is bound and repaints the slider either way.
 */
package com.talridex.aeshared;

final class PanValueListener implements ValueListener {

	final PanDialogListener dialogListener;
	
	PanValueListener(PanDialogListener listener) {
		this.dialogListener = listener;
	}
	
	@Override
	public void onValueChanged(double value)
	{
		if (value < -1)
			value = -1;
		else if (value > 127)
			value = 127;
		
		if (this.dialogListener.component.getTrackInput() != null)
		{
			this.dialogListener.component.getTrackInput().getPanningParm().setValue(value, false);						
		}
		
		this.dialogListener.component.slider.invalidateArea();
	}
}
