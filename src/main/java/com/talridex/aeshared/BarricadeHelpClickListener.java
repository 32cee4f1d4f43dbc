/*
 * Shows the barricade help text in a dialog on click; if fetching the strings or showing the
 * dialog throws, the exception is dropped and the click has no visible effect.
 */
package com.talridex.aeshared;

import android.view.View;

final class BarricadeHelpClickListener implements View.OnClickListener
{
    final TB_BarricadeViewer viewer;
    
    BarricadeHelpClickListener(TB_BarricadeViewer tb_BarricadeViewer)
    {
        viewer = tb_BarricadeViewer;
    }

    @Override
    public final void onClick(View view)
    {
        try
        {
            MiscGui.showTextBlock(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(R.string.barricade_help_title), 
            AE5MobileActivity.m_activity.getString(R.string.barricade_help_text));
        }
        catch (Exception e)
        {
        }
    }
}
