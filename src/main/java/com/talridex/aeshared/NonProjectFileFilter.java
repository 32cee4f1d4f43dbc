/*
 * Accepts every entry, files and directories alike, except those named exactly Var, Recordings,
 * AE5PCGfiles or .nomedia; the comparison is case-sensitive.
 */
package com.talridex.aeshared;

import java.io.File;
import java.io.FileFilter;

public final class NonProjectFileFilter implements FileFilter {
	  @Override
	  public final boolean accept(File file) 
	  {
		    String filename = file.getName();

		    if (filename.equals("Var") ||
		    	filename.equals("Recordings") ||
		    	filename.equals("AE5PCGfiles") ||
		    	filename.equals(".nomedia")) return false;
		    
		    return true;
	  }
}
