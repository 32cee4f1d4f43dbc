/*
 * Periodic task that copies eight readings from the viewer's plugin into its gauges and redraws
 * them. Each run needs the viewer ready and a plugin present; otherwise it neither updates nor
 * reposts, and that is how the loop ends. The repost is the last step inside the try, so an
 * exception also ends the loop once it has been logged.
 */
package com.talridex.aeshared;

import android.util.Log;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.DoubleVector;

/**
 * Refresh loop for the eight meter gauges. It reposts itself every 100 ms while the viewer is
 * active and has a plugin.
 */
final class BarricadeMeterUpdater implements Runnable
{
    final TB_BarricadeViewer viewer;
    
    BarricadeMeterUpdater(TB_BarricadeViewer tb_BarricadeViewer)
    {
        viewer = tb_BarricadeViewer;
    }

    @Override
    public final void run()
    {
        try
        {
            if (viewer.ready && viewer.getSource() != null)
            {
                DoubleVector meterValues = viewer.getSource().getOtherValues();
                // One timestamp is taken per tick and shared by all eight gauges, so they all
                // advance on the same clock.
                long l = System.currentTimeMillis();
                // New values are read only during playback. Value order differs from gauge order
                // (leftGauge1←6, leftGauge2←4, leftGauge3←5, leftGauge4←7, rightGauge1←0,
                // rightGauge2←2, rightGauge3←3, rightGauge4←1), so keep this mapping when editing.
                if (AudioEngineApi.getCurrentProject().getTransport().isPlaying())
                {
                    viewer.leftGauge1.setCurrent((float)meterValues.get(6));
                    viewer.leftGauge2.setCurrent((float)meterValues.get(4));
                    viewer.leftGauge3.setCurrent((float)meterValues.get(5));
                    viewer.leftGauge4.setCurrent((float)meterValues.get(7));
                    viewer.rightGauge1.setCurrent((float)meterValues.get(0));
                    viewer.rightGauge2.setCurrent((float)meterValues.get(2));
                    viewer.rightGauge3.setCurrent((float)meterValues.get(3));
                    viewer.rightGauge4.setCurrent((float)meterValues.get(1));
                }
                // Advancing and refreshing run on every tick, even with the transport stopped, so
                // the gauges keep getting the clock while their targets stay at the last values
                // read.
                viewer.leftGauge1.advance(l);
                viewer.leftGauge2.advance(l);
                viewer.leftGauge3.advance(l);
                viewer.leftGauge4.advance(l);
                viewer.rightGauge1.advance(l);
                viewer.rightGauge2.advance(l);
                viewer.rightGauge3.advance(l);
                viewer.rightGauge4.advance(l);
                viewer.leftGauge1.refresh();
                viewer.leftGauge2.refresh();
                viewer.leftGauge3.refresh();
                viewer.leftGauge4.refresh();
                viewer.rightGauge1.refresh();
                viewer.rightGauge2.refresh();
                viewer.rightGauge3.refresh();
                viewer.rightGauge4.refresh();
                viewer.handler.postDelayed(viewer.refreshTask, 100L);
            }
        }
        catch (Exception e)
        {
            Log.e("eXtream", (new StringBuilder("Exception ")).append(e.getMessage()).append(" in m_updateMetersRunnable").toString());
        }
    }
}
