/*
 * Pushes curveValue(1, 1.0F) into the curve view as its threshold, and skips the update when the
 * viewer has no curve view.
 */
package com.talridex.aeshared;

final class CompressorThresholdCallback implements Task
{
    final TB_CompressorViewer viewer;
    
    CompressorThresholdCallback(TB_CompressorViewer tb_CompressorViewer)
    {
        viewer = tb_CompressorViewer;
    }

    @Override
    public final void execute()
    {
        if (viewer.graphKnob != null)
            viewer.graphKnob.setThreshold(viewer.curveValue(1, 1.0F));
    }
}
