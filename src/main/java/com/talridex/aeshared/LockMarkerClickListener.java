/*
 * Applies the lock choices from a multi-choice marker dialog, where indexes maps each list
 * position to a position in markers. Every listed marker is first unlocked, then each position in
 * the checked array gets its checked value. After that the dialog closes and the time-code strip
 * is redrawn. Any exception is shown through MiscGui.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.SparseBooleanArray;
import android.widget.ListView;

import com.talridex.aenative.MarkerEntry;
import com.talridex.aenative.MarkerEntryVector;

import java.util.Vector;

final class LockMarkerClickListener implements DialogInterface.OnClickListener {
	final Vector indexes;
	final MarkerEntryVector markers;
	final IDisplay display;

	LockMarkerClickListener(Vector indexes,
			MarkerEntryVector markers, IDisplay display) {
		this.indexes = indexes;
		this.markers = markers;
		this.display = display;
	}

	@Override
	public void onClick(DialogInterface aDialog, int aItem) {
		try {
			AlertDialog alert = ((AlertDialog) aDialog);
			ListView list = alert.getListView();
			SparseBooleanArray checked = list.getCheckedItemPositions();

			// Unlocking first means a listed marker that has no entry in the checked array ends up
			// unlocked.
			for (int ii = 0; ii < indexes.size(); ii++) {
				int index = (Integer) indexes.get(ii);
				MarkerEntry me = markers
						.get(index);
				me.setLocked(false);
			}

			for (int ii = 0; ii < checked.size(); ii++) {
				// the array holds only the list positions that were toggled
				int index = (Integer) indexes.get(checked.keyAt(ii));
				boolean lockMarker = checked.valueAt(ii);

				MarkerEntry me = markers
						.get(index);
				me.setLocked(lockMarker);
			}

			aDialog.dismiss();
			display.drawTimeCodeRastPort(true);
		} catch (Exception e) {
			MiscGui.ShowException("in onLockMarker", e, true);
		}
	}
}
