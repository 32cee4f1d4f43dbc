/*
 * A click opens the track chooser for the layout view, which is the constructor's second argument.
 */
package com.talridex.aeshared;

import android.view.View;

final class LocatorClickListener implements View.OnClickListener
	{
	    final PianoRollView layout;
	    final PianoRollView view;
	    
	    LocatorClickListener(PianoRollView view, PianoRollView layout)
	    {
	        this.view = view;
	        this.layout = layout;
	    }
	    
	    public void onClick(View clickedView)
	    {
	        DisplayCommon.showTrackChooser(layout);
	    }
	}
