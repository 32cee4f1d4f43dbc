/*
 * Handles the Cancel button. It stops and releases any preview player, then dismisses the browser
 * dialog; the dismissal sits outside the try, so it runs even if releasing threw.
 */
package com.talridex.aeshared;

import android.view.View;

final class LoopCancelListener implements View.OnClickListener
{
	LoopBrowser browser;
	LoopCancelListener(LoopBrowser browser)
	{
		this.browser = browser;
	}
	
	@Override
	public void onClick(View v)
	{
		try {
			if (browser.player != null)
			{				
				if (browser.player.isPlaying())
					browser.player.stop();
				browser.player.release();
				browser.player = null;
			}
		} catch (Exception e) {
			MiscGui.ShowException("in cancel LoopBrowser", e, true);
		}	

		browser.dialog.dismiss();
	}
}
