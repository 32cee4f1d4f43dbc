/*
 * Progress-dialog cancel callback: logs the cancellation and sets the DownloadTask's cancelled
 * flag, which its download loop checks after each read.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

final class DownloadCancelListener implements android.content.DialogInterface.OnCancelListener
{
	final DownloadTask task;

	DownloadCancelListener(DownloadTask task)
	{
		super();
		this.task = task;
	}

	@Override
	public final void onCancel(DialogInterface d)
	{
		AE5MobileActivity.logError("Download canceled!");
		task.cancelled = true;
	}
}
