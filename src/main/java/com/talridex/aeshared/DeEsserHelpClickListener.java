/*
 * Shows the de-esser help text in a dialog on click; any exception from fetching the strings or
 * showing the dialog is dropped, and the click then has no visible effect.
 */
package com.talridex.aeshared;

import android.view.View;

final class DeEsserHelpClickListener implements View.OnClickListener
{
    final TB_DeEsserViewer viewer;
    
    DeEsserHelpClickListener(TB_DeEsserViewer tb_DeEsserViewer)
    {
        viewer = tb_DeEsserViewer;
    }

    @Override
    public final void onClick(View view)
    {
        try
        {
            MiscGui.showTextBlock(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(R.string.deesser_help_title), 
            AE5MobileActivity.m_activity.getString(R.string.deesser_help_text));
        }
        catch (Exception e)
        {
        }
    }
}
