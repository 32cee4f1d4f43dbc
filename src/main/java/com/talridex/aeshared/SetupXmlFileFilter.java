/*
 * Accepts files whose name ends in ".xml" in any letter case, such as "Pad.XML"; folders with such
 * names pass too.
 */
package com.talridex.aeshared;

import java.io.File;
import java.io.FileFilter;

final class SetupXmlFileFilter implements FileFilter {
	final MidiRemoteSetupDialog dialog;
	
	SetupXmlFileFilter(MidiRemoteSetupDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean accept(File file) {
		return file.getName().toLowerCase().endsWith(
				".xml");
	}
}
