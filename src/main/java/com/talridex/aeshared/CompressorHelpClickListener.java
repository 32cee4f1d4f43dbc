/*
 * Shows the compressor help text in a dialog on click; if fetching the strings or showing the
 * dialog throws, the exception is dropped and the click does nothing visible.
 */
package com.talridex.aeshared;

import android.view.View;

final class CompressorHelpClickListener implements View.OnClickListener
{
    final TB_CompressorViewer viewer;
    
    CompressorHelpClickListener(TB_CompressorViewer tb_CompressorViewer)
    {
        viewer = tb_CompressorViewer;
    }

    @Override
    public final void onClick(View view)
    {
        try
        {
            MiscGui.showTextBlock(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(R.string.compressor_help_title), 
            AE5MobileActivity.m_activity.getString(R.string.compressor_help_text));
        }
        catch (Exception exception)
        {
        }
    }
}
