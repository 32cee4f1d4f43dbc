/*
 * Opens the presets dialog for the de-esser's plugin with a callback whose execute does nothing; a
 * failure to open the dialog is silently ignored.
 */
package com.talridex.aeshared;

import android.view.View;

final class DeEsserPresetClickListener implements View.OnClickListener
{
    final TB_DeEsserViewer viewer;
    
    DeEsserPresetClickListener(TB_DeEsserViewer tb_DeEsserViewer)
    {
        viewer = tb_DeEsserViewer;
    }

    @Override
    public final void onClick(View view)
    {
        try
        {
            MiscGui.openPresetsDialog(viewer.getSource(), new DeEsserPresetCallback(this));
        } catch (Exception e)
        {
        }
    }
}
