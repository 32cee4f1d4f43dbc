/*
 * Orders setup paths by their file name alone, ignoring case and folder; listSetupFiles sorts with
 * it, so the list rows follow this order.
 */
package com.talridex.aeshared;

import java.util.Comparator;

final class SetupNameComparator implements Comparator {
	final MidiRemoteSetupDialog dialog;
	
	SetupNameComparator(MidiRemoteSetupDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final int compare(Object a, Object b) {
		String compA = (String) a;
		String compB = (String) b;
		String fileNameA = Misc.getFileName(compA);
		String fileNameB = Misc.getFileName(compB);
		return fileNameA.compareToIgnoreCase(fileNameB);
	}
}
