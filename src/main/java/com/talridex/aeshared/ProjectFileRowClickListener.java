/*
 * Click listener for one file row. Every click selects the row, and a second click on the same row
 * within 500 ms loads the selected file and closes the browser. Each row gets its own listener, so
 * click times are tracked per row.
 */
package com.talridex.aeshared;

import android.view.View;
import android.widget.TableRow;

import java.util.ArrayList;

final class ProjectFileRowClickListener implements View.OnClickListener 
{ 
	private final ProjectBrowser browser;
	final View view;
	final ArrayList projects;
	/**
	 * Starting at -1 makes the first click's interval far larger than 500 ms, so a single click
	 * only selects.
	 */
	private long lastClickTime;
	
	ProjectFileRowClickListener(ProjectBrowser browser, View view, ArrayList projects)
	{
		this.browser = browser;
		this.view = view;
		this.projects = projects;
		lastClickTime = -1;
	}
	
    @Override 
    public final void onClick(View v) 
    { 
		String projectPath = "";
    	
		long clickTime = System.currentTimeMillis();
		long lastClickLength = clickTime - lastClickTime;
		
		// Selection runs first, so selectedFileIndex already points at this row when the load
		// branch reads it.
		browser.selectFileRow(view, (TableRow)v);
		
		// A second click within 500 ms loads the selected project file
		if (lastClickLength < 500)
		{
	        try
	        {
	        	if (browser.selectedProjectIndex >= 0 && browser.selectedFileIndex >= 0)
	        	{
			     	// Get the current selected directory name
			    	String dirName = AE5MobileActivity.getProjectsDirectory(true) + "/" + (String)projects.get(browser.selectedProjectIndex);
			     	
			    	// Get all the files in this project in directory
			 		ArrayList<String> projectFiles = browser.getProjectFiles(dirName);	   	
			 		
			 		// The file list is rebuilt with the same filter and sort that built the rows,
			 		// so while the folder is unchanged selectedFileIndex names the same file.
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
	        
	        // The dialog closes after a double click even if loading failed or nothing was
	        // selected.
	        browser.dialog.dismiss();
		}
		
		// Stamped on every click, so any two clicks on this row within 500 ms count as a double
		// click.
		lastClickTime = clickTime;

    }  

}
