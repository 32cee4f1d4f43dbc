/*
 * Pushes viewer.curveValue(5, 1.0F) into the curve view as its knee, and does nothing when the
 * viewer has no curve view.
 */
package com.talridex.aeshared;

final class CompressorKneeCallback implements Task
{
    final TB_CompressorViewer viewer;
    
    CompressorKneeCallback(TB_CompressorViewer tb_CompressorViewer)
    {
        viewer = tb_CompressorViewer;
    }

    @Override
    public final void execute()
    {
        if (viewer.graphKnob != null)
            viewer.graphKnob.setKnee(viewer.curveValue(5, 1.0F));
    }
}
