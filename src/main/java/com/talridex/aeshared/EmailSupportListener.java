package com.talridex.aeshared;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an email chooser addressed to support with the log file attached, then finishes the
 * viewer.
 */
final class EmailSupportListener implements
		android.content.DialogInterface.OnClickListener
{
	final MessageViewer viewer;

	EmailSupportListener(MessageViewer viewer)
	{
		this.viewer = viewer;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton)
	{
		dialog.dismiss();

		Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri
				.fromParts("mailto", "support@sound-app.example", null));

		sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sendIntent.putExtra(Intent.EXTRA_STREAM, Uri
				.parse("file:///mnt/sdcard/AudioEvolution/AELog.txt"));
		sendIntent.putExtra(Intent.EXTRA_SUBJECT,
				"AEM Support request license failure");

		viewer.startActivity(Intent.createChooser(sendIntent, "Send email..."));

		// The viewer finishes right after startActivity and does not wait for the chooser.
		viewer.finish();
	}
}
