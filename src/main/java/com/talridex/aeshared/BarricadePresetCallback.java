/*
 * Task run from the barricade presets dialog: reads an integer from the viewer's plugin through
 * Misc.getRealIntValueForParamSix and passes it to the viewer's applyLevel.
 */
package com.talridex.aeshared;

final class BarricadePresetCallback implements Task
{
    final BarricadePresetClickListener clickListener;
    
    BarricadePresetCallback(BarricadePresetClickListener barricadePresetClickListener)
    {
        clickListener = barricadePresetClickListener;
    }

    @Override
    public final void execute()
    {
        int i = Misc.getRealIntValueForParamSix(clickListener.viewer.getSource());
        clickListener.viewer.applyLevel(i);
    }
}
