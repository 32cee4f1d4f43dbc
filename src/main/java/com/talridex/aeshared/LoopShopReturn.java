/*
 * Task whose execute reads the pack folders again, clears the pack selection and rebuilds the pack
 * table. Because populateLoopList runs again, the pack saved as LastUsedLoopPack is reselected if
 * it still exists.
 */
package com.talridex.aeshared;

import java.util.ArrayList;

final class LoopShopReturn implements Task
{
	LoopShopListener parent;
	LoopShopReturn(LoopShopListener parent)
	{
		this.parent = parent;
	}
	
	@Override
	public void execute()
	{
		try {
			ArrayList<String> packsList = LoopBrowser.listLoopPacks();	
			parent.browser.selectedLoop = -1;
			LoopBrowser.clearSelection(parent.view);
			parent.browser.populateLoopList(packsList, parent.view);
		} catch (Exception e) {
			MiscGui.ShowException("in go() shopButton LoopBrowser", e, true);
		}
	}
}
