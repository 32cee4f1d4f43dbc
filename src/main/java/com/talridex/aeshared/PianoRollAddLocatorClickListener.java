/*
 * A click asks DisplayCommon to prompt for adding a locator to this piano roll view.
 */
package com.talridex.aeshared;

import android.view.View;

final class PianoRollAddLocatorClickListener implements View.OnClickListener
	{		
		final PianoRollView layout;
		
		PianoRollAddLocatorClickListener(PianoRollView layout)
		{
			this.layout = layout;
		}
		
		public void onClick(View view)
		{
            DisplayCommon.askToAddLocator(layout);
		}
	}
