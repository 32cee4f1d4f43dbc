/*
 * Periodic task that drives four band meters from the plugin's first four readings, in order. New
 * targets are read only during playback, while advancing and refreshing run on every tick with one
 * shared timestamp. It reposts every 100 ms only while the viewer is ready and has a plugin, so
 * clearing ready or removing the plugin ends the loop; an exception is logged and also ends it.
 */
package com.talridex.aeshared;

import android.util.Log;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.DoubleVector;

final class DeEsserMeterUpdater implements Runnable
{
    final TB_DeEsserViewer viewer;
    
    DeEsserMeterUpdater(TB_DeEsserViewer tb_DeEsserViewer)
    {
        viewer = tb_DeEsserViewer;
    }

    @Override
    public final void run()
    {
        try
        {
            if (viewer.ready && viewer.getSource() != null)
            {
                DoubleVector meterValues = viewer.getSource().getOtherValues();
                long l = System.currentTimeMillis();
                if (AudioEngineApi.getCurrentProject().getTransport().isPlaying())
                {
                    viewer.bandKnob1.setCurrent((float)meterValues.get(0));
                    viewer.bandKnob2.setCurrent((float)meterValues.get(1));
                    viewer.bandKnob3.setCurrent((float)meterValues.get(2));
                    viewer.bandKnob4.setCurrent((float)meterValues.get(3));
                }
                viewer.bandKnob1.advance(l);
                viewer.bandKnob2.advance(l);
                viewer.bandKnob3.advance(l);
                viewer.bandKnob4.advance(l);
                viewer.bandKnob1.refresh();
                viewer.bandKnob2.refresh();
                viewer.bandKnob3.refresh();
                viewer.bandKnob4.refresh();
                viewer.handler.postDelayed(viewer.refreshRunnable, 100L);
            }
        }
        catch (Exception e)
        {
            Log.e("eXtream", (new StringBuilder("Exception ")).append(e.getMessage()).append(" in m_updateMetersRunnable").toString());
        }
    }
}
