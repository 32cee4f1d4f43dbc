/*
 * Closes the dialog whose button was pressed, whichever button it was, and then finishes the
 * MessageViewer activity.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

final class ViewerFinishListener implements
		android.content.DialogInterface.OnClickListener
{
	final MessageViewer viewer;

	ViewerFinishListener(MessageViewer viewer)
	{
		this.viewer = viewer;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton)
	{
		dialog.dismiss();
		viewer.finish();
	}
}
