package com.talridex.aeshared;

import com.talridex.aenative.Parm;

/**
 * Receives the typed text through onText. Text that is not an integer raises an exception, which
 * is shown by the catch below.
 */
final class IntValueEnteredListener implements MessageListener {
	final ValueEntryClickListener parent;
	final int min, max;
	final Parm control;
	IntValueEnteredListener(ValueEntryClickListener parent, int min, int max, Parm control) {
		this.parent = parent;
		this.min = min;
		this.max = max;
		this.control = control;
	}
	@Override
	public final void onText(String text) {
		try {
			int enteredValue = Integer.parseInt(text);
			if (enteredValue < min)
				enteredValue = min;
			else if (enteredValue > max)
				enteredValue = max;
			
			// The clamped input is rescaled into the Parm's range, e.g. 5 in 0..10 sets the Parm's
			// midpoint.
			double percentage = (enteredValue-min)/((double) (max-min));
			double newValue = control.getMinimum() + percentage*(control.getMaximum()-control.getMinimum());
			control.setValue(newValue, false);			
			parent.pot.invalidateArea();
		} catch (Exception ex) {				
			MiscGui.ShowException("in enter value!", ex, true);
		}
	}			
	@Override
	public final void onCancel() {}
}
