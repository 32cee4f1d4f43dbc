/*
 * Reacts to a choice in the per-band EQ pop-up menu. For gain bands, item 0 resets the band to 0;
 * any other choice opens a decimal input dialog whose result EqValueListener writes back. The band
 * number is the EQ parameter index, so parameter 5 maps to slider 3.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

final class EqBandMenuListener implements DialogInterface.OnClickListener
{
	final EqualizerPane pane;

	final int t_bandNr;

	EqBandMenuListener(EqualizerPane _pane, int _bandNr)
	{
		pane = _pane;
		t_bandNr = _bandNr;
	}

	@Override
	public final void onClick(DialogInterface _dialog, int _which)
	{
		try
		{
			com.talridex.aenative.AudioBus ts = pane.getTrackState();
			if (ts == null)
				return;

			// Only gain bands have a reset entry at index 0; the frequency band's menu has a
			// single item, so index 0 there falls through to value entry.
			if (EqualizerPane.isGainBand(t_bandNr) && _which == 0)
			{
				// Reset band
				ts.getEqParms().get(t_bandNr).setValue(0.0, false);

				int nr = EqualizerPane.EQBandNrToSliderNr(t_bandNr);
				pane.bands[nr].invalidateArea();
			}
			else
			{
				// Enter value
				String dlgText = String.format(AE5MobileActivity.m_activity.getString(StringIds.rangeFormat),  -15, 15);

				double initialValue;

				if (t_bandNr == 2)
				{
					// Frequency band, not dB value
					dlgText = String.format(AE5MobileActivity.m_activity.getString(StringIds.rangeFormat), 300, 20000);
					// Converts the normalized 0..1 parameter to Hz, e.g. 0.125 gives 0.125 * 19700
					// + 300 = 2762.5.
					initialValue = ts.getEqParms().get(t_bandNr).getValue() * (20000 - 300) + 300;
				}
				else
					initialValue = 15.0 * ts.getEqParms().get(t_bandNr).getValue();

				MiscGui.showDecimalInputDialog(AE5MobileActivity.m_activity, dlgText, initialValue, new EqValueListener(this));
			}
		}
		catch (Exception ex)
		{
			MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, "in handlePopUpMenu EQ");
		}
	}

}
