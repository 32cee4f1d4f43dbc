package com.talridex.aeshared;

/**
 * Passed to the presets dialog, and calls updateValues on the viewer when executed.
 */
final class EqPresetCallback implements Task
{
    final EqPresetClickListener clickListener;
    
    EqPresetCallback(EqPresetClickListener eqPresetClickListener)
    {
        clickListener = eqPresetClickListener;
    }

    @Override
    public final void execute()
    {
        clickListener.viewer.getPlugin();
        clickListener.viewer.updateValues();
    }
}
