package com.talridex.aeshared;

/**
 * Passed to the presets dialog, and calls refreshAllParams on the viewer when executed.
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
        clickListener.viewer.getSource();
        clickListener.viewer.refreshAllParams();
    }
}
