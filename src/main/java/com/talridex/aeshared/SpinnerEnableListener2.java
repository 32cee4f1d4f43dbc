package com.talridex.aeshared;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * Enables or disables two spinners from the position selected in the watched spinner.
 */
final class SpinnerEnableListener2 implements AdapterView.OnItemSelectedListener
{
	final Spinner firstSpinner;
	final Spinner secondSpinner;

	SpinnerEnableListener2(Spinner complexityView, Spinner organizationView)
	{
		firstSpinner = complexityView;
		secondSpinner = organizationView;
	}

	@Override
	public final void onItemSelected(AdapterView<?> adapterview, View view, int i, long l)
	{
		// Position 4 enables only the first spinner, positions 0 to 2 enable only the second, and
		// position 3 disables both.
		firstSpinner.setEnabled(i == 4);
		secondSpinner.setEnabled(i < 3);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> adapterview)
	{
	}

}
