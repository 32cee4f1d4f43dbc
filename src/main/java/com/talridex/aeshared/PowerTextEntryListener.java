/*
 * Integer-text version of the power mapping: parses the typed text, clamps it to min..max, takes
 * the exponent-th root of its fraction of that range, and writes the matching point of the
 * parameter's range.
 */
package com.talridex.aeshared;

import com.talridex.aenative.Parm;

final class PowerTextEntryListener implements MessageListener {
	PowerTextEntryListener(final KnobMenuClickListener knobMenuClickListener, int minimum, int maximum, double power, Parm parm) {
		host = knobMenuClickListener;
		min = minimum;
		max = maximum;
		exponent = power;
		parameter = parm;
	}

	@Override
	public final void onText(String text) {
		try {
			double value;
			// Text that is not an integer throws here and ends in the exception dialog, so nothing
			// is written.
			value = Integer.parseInt(text);
			if (value < min)
				value = min;
			else if (value > max)
				value = max;

			// Worked example: range 0..100, exponent 2 and text 25 give part 0.25, then 0.5 after
			// the root.
			double part = (double) (value - min) /
					(double) (max - min);

			value = Math.pow(part, 1.0 / exponent);
			double newValue = parameter.getMinimum() + value *
					(parameter.getMaximum() - parameter.getMinimum());

			parameter.setValue(newValue, false);
			host.owner.invalidateBounds();
		}
		catch(Exception ex) {
			MiscGui.ShowException("in enter value!", ex, true);
		}
	}

	/**
	 * Cancelling the dialog leaves the parameter untouched.
	 */
	@Override
	public final void onCancel() {
	}

	final KnobMenuClickListener host;
	final int min;
	final int max;
	final double exponent;
	final Parm parameter;
}
