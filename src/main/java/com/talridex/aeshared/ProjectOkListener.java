/*
 * Handles the OK button. When both a project and a file are selected, it rebuilds the selected
 * folder's file list, joins the folder path with the file at selectedFileIndex, and loads that
 * path through AE5ProjectIO with false, false and null. The dialog is dismissed afterwards in
 * every case, including failures, which are reported through MiscGui.ShowException.
 */
package com.talridex.aeshared;

import android.view.View;

import java.util.ArrayList;

final class ProjectOkListener implements View.OnClickListener 
{ 
	private final ProjectBrowser browser;
	final ArrayList projects;
	
	ProjectOkListener(ProjectBrowser browser, ArrayList projects)
	{
		this.browser = browser;
		this.projects = projects;
	}
	
    @Override 
    public final void onClick(View v) 
    { 
        String projectPath = "";

        try
        {
        	if (browser.selectedProjectIndex >= 0 && browser.selectedFileIndex >= 0)
        	{
		     	// Get the current selected directory name
		    	String dirName = AE5MobileActivity.getProjectsDirectory(true) + "/" + (String)projects.get(browser.selectedProjectIndex);
		     	
		    	// Get all the files in this project in directory
		 		ArrayList<String> projectFiles = browser.getProjectFiles(dirName);	   	
		 		
		 		// If the folder has been emptied since it was listed, nothing is loaded.
		 		if (projectFiles.size() > 0)
		 		{
			 		// Get the path of the project selected
			 		projectPath = dirName+"/"+projectFiles.get(browser.selectedFileIndex);
			 		new AE5ProjectIO().loadProject(projectPath, false, false, null);			 		
		 		}	     		       	        		
        	}
        }
        catch (Exception ex)
        {
     		MiscGui.ShowException("in onClick okButton ProjectBrowser", ex, true);    			        	
        }
        
        browser.dialog.dismiss();
    } 

}
