/*
 * Takes a number from a decimal input dialog in the display range min to max, clamps it to that
 * range and removes a power curve to get a fraction. It then scales the fraction into the native
 * parameter's own range and writes it with a false flag. It also passes the fraction to the
 * owner's listener, if there is one, and redraws the owner.
 */
package com.talridex.aeshared;

import com.talridex.aenative.Parm;

final class PowerSliderListener implements ValueListener {
	PowerSliderListener(final KnobMenuClickListener knobMenuClickListener, float minimum, float maximum, double power, Parm parm) {
		host = knobMenuClickListener;
		min = minimum;
		max = maximum;
		exponent = power;
		parameter = parm;
	}

	@Override
	public final void onValueChanged(double newValue) {
		try {
			double value;
			value = newValue;
			if (value < min)
				value = min;
			else if (value > max)
				value = max;

			double percentage = (double) min;
			value -= percentage;
			percentage = max - min;
			// Worked example: min 0, max 10, exponent 2 and input 2.5 give part 0.25 and value
			// 0.5, so the parameter lands at its midpoint.
			double part = value / percentage;
			value = Math.pow(part, 1.0 / exponent);
			newValue = parameter.getMinimum() + (parameter.getMaximum() - parameter.getMinimum()) * value;

			parameter.setValue(newValue, false);
			// The listener gets the curved fraction in 0..1, not the parameter value.
			if (host.owner.listener != null)
				host.owner.listener.onValueChanged(value);
			host.owner.invalidateBounds();
		}
		catch(Exception ex) {
			MiscGui.ShowException("in enter value manually float", ex, true);
		}
	}

	final KnobMenuClickListener host;
	final float min;
	final float max;
	final double exponent;
	final Parm parameter;
}
