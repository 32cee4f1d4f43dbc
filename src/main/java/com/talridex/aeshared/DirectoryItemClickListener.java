package com.talridex.aeshared;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * This class responds to item selection from the directory list view; it
 * determines the directory that was selected from the list view and
 * calls navigateTo accordingly.
 * 
 * @see com.talridex.aeshared.DirectoryBrowser#navigateTo(java.io.File)
 */
final class DirectoryItemClickListener implements AdapterView.OnItemClickListener {

	final DirectoryBrowser browser;

	DirectoryItemClickListener(DirectoryBrowser browser) {
		this.browser = browser;
	}

	// @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.
	// AdapterView, android.view.View, int, long)
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int pos,
			long id) {
		// ArrayAdapter item ids equal positions, so the id indexes entries directly.
		String selectedItem = browser.entries.get((int) id);
		
		// This text must match the entry that populateList inserts.
		if (selectedItem.equals("<Directory up>")) {
			if (browser.currentDir.getParent()!=null) {
				browser.navigateTo(browser.currentDir.getParentFile());
			}
			return;
		}

		if (selectedItem.startsWith("<dir> ")) {
			// 6 is the length of "<dir> ".
			selectedItem = selectedItem.substring(6);
		}

		// At the root this yields "//name", which File normalises to a single separator.
		String newPath = browser.currentDir.getAbsolutePath()
				+ "/"
				+ selectedItem;

		File newFile = new File(newPath);

		browser.navigateTo(newFile);

	}
}
