/*
 * Runs on the UI thread after DownloadTask catches an exception. It deletes the partly written
 * file if one was started, shows the exception text, and logs anything that fails while doing so.
 */
package com.talridex.aeshared;

import android.util.Log;

final class DownloadTaskErrorRunnable implements Runnable 
{
	final Exception m_e;

	final DownloadTask task;

	DownloadTaskErrorRunnable(DownloadTask task, Exception e)
	{
		this.task = task;
		m_e = e;
	}

	@Override
	public final void run()
	{
		try
		{
			if (task.filePath != null)
				MiscGui.DeleteFile(task.filePath);

			Progress.showMessage("Exception: " + m_e.toString());
		}
		catch (Exception e)
		{
			Log.e("AudioApp", "Exception in DownloadIt: " + e.toString());
		}
	}
}
