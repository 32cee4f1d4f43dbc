/*
 * Handles the choice made in a per-band equalizer dialog. Option 0 sets the band's parameter to
 * 0.5 and option 1 sets every parameter of the track to 0.5. Option 2 opens a numeric entry
 * prefilled with the band's current value, mapped into its float display range;
 * ManualValueCallback applies the typed value.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

import com.talridex.aenative.Parm;

final class EqResetListener implements DialogInterface.OnClickListener
{
    final GraphicEQViewer viewer;
    
    final int band;

    EqResetListener(GraphicEQViewer viewer, int band)
    {
        this.viewer = viewer;
        this.band = band;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    	Parm curParm = viewer.getTrack().getParms().get(band);
        if ( which == 0 )
        {
            curParm.setValue(0.5, false);
            GraphicEQViewer.invalidateView();
        } else if ( which == 1 )
        {
            for(int i=0; i<viewer.getTrack().getParms().size(); i++)
            {
            	viewer.getTrack().getParms().get(i).setValue(0.5, false);
            }
            GraphicEQViewer.invalidateView();
        } else if ( which == 2 )
        {
            // Get old float value
        	double normValue = (curParm.getRawValue() - curParm.getMinimum()) / (curParm.getMaximum() - curParm.getMinimum());

        	float minFloat[] = new float[1];
        	// Before getParameterMinMaxFloat fills the arrays, they hold 0 and 1.0.
        	float maxFloat[] = new float[] { 1.0f };
        	viewer.getTrack().getParameterMinMaxFloat(band, minFloat, maxFloat);
        	
            double min = minFloat[0];
            double range = maxFloat[0] - minFloat[0];
            // Maps the fraction into the float range, for example 0.25 of -12..12 gives -6.
            double centerValue = min + normValue * range;
            
            // Ask for a new value
            MiscGui.showDecimalInputDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.enterValue), centerValue, new ManualValueCallback(this, minFloat[0], maxFloat[0], curParm));
        }
            
    }
    
    
}
