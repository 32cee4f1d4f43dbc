/*
 * Orders file entries by display name, ignoring case; the browser uses it to sort file rows before
 * appending them after the folders.
 */
package com.talridex.aeshared;

import java.util.Comparator;

final class FileNameComparator implements Comparator
{

	FileNameComparator(final FileBrowser fileBrowser)
	{
		super();
		browser = fileBrowser;
	}

	FileBrowser browser;

	@Override
	public final int compare(Object o1, Object o2)
	{
		FileEntry a = (FileEntry) o1;
		FileEntry b = (FileEntry) o2;
		return a.displayName.compareToIgnoreCase(b.displayName);
	}

}
