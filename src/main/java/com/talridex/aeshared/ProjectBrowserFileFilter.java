/*
 * File filter for the project browser: it rejects directories and accepts files whose lower-cased
 * name ends in "prj" or "xml", such as Song.PRJ. No dot is required, so a name ending in
 * "notesxml" also passes.
 */
package com.talridex.aeshared;

import java.io.File;
import java.io.FileFilter;

final class ProjectBrowserFileFilter implements FileFilter
{
	private String extensions[] = { "prj", "xml" };
	private final ProjectBrowser browser;
	
	ProjectBrowserFileFilter (ProjectBrowser browser)
	{
		this.browser = browser;		
	}
	
    @Override
    public final boolean accept(File pathname) 
    {
    	// Only return files that match any of these extensions
        boolean rslt = false;
        
        // Is this a directory?
        if (pathname.isDirectory())
        	return false;
        
        String fileName = pathname.getName().toLowerCase();
        
        int length = extensions.length;

        for(int i = 0; i < length; i++) 
        {
        	if (fileName.endsWith((String)extensions[i])) 
        	{
        		return true;            	
        	}
        }

        return rslt;
    }    		    	
}
