/*
 * Opens the presets dialog for the viewer's plugin and hands it a callback that reapplies the
 * viewer level; a failure to open the dialog is silently ignored.
 */
package com.talridex.aeshared;

import android.view.View;

final class BarricadePresetClickListener implements View.OnClickListener
{
    final TB_BarricadeViewer viewer;
    
    BarricadePresetClickListener(TB_BarricadeViewer tb_BarricadeViewer)
    {
        viewer = tb_BarricadeViewer;
    }

    @Override
    public final void onClick(View view)
    {
        try
        {
            MiscGui.openPresetsDialog(viewer.getSource(), new BarricadePresetCallback(this));
        }
        catch (Exception e)
        {
        }
    }
}
