/*
 * Sets the curve view's mix from parameter 7, read directly from the insert plugin found by track,
 * item and the secondary flag rather than through curveValue.
 */
package com.talridex.aeshared;

final class CompressorMixCallback implements Task
{
    final TB_CompressorViewer viewer;
    
    CompressorMixCallback(TB_CompressorViewer tb_CompressorViewer)
    {
        viewer = tb_CompressorViewer;
    }

    @Override
    public final void execute()
    {
        if (viewer.graphKnob != null)
            viewer.graphKnob.setMix((float)Misc.getInsertPlugin(viewer.trackIndex, viewer.itemIndex, viewer.useSecondary).getParms().get(7).getValue());
    }
}
