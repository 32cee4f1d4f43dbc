/*
 * Pushes curveValue(0, 2.0F) into the curve view as its ratio, and skips the update when the
 * viewer has no curve view.
 */
package com.talridex.aeshared;

final class CompressorRatioCallback implements Task
{
    final TB_CompressorViewer viewer;
    
    CompressorRatioCallback(TB_CompressorViewer tb_CompressorViewer)
    {
        viewer = tb_CompressorViewer;
    }

    @Override
    public final void execute()
    {
        if (viewer.graphKnob != null)
            viewer.graphKnob.setRatio(viewer.curveValue(0, 2.0F));
    }
}
