/*
 * Performs a confirmed overwrite: onShow saves the project as fileName to targetFile, using the
 * creating SaveAsCallback's internal flag, and reports any exception through
 * MiscGui.ShowException; onHide does nothing.
 */
package com.talridex.aeshared;

import java.io.File;

final class OverwriteCallback implements StateHandler{
	 final SaveAsCallback outer;
	 final String fileName;
	 final File targetFile;
	
	 OverwriteCallback(SaveAsCallback saveAs, String fileName, File targetFile) {
		this.outer = saveAs;
		this.fileName = fileName;
		this.targetFile = targetFile;
	}

	@Override
	public final void onShow() { 
      try {
		AE5ProjectIO.saveProjectAs(fileName, targetFile, outer.internal);
	} catch (Exception e) {
	      MiscGui.ShowException("in SaveIt", e, true);
	}
    }

    @Override
    public final void onHide() {

    }
}
