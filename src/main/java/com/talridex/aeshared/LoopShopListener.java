/*
 * Handles the shop button. It stops a playing preview, then opens the shop with a LoopShopReturn
 * whose execute refreshes the pack table in view.
 */
package com.talridex.aeshared;

import android.view.View;

final class LoopShopListener implements View.OnClickListener
{
	View view;
	LoopBrowser browser;
	LoopShopListener(LoopBrowser browser, View view)
	{
		this.browser = browser;
		this.view = view;
	}
	
	@Override
	public void onClick(View v)
	{
		try {
			// Only a playing preview is released here; a player that has stopped but is not
			// released is left as it is.
			if (browser.player != null && browser.player.isPlaying())
			{
				browser.player.stop();
				browser.player.release();
				browser.player = null;
			}
			
			LoopShop.getInstance().showShop(new LoopShopReturn(this));
		} catch (Exception e) {
			MiscGui.ShowException("in shop LoopBrowser", e, true);
		}

	}
}
