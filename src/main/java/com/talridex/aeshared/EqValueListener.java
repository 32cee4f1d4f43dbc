/*
 * Converts a value typed into the EQ dialog back to the band's normalized parameter, clamps it to
 * the parameter's limits, stores it and repaints the matching slider.
 */
package com.talridex.aeshared;

final class EqValueListener implements ValueListener
{
	final EqBandMenuListener menu;

	EqValueListener(EqBandMenuListener _listener)
	{
		menu = _listener;
	}

	@Override
	public final void onValueChanged(double _value)
	{
		com.talridex.aenative.AudioBus ts = menu.pane.getTrackState();
		if (ts == null)
			return;

		double dRange;
		if (menu.t_bandNr == 2)
		{
			_value -= 300.0; // Normalize to the interval [0, 19700]
			dRange = 19700.0;
		}
		else
			dRange = 15.0;

		// E.g. 6 dB gives 6 / 15 = 0.4, and 10150 Hz gives (10150 - 300) / 19700 = 0.5;
		// out-of-range input is clamped rather than rejected.
		double dValue = _value / dRange;

		if (dValue < ts.getEqParms().get(menu.t_bandNr).getMinimum()) // Check lower bound
			dValue = ts.getEqParms().get(menu.t_bandNr).getMinimum();
		else if (dValue > ts.getEqParms().get(menu.t_bandNr).getMaximum())
			dValue = ts.getEqParms().get(menu.t_bandNr).getMaximum();

		// Set the new value and redraw
		ts.getEqParms().get(menu.t_bandNr).setValue(dValue, false);
		int nr = EqualizerPane.EQBandNrToSliderNr(menu.t_bandNr);
		menu.pane.bands[nr].invalidateArea();
	}

}
