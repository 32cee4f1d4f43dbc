/*
 * Maps a decimal typed in the display range min..max linearly onto the parameter's range and
 * writes it. Out-of-range input is clamped, and errors are shown in an exception dialog.
 */
package com.talridex.aeshared;

import com.talridex.aenative.Parm;

final class RotaryPotSliderListener implements ValueListener {
	RotaryPotSliderListener(RotaryPotMenuListener rotarypotmenulistener, float minimum, float maximum, Parm parm) {
		parent = rotarypotmenulistener;
		min = minimum;
		max = maximum;
		parameter = parm;
	}

	@Override
	public final void onValueChanged(double newValue) {
		try {
			double value = newValue;
			if(value < min)
				value = min;
			else if(value > max)
				value = max;
			// Worked example: display range 0..10 and input 2.5 give fraction 0.25, so the
			// parameter is set a quarter of the way up its range.
			value -= min;
			value /= (double)(max - min);
			value = parameter.getMinimum() + value * (parameter.getMaximum() - parameter.getMinimum());
			parameter.setValue(value, false);
			parent.pot.invalidateBounds();
		}
		catch(Exception ex) {
			MiscGui.ShowException("in enter value manually float", ex, true);
		}
	}

	final RotaryPotMenuListener parent;
	final float min;
	final float max;
	final Parm parameter;
}
