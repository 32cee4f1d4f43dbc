/*
 * Click listener for the project row at index i; it passes that index to selectProject.
 */
package com.talridex.aeshared;

import android.view.View;

import java.util.ArrayList;

final class ProjectRowClickListener implements View.OnClickListener 
{ 
	final private ProjectBrowser browser;
	final ArrayList projects;
	final View view;
	final int i;
	
	ProjectRowClickListener(ProjectBrowser browser, ArrayList projects, View view, int i)
	{
		this.browser = browser;
		this.projects = projects;
		this.view = view;
		this.i = i;
	}
	
    @Override 
    public final void onClick(View v) 
    { 
    	if (projects.size() > 0)
   		{
    		// An empty path means no saved file is looked for, so the first file whose name does
    		// not start with Autosave is chosen.
    		browser.selectProject(view, projects, "", i);
   		}
    }  

}
