/*
 * Enables the boost knob only while parameter 6 is below 0.5 and then redraws it; the compressor
 * preset callback applies the same rule.
 */
package com.talridex.aeshared;

final class CompressorSidechainCallback implements Task
{
    final TB_CompressorViewer viewer;
    
    CompressorSidechainCallback(TB_CompressorViewer tb_CompressorViewer)
    {
        viewer = tb_CompressorViewer;
    }

    @Override
    public final void execute()
    {
        viewer.boostKnob.enabled = viewer.getSource().getParms().get(6).getValue() < 0.5D;
        viewer.boostKnob.invalidateBounds();
    }
}
