/*
 * Handles the knob's value-entry menu. Item 0 turns the parameter's raw value into a fraction of
 * its range and opens an integer or decimal input, prefilled with that fraction scaled into the
 * plugin's display range. The chosen listener later maps the typed value back linearly. Any other
 * item does nothing.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;
import com.talridex.aenative.Parm;

final class RotaryPotMenuListener implements android.content.DialogInterface.OnClickListener {
	RotaryPotMenuListener(RotaryPot rotarypot) {
		pot = rotarypot;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		Parm parm = Misc.getInsertPlugin(pot.group, pot.index, pot.usesAlternate).getParms().get(pot.paramId);
		if (i == 0) {
			// Uses the raw value with no power curve, so the prefill is linear in the parameter
			// range.
			double d = (parm.getRawValue() - parm.getMinimum()) / (parm.getMaximum() - parm.getMinimum());
			// Parameter type 0 takes the integer input path; any other type falls through to the
			// decimal input.
			if (Misc.getInsertPlugin(pot.group, pot.index, pot.usesAlternate).getParameterType(pot.paramId) == 0) {
				// One-element arrays passed as out-parameters for the bounds, starting at 0 and 1.
				int minimum[] = {0};
				int maximum[] = {1};
				Misc.getInsertPlugin(pot.group, pot.index, pot.usesAlternate).getParameterMinMaxInt(pot.paramId, minimum, maximum);
				// Adding 0.5 before truncating rounds non-negative results: range 0..10 with d
				// 0.36 gives 4.1, so 4.
				int current = (int)((double)minimum[0] + d * (double)(maximum[0] - minimum[0]) + 0.5D);
				MiscGui.showNumberInputDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.enterValue), current, true, false, new RotaryPotTextEntryListener(this, minimum[0], maximum[0], parm));
				return;
			}
			float minimum[] = {0.0F};
			float maximum[] = {1.0F};
			Misc.getInsertPlugin(pot.group, pot.index, pot.usesAlternate).getParameterMinMaxFloat(pot.paramId, minimum, maximum);
			double current = (double)minimum[0] + d * (double)(maximum[0] - minimum[0]);
			MiscGui.showDecimalInputDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.enterValue), current, new RotaryPotSliderListener(this, minimum[0], maximum[0], parm));
		}
	}

	final RotaryPot pot;
}
