/*
 * Handles the widget's options dialog: the first item opens a number entry dialog prefilled with
 * the parameter's current value in display units. Integer-type parameters use
 * IntValueEnteredListener and the rest use FloatValueEnteredListener. Each listener gets the
 * display min and max so it can map the entry back onto the parameter's range and redraw this
 * widget.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;
import com.talridex.aenative.Parm;

final class ValueEntryClickListener implements DialogInterface.OnClickListener {
	final Widget pot;
	ValueEntryClickListener(Widget pot) {
		this.pot = pot;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Parm control2 = pot.getTarget().getParms().get(pot.paramId);
		
		if (which == 0) {
			double actualValue = control2.getRawValue();
			double actualMinValue = control2.getMinimum();
			double actualMaxValue = control2.getMaximum();
			// Raw value as a 0..1 fraction of the parameter's range, so raw 0.3 on a 0..0.6 range
			// gives 0.5, which is then scaled into display units below.
			double percValue = (actualValue - actualMinValue) / (actualMaxValue - actualMinValue);
			
			// Type 0 takes the integer path, and every other type is handled as a float.
			if (pot.getTarget().getParameterType(pot.paramId) == 0) {
				// One-element arrays serve as out-parameters filled by getParameterMinMaxInt; they
				// start at 0 and 1.
				int[] min = new int[] {0};
				int[] max = new int[] {1};
				pot.getTarget().getParameterMinMaxInt(pot.paramId, min, max);
				double value = percValue * (max[0]-min[0]) + min[0];
				// Adding 0.5 before the cast rounds to the nearest integer: fraction 0.5 over 0..9
				// gives 4.5, which is shown as 5.
				MiscGui.showNumberInputDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.enterValue), (int) (value + 0.5), true, false, new IntValueEnteredListener(this, min[0], max[0], control2));
			}
			else {
				float[] min = new float[] {0.0f};
				float[] max = new float[] {1.0f};
				pot.getTarget().getParameterMinMaxFloat(pot.paramId, min, max);
				double value = percValue * (max[0]-min[0]) + min[0];				
				MiscGui.showDecimalInputDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.enterValue), value, new FloatValueEnteredListener(this, min[0], max[0], control2));
			}
						
		}
	}
}
