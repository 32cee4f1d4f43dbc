/*
 * Parses the text typed into the velocity entry as an integer and clamps it to 0..127, so 300
 * becomes 127. It then moves and repaints the slider and writes the value into the selected notes;
 * text that does not parse is reported through ShowException.
 */
package com.talridex.aeshared;

final class VelocityInputListener implements MessageListener {

	final VelocityDialogListener dialogListener;
	
	VelocityInputListener(VelocityDialogListener listener) {
		this.dialogListener = listener;
	}
	
	@Override
	public void onText(String text) {
		try
		{
			int value = Integer.parseInt(text);
			if (value < 0)
				value = 0;
			else if (value > 127)
				value = 127;
			
			this.dialogListener.component.slider.setValue(value);
			this.dialogListener.component.slider.invalidateArea();

			this.dialogListener.component.applyToNotes();
		}
		catch (Exception ex)
		{
			MiscGui.ShowException("in enter value!", ex, true);
		}

	}

	@Override
	public void onCancel() {
		
	}
}
