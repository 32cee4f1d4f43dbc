/*
 * Accepts files whose name ends in ".prj" in any letter case, because the name is lower-cased
 * before the suffix test.
 */
package com.talridex.aeshared;

import java.io.File;
import java.io.FileFilter;

final
class ProjectFileFilter implements FileFilter {
	final AE5MobileActivity activity;
	
	ProjectFileFilter(AE5MobileActivity activity)
	{
		this.activity = activity;
	}

    @Override
    public boolean accept(File file) {
    	return file.getName().toLowerCase().endsWith(".prj");
    }
}
