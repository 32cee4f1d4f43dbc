/*
 * Shows the help title and text in a text-block dialog on click; any exception from building it
 * ends the click without effect.
 */
package com.talridex.aeshared;

import android.view.View;

final class TimeMachineHelpClickListener implements View.OnClickListener
{
	final TB_TimeMachineViewer viewer;
	
	TimeMachineHelpClickListener(TB_TimeMachineViewer viewer)
	{
		this.viewer = viewer;
	}

	public final void onClick(View v) 
	{	
		try
		{				
			MiscGui.showTextBlock(AE5MobileActivity.m_activity, 
					AE5MobileActivity.m_activity.getString(StringIds.timeMachineHelpTitle), 
					AE5MobileActivity.m_activity.getString(StringIds.timeMachineHelpText));
		}
		catch (Exception e)
		{
			return;
		}							
	}
}
