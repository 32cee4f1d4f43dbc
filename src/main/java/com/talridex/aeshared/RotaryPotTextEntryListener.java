/*
 * Parses typed integer text, clamps it to the display range min..max and writes the matching point
 * of the parameter's range linearly. Text that is not an integer throws, and the error is shown in
 * a dialog without writing a value. Cancelling does nothing.
 */
package com.talridex.aeshared;

import com.talridex.aenative.Parm;

final class RotaryPotTextEntryListener implements MessageListener {
	RotaryPotTextEntryListener(RotaryPotMenuListener rotarypotmenulistener, int minimum, int maximum, Parm parm) {
		parent = rotarypotmenulistener;
		min = minimum;
		max = maximum;
		parameter = parm;
	}

	@Override
	public final void onText(String text) {
		try {
			double value = Integer.parseInt(text);
			if(value < min)
				value = min;
			else if(value > max)
				value = max;
			// Worked example: range 0..20 and text 5 give 0.25 of the parameter range.
			value = (double)(value - min) / (double)(max - min);
			double newValue = parameter.getMinimum() + value * (parameter.getMaximum() - parameter.getMinimum());
			parameter.setValue(newValue, false);
			parent.pot.invalidateBounds();
		}
		catch(Exception ex) {
			MiscGui.ShowException("in enter value!", ex, true);
		}
	}

	@Override
	public final void onCancel() {
	}

	final RotaryPotMenuListener parent;
	final int min;
	final int max;
	final Parm parameter;
}
