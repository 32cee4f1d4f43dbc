/*
 * Confirm handler for the delete question: removes the long-pressed file from disk, drops it from
 * the current project's samples, resizes the timeline if one is shown, and re-lists the browser's
 * current folder.
 */
package com.talridex.aeshared;

import java.io.File;

final class FileDeleteCallback implements StateHandler
{

	FileDeleteCallback(final FilePopupMenuListener popupListener)
	{
		super();
		filePopupThing = popupListener;
	}
	
	FilePopupMenuListener filePopupThing;

	@Override
	public final void onShow()
	{
        File file = new File(filePopupThing.entry.path);
        if (file.exists() && file.isFile())
        {
        	AE5MobileActivity.appendLog("ShowFilePopUpMenu: deleting "+filePopupThing.entry.path);
            // If deletion fails, the project and the listing stay unchanged.
            if (!file.delete())
            	return;
            
            com.talridex.aenative.AudioEngineApi.getCurrentProject().removeSampleByFileName(filePopupThing.entry.path);

            if (AE5MobileActivity.m_activity != null && AE5MobileActivity.m_activity.getTimeLineDisplay() != null)
            	AE5MobileActivity.m_activity.getTimeLineDisplay().CheckResizeTimeLine(true);
            
            // Refresh the listing
            filePopupThing.browser.browseTo(filePopupThing.browser.currentDir);
        }
	}

	/**
	 * Cancelling or closing the question needs no action.
	 */
	@Override
	public final void onHide()
	{
	}

}
