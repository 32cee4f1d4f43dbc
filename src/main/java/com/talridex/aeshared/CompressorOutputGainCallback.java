/*
 * Passes curveValue(8, 1.0F) to the curve view as its output gain, then redraws the output meter;
 * the meter is redrawn only when a curve view also exists.
 */
package com.talridex.aeshared;

final class CompressorOutputGainCallback implements Task
{
    final TB_CompressorViewer viewer;
    
    CompressorOutputGainCallback(TB_CompressorViewer tb_CompressorViewer)
    {
        viewer = tb_CompressorViewer;
    }

    @Override
    public final void execute()
    {
        if (viewer.graphKnob != null)
        {
            viewer.graphKnob.setOutputGain(viewer.curveValue(8, 1.0F));
            if (viewer.meterKnob != null)
            {
                viewer.meterKnob.invalidateBounds();
                viewer.meterKnob.refresh();
            }
        }
    }
}
