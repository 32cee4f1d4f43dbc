/*
 * Shows the extraction outcome on the UI thread. On success it shows a short toast and executes
 * the listener of the DownloadPackTask that started the extraction; on failure it shows a long
 * toast. Exceptions raised meanwhile go to MiscGui.ShowException.
 */
package com.talridex.aeshared;

import android.widget.Toast;

final class ExtractPackResultRunnable implements Runnable 
{
	final ExtractPackTask task;
    final Boolean success;
    
	ExtractPackResultRunnable(ExtractPackTask extractPackTask, Boolean success)
	{
		task = extractPackTask;
		this.success = success;
	}

	@Override
	public final void run()
	{
		try
		{
			if (success.booleanValue())
			{
    			Toast.makeText(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.packExtracted), Toast.LENGTH_SHORT).show();	    		                    			
    			if (task.download.listener != null)
    				task.download.listener.execute();    			
			}
			else
			{
    			Toast.makeText(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.packExtractionFailed), Toast.LENGTH_LONG).show();
			}
		}
		catch(Exception e)
		{
			MiscGui.ShowException("in DownloadPack", e, true);
		}
	}
}
