/*
 * Opens the presets dialog for the compressor's plugin with a callback that reloads the viewer; a
 * failure to open the dialog is silently dropped.
 */
package com.talridex.aeshared;

import android.view.View;

final class CompressorPresetClickListener implements View.OnClickListener
{
    final TB_CompressorViewer viewer;
    
    CompressorPresetClickListener(TB_CompressorViewer tb_CompressorViewer)
    {
        viewer = tb_CompressorViewer;
    }

    @Override
    public final void onClick(View view)
    {
        try
        {
            MiscGui.openPresetsDialog(viewer.getSource(), new CompressorPresetCallback(this));
        } catch (Exception e)
        {
        }
    }
}
