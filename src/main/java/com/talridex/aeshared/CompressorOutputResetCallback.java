/*
 * Reapplies curveValue(8, 1.0F) as the output gain when a curve view exists, and always
 * invalidates the ratio knob, which therefore has to be present.
 */
package com.talridex.aeshared;

final class CompressorOutputResetCallback implements Task
{
    final TB_CompressorViewer viewer;
    
    CompressorOutputResetCallback(TB_CompressorViewer tb_CompressorViewer)
    {
        viewer = tb_CompressorViewer;
    }

    @Override
    public final void execute()
    {
        if (viewer.graphKnob != null)
            viewer.graphKnob.setOutputGain(viewer.curveValue(8, 1.0F));
        viewer.ratioKnob.invalidateBounds();
    }
}
