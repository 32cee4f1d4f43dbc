package com.talridex.aeshared;

import android.view.View;

/**
 * OK button handler; dialog is set in show before this listener is attached.
 */
final class DismissListener implements View.OnClickListener {
	final CloudSyncManager owner;
	
	DismissListener(CloudSyncManager owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.dialog.dismiss();
	}

}
