/*
 * Run by the presets dialog: reloads the viewer's values, then enables the boost knob only while
 * parameter 6 is below 0.5, the same rule the sidechain callback uses. Any exception is logged
 * with a fixed message.
 */
package com.talridex.aeshared;

final class CompressorPresetCallback implements Task
{
    final CompressorPresetClickListener clickListener;
    
    CompressorPresetCallback(CompressorPresetClickListener compressorPresetClickListener)
    {
        clickListener = compressorPresetClickListener;
    }

    @Override
    public final void execute()
    {
        try
        {
            clickListener.viewer.updateValues();
            clickListener.viewer.boostKnob.enabled = clickListener.viewer.getSource().getParms().get(6).getValue() < 0.5D;
            clickListener.viewer.boostKnob.invalidateBounds();
        } catch (Exception e)
        {
            AE5MobileActivity.logError("Exception in preset cb TB_Compressor");
        }
    }
}
