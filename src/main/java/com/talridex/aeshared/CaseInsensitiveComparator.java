package com.talridex.aeshared;

import java.util.Comparator;

/**
 * A simple comparator that sorts strings in a case insensitive way
 */
final class CaseInsensitiveComparator implements Comparator {

	final DirectoryBrowser browser;

	CaseInsensitiveComparator(DirectoryBrowser browser) {
		this.browser = browser;
	}

	// @see java.util.Comparator#compare(java.lang.Object,
	// java.lang.Object)
	@Override
	public final int compare(Object aLhs, Object aRhs)
	{
		// All sorted entries share the "<dir> " prefix, so the order is decided by the directory
		// names.
		return ((String)aLhs).compareToIgnoreCase((String)aRhs);
	}
}
