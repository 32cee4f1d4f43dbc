/*
 * Handles the OK button. It lists the packs and the current folder again, and when selectedLoop
 * and selectedFile are both in range it opens the stretch/pitch dialog for that file. With a valid
 * pack it then releases the preview and dismisses the browser even if no file was chosen. An
 * out-of-range pack leaves the browser open.
 */
package com.talridex.aeshared;

import android.view.View;

import java.util.ArrayList;

final class LoopOkListener implements View.OnClickListener
{
	LoopBrowser browser;
	LoopOkListener(LoopBrowser browser)
	{
		this.browser = browser;
	}
	
	@Override
	public void onClick(View v)
	{
		try {
			ArrayList<String> packsList = LoopBrowser.listLoopPacks();
			if (browser.selectedLoop >= 0 && browser.selectedLoop < packsList.size())
			{
				String packPath = browser.loopDir.getAbsolutePath();
				ArrayList<String> fileList = LoopBrowser.listDirectory(packPath);
				if (browser.selectedFile >= 0 && browser.selectedFile < fileList.size())
				{
					LoopBrowser.showLoopDialog(browser, packPath, fileList.get(browser.selectedFile) );
				}
				
				if (browser.player != null)
				{				
					if (browser.player.isPlaying())
						browser.player.stop();
					browser.player.release();
					browser.player = null;
				}				
				
				browser.dialog.dismiss();
			}
		} catch (Exception e) {
			MiscGui.ShowException("in ok loop browser", e, true);
		}				
	}
}
