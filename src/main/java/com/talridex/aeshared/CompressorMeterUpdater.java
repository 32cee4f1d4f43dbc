/*
 * Periodic task that, during playback, feeds the compressor's readings into the boost knob, the
 * curve view and the output meter, each one only if present. Unlike the barricade and de-esser
 * loops, nothing advances here while the transport is stopped. It reposts every 100 ms while the
 * viewer is ready and has a plugin; when either check fails, or an exception is logged, the loop
 * stops.
 */
package com.talridex.aeshared;

import android.util.Log;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.DoubleVector;

final class CompressorMeterUpdater implements Runnable
{
    final TB_CompressorViewer viewer;
    
    CompressorMeterUpdater(TB_CompressorViewer tb_CompressorViewer)
    {
        viewer = tb_CompressorViewer;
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
                    if (viewer.boostKnob != null)
                    {
                        viewer.boostKnob.advance(l);
                        viewer.boostKnob.invalidateBounds();
                    }
                    if (viewer.graphKnob != null)
                    {
                        // Works out to 10·log10 of the reading: 0.01 gives 10·log10(1e6) - 80 =
                        // -20, and a reading of 0 gives negative infinity, which clamps to minX.
                        // The view is marked dirty only when the clamped level actually changes.
                        double d = 10D * Math.log10(meterValues.get(0) * 100000000D) - 80D;
                        CompressorCurveView compressorcurveview = viewer.graphKnob;
                        float f = Math.min(Math.max((float)d, compressorcurveview.minX), compressorcurveview.maxX);
                        if (compressorcurveview.currentLevel != f)
                        {
                            compressorcurveview.currentLevel = f;
                            compressorcurveview.dirty = true;
                        }
                        viewer.graphKnob.advance(l);
                        viewer.graphKnob.invalidateView();
                    }
                    if (viewer.meterKnob != null)
                    {
                        double outputDb = AudioEngineApi.linearToDb(meterValues.get(1) * 1000D) - 60D;
                        viewer.meterKnob.setCurrent((float)outputDb);
                        viewer.meterKnob.advance(l);
                        viewer.meterKnob.refresh();
                    }
                }
                viewer.handler.postDelayed(viewer.refreshRunnable, 100L);
            }
        } catch (Exception e)
        {
            Log.e("eXtream", (new StringBuilder("Exception ")).append(e.getMessage()).append(" in m_updateMetersRunnable").toString());
        }
    }
}
