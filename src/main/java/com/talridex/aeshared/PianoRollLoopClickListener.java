/*
 * A click calls DoLoop on the piano roll view given at construction.
 */
package com.talridex.aeshared;

import android.view.View;

final class PianoRollLoopClickListener implements View.OnClickListener
	{
		final PianoRollView layout;
		
		PianoRollLoopClickListener(PianoRollView view)
		{
			this.layout = view;
		}
		
		public void onClick(View view)
		{
            layout.DoLoop();
		}
	}
