/*
 * Answers a dialog button in three steps: it closes the dialog, opens an email chooser addressed
 * to support with the app log attached and a license-failure subject, then finishes the viewer
 * activity. The viewer is used both as the Context for the FileProvider and as the activity that
 * starts the chooser.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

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

		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type limits the chooser to apps that handle email messages.
		sendIntent.setType("message/rfc822");
		sendIntent.putExtra(Intent.EXTRA_EMAIL,
				new String[] { "support@sound-app.example" });

		sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// From API 24 on a file Uri may not leave the app, so the log goes through the
		// FileProvider.
		sendIntent.putExtra(Intent.EXTRA_STREAM, android.os.Build.VERSION.SDK_INT >= 24
				? FileProvider.getUriForFile(viewer, viewer.getPackageName() + ".provider",
						new File(AE5MobileActivity.getAudioEvolutionPath() + "/AELog.txt"))
				: Uri.parse("file:///mnt/sdcard/AudioEvolution/AELog.txt"));
		sendIntent.putExtra(Intent.EXTRA_SUBJECT,
				"AEM Support request license failure");

		viewer.startActivity(Intent.createChooser(sendIntent, "Send email..."));

		// finish runs as soon as startActivity returns, so the viewer closes while the chooser is
		// still on screen.
		viewer.finish();
	}
}
