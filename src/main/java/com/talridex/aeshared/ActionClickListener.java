/*
 * Click listener that asks the piano roll view it was built with to show its popup panel.
 */
package com.talridex.aeshared;

import android.view.View;

final class ActionClickListener implements View.OnClickListener
	{
		final PianoRollView layout;
		
		ActionClickListener(PianoRollView view)
		{
			this.layout = view;
		}
		
		public void onClick(View view)
		{
			try
			{
                layout.showPopupPanel();
			}
			catch (Exception e)
			{
			}
		}
	}
