/*
 * onShow opens a chooser that sends the mixdown file as audio, and onHide does nothing. On API 24
 * and up, the file goes through the app's FileProvider, whose authority is the package name plus
 * ".provider"; below that it is sent as a plain file Uri.
 */
package com.talridex.aeshared;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

final class ShareSongCallback implements StateHandler
{
	final MixdownTask task;
	final String resultFilePath;

	ShareSongCallback(MixdownTask task, String resultFilePath)
	{
		this.task = task;
		this.resultFilePath = resultFilePath;
	}

	@Override
	public final void onShow()
	{
	    try
	    {
	    	File resultFile = new File(resultFilePath);
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			
			if (Build.VERSION.SDK_INT >= 24)
			{
				Uri contentUri = FileProvider.getUriForFile(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getPackageName() + ".provider", resultFile);
				shareIntent.setType("audio/*");
				shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
			}
			else
			{
				shareIntent.setType("audio/*");
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(resultFile));
			}

			// The chooser title comes from the activity of the dialog listener that started the
			// task.
			AE5MobileActivity.m_activity.startActivity(Intent.createChooser(shareIntent, task.owner.activity.getString(StringIds.shareChooserTitle)));
	    } catch (ActivityNotFoundException anfe)
		{
	        // If no app can handle the send, a long message is shown. Any other failure, such as
	        // FileProvider rejecting a path outside its configured roots, goes to ShowException.
	        MiscGui.DoMessageLong(task.owner.activity.getString(StringIds.noShareAppMessage));
		} catch (Exception e)
		{
			MiscGui.ShowException("in ShareSong", e, true);

		}
	}

	@Override
	public final void onHide()
	{
	}
}
