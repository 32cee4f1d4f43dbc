/*
 * Maps a decimal value typed for a widget's float parameter onto that parameter's own range, then
 * redraws the widget.
 */
package com.talridex.aeshared;

import com.talridex.aenative.Parm;

final class FloatValueEnteredListener implements ValueListener {
	final ValueEntryClickListener parent;
	final float min, max;
	final Parm control;

	FloatValueEnteredListener(ValueEntryClickListener parent, float min,
			float max, Parm control) {
		this.parent = parent;
		this.min = min;
		this.max = max;
		this.control = control;
	}

	@Override
	public final void onValueChanged(double newValue) {
		try {
			// The entry is first clamped to the display range given by ValueEntryClickListener, so
			// out-of-range text lands on min or max.
			if (newValue < min)
				newValue = min;
			else if (newValue > max)
				newValue = max;

			// The clamped entry becomes a 0..1 fraction of [min, max] and is then spread over the
			// parameter's range: with min 0, max 10 and entry 2.5 the fraction is 0.25, which sets
			// 0.5 on a parameter spanning 0..2.
			double percentage = (newValue - min) / ((double) (max - min));
			double newValue2 = control.getMinimum()
					+ percentage
					* (control.getMaximum() - control.getMinimum());
			control.setValue(newValue2, false);
			parent.pot.invalidateArea();
		} catch (Exception ex) {
			MiscGui
					.ShowException("in enter value manually float", ex,
							true);
		}
	}
}
