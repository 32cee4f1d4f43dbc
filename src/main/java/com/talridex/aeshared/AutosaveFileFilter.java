/*
 * Accepts only files, never directories, whose names start with "Autosave" and end with ".prj";
 * matching is case-sensitive.
 */
package com.talridex.aeshared;

import java.io.File;
import java.io.FileFilter;

final class AutosaveFileFilter implements FileFilter {
	
	@Override
	public final boolean accept(File file) {
	  if(file.isDirectory())
		  return false;
	  if(file.getName().startsWith("Autosave") && file.getName().endsWith(".prj"))
		  return true;
	  return false;
	}
}
