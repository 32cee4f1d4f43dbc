package com.talridex.aeshared;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * Enables or disables two spinners from the position selected in the watched spinner.
 */
final class SpinnerEnableListener implements AdapterView.OnItemSelectedListener
{
	final Spinner mp3QualitySpinner;
	final Spinner resolutionSpinner;

	SpinnerEnableListener(Spinner mp3QualitySpinner,
			Spinner resolutionSpinner)
	{
		this.mp3QualitySpinner = mp3QualitySpinner;
		this.resolutionSpinner = resolutionSpinner;
	}

	@Override
	public final void onItemSelected(AdapterView<?> adapterview, View view,
			int i, long l)
	{
		// Position 4 enables only the MP3 quality spinner, positions 0 to 2 enable only the
		// resolution spinner, and position 3 disables both.
		mp3QualitySpinner.setEnabled(i == 4);
		resolutionSpinner.setEnabled(i < 3);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> adapterview)
	{
	}
}
