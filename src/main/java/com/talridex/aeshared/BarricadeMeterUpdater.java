package com.talridex.aeshared;

import android.util.Log;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.DoubleVector;

/**
 * Refresh loop for the eight meter knobs. It reposts itself every 100 ms while the viewer is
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
            if (viewer.active && viewer.getPlugin() != null)
            {
                DoubleVector doublevector = viewer.getPlugin().getValues();
                long l = System.currentTimeMillis();
                // New values are read only during playback. Value order differs from knob order
                // (knob1←6, knob2←4, knob3←5, knob4←7, knob5←0, knob6←2, knob7←3, knob8←1), so
                // keep this mapping when editing.
                if (AudioEngineApi.getCurrentProject().getTransport().isPlaying())
                {
                    viewer.meterKnob1.setValue((float)doublevector.get(6));
                    viewer.meterKnob2.setValue((float)doublevector.get(4));
                    viewer.meterKnob3.setValue((float)doublevector.get(5));
                    viewer.meterKnob4.setValue((float)doublevector.get(7));
                    viewer.meterKnob5.setValue((float)doublevector.get(0));
                    viewer.meterKnob6.setValue((float)doublevector.get(2));
                    viewer.meterKnob7.setValue((float)doublevector.get(3));
                    viewer.meterKnob8.setValue((float)doublevector.get(1));
                }
                // Update and refresh run on every tick, playing or not, with one shared timestamp.
                viewer.meterKnob1.update(l);
                viewer.meterKnob2.update(l);
                viewer.meterKnob3.update(l);
                viewer.meterKnob4.update(l);
                viewer.meterKnob5.update(l);
                viewer.meterKnob6.update(l);
                viewer.meterKnob7.update(l);
                viewer.meterKnob8.update(l);
                viewer.meterKnob1.refresh();
                viewer.meterKnob2.refresh();
                viewer.meterKnob3.refresh();
                viewer.meterKnob4.refresh();
                viewer.meterKnob5.refresh();
                viewer.meterKnob6.refresh();
                viewer.meterKnob7.refresh();
                viewer.meterKnob8.refresh();
                // Posted last and inside the try, so an exception earlier in the tick is logged
                // and ends the loop.
                viewer.handler.postDelayed(viewer.refreshTask, 100L);
            }
        }
        catch (Exception exception)
        {
            Log.e("eXtream", (new StringBuilder("Exception ")).append(exception.getMessage()).append(" in m_updateMetersRunnable").toString());
        }
    }
}
