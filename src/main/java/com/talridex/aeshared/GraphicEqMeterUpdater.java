/*
 * Refreshes the graphic equalizer meters. While the viewer is marked dirty, it reads the track's
 * input and output levels, pushes them to the two level sliders and reposts the viewer's refresh
 * task 100 ms later. Clearing dirty stops the cycle.
 */
package com.talridex.aeshared;

import android.util.Log;

import com.talridex.aenative.AudioEngineApi;

final class GraphicEqMeterUpdater implements Runnable
{
    final GraphicEQViewer viewer;

    GraphicEqMeterUpdater(GraphicEQViewer viewer)
    {
        this.viewer = viewer;
    }

    @Override
    public final void run()
    {
        try
        {
            if ( this.viewer.dirty )
            {
                double[] valueLeft = new double[1];
                valueLeft[0] = 0.0;
                double[] valueRight = new double[1];
                valueRight[0] = 0.0;
                
                // The levels stay at 0.0 when transport is stopped or no track is set, so the
                // meters drop to zero.
                boolean playing = AudioEngineApi.getCurrentProject().getTransport().isPlaying();
                if ( playing && this.viewer.getTrack() != null )
                {
                    this.viewer.getTrack().getInOutVolume(valueLeft, valueRight);
                }
                
                if ( this.viewer.inSlider != null )
                    this.viewer.inSlider.updateLevel((float)valueLeft[0]);
                
                if ( this.viewer.outSlider != null )
                    this.viewer.outSlider.updateLevel((float)valueRight[0]);

                viewer.invalidateView();
                // An exception thrown before this point is only logged, and because the repost is
                // skipped, it ends the refresh cycle.
                viewer.handler.postDelayed(this.viewer.refreshTask, 100L);
            } 
        }catch ( Exception ex )
        {
            Log.e("AudioApp", "Exception "+ex.getMessage()+" in m_updateMetersRunnable");
        }
    }
    
    
}
