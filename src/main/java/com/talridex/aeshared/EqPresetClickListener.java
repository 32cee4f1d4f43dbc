/*
 * Opens the presets dialog for the EQ plugin with a callback that refreshes every parameter on the
 * viewer; failures are silently ignored.
 */
package com.talridex.aeshared;

import android.view.View;

final class EqPresetClickListener implements View.OnClickListener
{
    final TB_EQViewer viewer;
    
    EqPresetClickListener(TB_EQViewer tb_EQViewer)
    {
        viewer = tb_EQViewer;
    }

    @Override
    public final void onClick(View view)
    {
        try
        {
            MiscGui.openPresetsDialog(viewer.getSource(), new EqPresetCallback(this));
        } catch (Exception e)
        {
        }
    }
}
