package com.talridex.aeshared;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * Sets the base directory to the item selected from the list
 */
final class BaseDirectoryItemClickListener implements AdapterView.OnItemClickListener {

	final DirectoryPreference preference;
	final List items;

	BaseDirectoryItemClickListener(DirectoryPreference preference, List items) {
		this.preference = preference;
		this.items = items;
	}

	// @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.
	// AdapterView, android.view.View, int, long)
	@Override
	public final void onItemClick(AdapterView<?> aParent, View aView,
			int aPosition, long aId) {
		// The id is used as an index into items, so items must hold Strings in the same order as
		// the list adapter.
		final String path = (String) items.get((int) aId);
		AE5MobileActivity.appendLog("Trying to set new base directory to "+ path);
		preference.setNewBaseDir(path);
	}
}
