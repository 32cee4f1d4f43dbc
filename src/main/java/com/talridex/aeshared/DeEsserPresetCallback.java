/*
 * Task that the de-esser preset button hands to the presets dialog; its execute body does nothing.
 */
package com.talridex.aeshared;

final class DeEsserPresetCallback implements Task
{
    final DeEsserPresetClickListener clickListener;
    
    DeEsserPresetCallback(DeEsserPresetClickListener deesserpresetclicklistener)
    {
        clickListener = deesserpresetclicklistener;
    }

    @Override
    public final void execute()
    {
    }
}
