/*
 * On click, opens the presets dialog for the viewer's source and silently drops any exception it
 * throws.
 */
package com.talridex.aeshared;

import android.view.View;

final class TimeMachinePresetsClickListener implements View.OnClickListener 
{
	final TB_TimeMachineViewer viewer;
	
	TimeMachinePresetsClickListener(TB_TimeMachineViewer viewer) 
	{
		this.viewer = viewer;
	}

	public final void onClick(View v) 
	{
		try
		{				
			MiscGui.openPresetsDialog(viewer.getSource(), null);
		}
		catch (Exception e)
		{
			return;
		}
	}
}
