/*
 * Shows the EQ help text in a dialog on click; exceptions from fetching the strings or showing the
 * dialog are dropped, and the click then has no visible result.
 */
package com.talridex.aeshared;

import android.view.View;

final class EqHelpClickListener implements View.OnClickListener
{
    final TB_EQViewer viewer;
    
    EqHelpClickListener(TB_EQViewer tb_EQViewer)
    {
        viewer = tb_EQViewer;
    }

    @Override
    public final void onClick(View view)
    {
        try
        {
            MiscGui.showTextBlock(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(R.string.eq_help_title), 
            AE5MobileActivity.m_activity.getString(R.string.eq_help_text));
        }
        catch (Exception e)
        {
        }
    }
}
