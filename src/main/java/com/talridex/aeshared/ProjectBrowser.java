/*
 * Builds and runs a modal project picker. show() inflates the dialog, lists the project folders
 * under the projects directory and fills a table with one row per folder. Clicking a folder row
 * calls selectProject, which rebuilds a second table of that folder's project files, each with its
 * modification date, and picks a default file; clicking a file row calls selectFileRow. The
 * listener classes read the shared selectedProjectIndex, selectedFileIndex and dialog fields, and
 * the OK and double-click handlers rebuild the file list to turn those indices into a path to
 * load. When the dialog opens, the project saved under LastUsedProject in shared preferences is
 * preselected and scrolled into view.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.talridex.aenative.AudioEngineApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public final class ProjectBrowser
{ 
	/**
	 * Row of the chosen project in the projects table, or -1 until selectProject accepts a row;
	 * the OK and double-click handlers use it to rebuild the folder path.
	 */
	int selectedProjectIndex = -1;
	
	/**
	 * Row of the chosen file in the files table, or -1 when none; selectProject resets it, sets 0
	 * when it builds the first row, and selectFileRow may then move it.
	 */
	int selectedFileIndex = -1;
	
	/**
	 * Created by show(); the cancel, OK and file double-click listeners dismiss it, so show() must
	 * have run before any of them fire.
	 */
	AlertDialog dialog = null;

	/**
	 * Returns without showing anything while the current project's transport is playing or when
	 * there is no activity; otherwise it builds the dialog, wires the listeners and shows it.
	 */
	final void show()
	{
    	if (AudioEngineApi.getCurrentProject().getTransport().isPlaying())
    		return;
    		    	
    	if (AE5MobileActivity.m_activity == null)
    		return;
    	
		LayoutInflater factory = LayoutInflater.from(AE5MobileActivity.m_activity);
	    final View view = factory.inflate(LayoutIds.projectBrowser, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);	
		builder.setTitle(StringIds.projectBrowserTitle);		
		builder.setView(view);
		dialog = builder.create();

		// Animate the dialog
	    Window window = dialog.getWindow();
	    window.setWindowAnimations(AnimationIds.windowAnimationStyle);
	    
	    // Get list of project directories
		final ArrayList<String> projects = getProjects();

		// Set ok button listeners
		Button okButton = (Button)view.findViewById(ViewIds.okButton);
		Button cancelButton = (Button)view.findViewById(ViewIds.cancelButton);
		// OK stays disabled until selectProject finishes for an accepted row, which happens
		// straight away when populateProjects finds the last used project.
		okButton.setEnabled(false);
		
		// The same projects list object is handed to every listener, so a row index always refers
		// to the same name in the table and in the handlers.
		populateProjects(projects, view);
		
		// Set ok button listener
		okButton.setOnClickListener(new ProjectOkListener(this, projects));

		// Set cancel button listener
		cancelButton.setOnClickListener(new ProjectCancelListener(this));
					    	    		  		
		dialog.show();
		
	    DisplayMetrics dMetrics = new DisplayMetrics();
	    AE5MobileActivity.m_activity.getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
	    
	    // The width is applied after show() and set to 95% of the display width; on a 1080 px wide
	    // display the dialog gets (int)1026.0 = 1026 px, and the other window attributes are
	    // copied unchanged.
	    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
	    layoutParams.copyFrom(dialog.getWindow().getAttributes());
	    double dialogWidth = 0.95*dMetrics.widthPixels;
	    layoutParams.width = (int)dialogWidth;
	    
	    dialog.getWindow().setAttributes(layoutParams);
	}
	
	/**
	 * Adds one clickable row per project name in list order, so child i of the table matches
	 * projects.get(i), and gives each row a listener that holds its own index. Then it tries to
	 * reselect the project saved under LastUsedProject, together with its file.
	 */
	private void populateProjects(ArrayList<String> projects, View view)
	{
	    // Add entries to the projects table layout
		int i;
		final TableLayout projectsTableLayout = (TableLayout) view.findViewById(ViewIds.projectsTableLayout);
	    for (i=0;i<projects.size();i++)
	    {
	    	// Create new row and column
	    	TableRow tableRow = new TableRow(AE5MobileActivity.m_activity);
	    	tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

	     	TextView textView = new TextView(AE5MobileActivity.m_activity);
	     	textView.setText(projects.get(i));
	     	textView.setTextSize(26.0f);
	     	
	     	textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
	     	
	     	textView.setTextColor(AE5MobileActivity.m_activity.getResources().getColorStateList(DrawableIds.listTextColor));
	     	
	     	textView.setBackgroundResource(DrawableIds.listItemBackground);	     	
	     	
	     	tableRow.addView(textView);	
	     	
	     	// Add the new table row to the table layout
	     	projectsTableLayout.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
	        	
	     	// Give it a click listener
	     	tableRow.setOnClickListener(new ProjectRowClickListener(this, projects, view, i));
	     }	    
	    
	    // Try to select last used project and select last used file in the project
	    String defaultProjectPath = "";
	    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
	    defaultProjectPath = sharedPref.getString("LastUsedProject", "");
	    
	    
	    // The saved value is a full file path. The loop compares its parent path from
	    // Misc.getParentPath with projectsDirectory + "/" + name, and the first match wins.
	    String defaultProjectName = Misc.getParentPath(defaultProjectPath);
	    
	    int defaultProjectIndex = -1;
	    for (i=0;i<projects.size();i++)
	    {
	    	if ((AE5MobileActivity.getProjectsDirectory(true) +"/"+projects.get(i)).contentEquals(defaultProjectName))
	    	{
	    		defaultProjectIndex = i;
	    		break;
	    	}
	    }
	    
	    // When a match is found, the full saved path is passed on so that selectProject can also
	    // reselect the saved file, and a scroll to the row is posted.
	    if (defaultProjectIndex != -1)
	    {	    	
	    	projectsTableLayout.getChildAt(defaultProjectIndex);

	    	selectProject(view, projects, defaultProjectPath, defaultProjectIndex);
	    	final View targetRow = projectsTableLayout.getChildAt(defaultProjectIndex);
	        
	    	if (targetRow != null)
		    {
	    		final ScrollView scrollView = (ScrollView) view.findViewById(ViewIds.projectsScrollView);
	    		Handler handler = new Handler(); 
		        // The Handler posts to the calling thread's looper, so the scroll runs about 100
		        // ms later, after this method and show() have returned.
		        handler.postDelayed(new ScrollToRowRunnable(this, scrollView, targetRow), 100);  
		    }
	    }	           	
	}
	
	/**
	 * Marks project row `row` as selected, clears the other project rows, then rebuilds the files
	 * table for that folder. Rows that are out of range are ignored and leave OK as it was. A
	 * non-empty defaultProjectPath selects the file whose full path equals it; an empty one
	 * selects the first file whose name does not start with Autosave.
	 */
	final void selectProject(View view, ArrayList<String> projects, String defaultProjectPath, int row)
	{
			final TableLayout projectsTableLayout = (TableLayout) view.findViewById(ViewIds.projectsTableLayout);
			if (row < 0 || row >= projects.size() || row >= projectsTableLayout.getChildCount())
				return;
			
			// Remove selection from other entries
			for (int i=0;i<projectsTableLayout.getChildCount();i++)
			{
				((TextView)((TableRow)projectsTableLayout.getChildAt(i)).getChildAt(0)).setSelected(false);
			}
			
			// Select the row pressed
			TextView textView = (TextView)((TableRow)projectsTableLayout.getChildAt(row)).getChildAt(0);
			textView.setSelected(true);
			selectedProjectIndex = row;
			// Reset before the rebuild; if the folder yields no files it stays -1, and the OK and
			// double-click handlers then load nothing.
			selectedFileIndex = -1;
			
			// Populate the list of project files
	        try
	        {
	        	final int selectedProjectRow = row;
	
	        	final TableLayout tableLayout = (TableLayout) view.findViewById(ViewIds.projectFilesTableLayout);
	     		
	    		// Rows from the previously selected project are dropped before the new rows are
	    		// added.
	    		tableLayout.removeAllViews();

	    		int i;
	    		
	     		// Get the current selected directory name
	     		String dirName = AE5MobileActivity.getProjectsDirectory(true) + "/" + projects.get(row);
	
	            // Get all the files in this project in directory
	    		ArrayList<String> projectFiles = getProjectFiles(dirName);
	   	    
	     	    // Add entries to the projects file table layout
	     	    for (i=0;i<projectFiles.size();i++)
	     	    {
	     	    	// Create new row and column
	     	    	TableRow tableRow = new TableRow(AE5MobileActivity.m_activity);
	     	    	tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
	
	     	    	LinearLayout linearLayout = new LinearLayout(AE5MobileActivity.m_activity);
	     	    	linearLayout.setOrientation(LinearLayout.VERTICAL);
	     	         	
	     	         	TextView nameView = new TextView(AE5MobileActivity.m_activity);
	     	         	nameView.setText(projectFiles.get(i));
	     	         	nameView.setTextSize(26.0f);
	     	         	
	     	         	nameView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
	     	        	nameView.setTextColor(AE5MobileActivity.m_activity.getResources().getColorStateList(DrawableIds.listTextColor));
	     	        	
	     	        	nameView.setBackgroundResource(DrawableIds.listItemBackground);
	     	        	
	     	        	// The first file row starts selected and sets selectedFileIndex to 0. That
	     	        	// stays the choice when no later rule calls selectFileRow, for example
	     	        	// when the saved path matches no file or every name starts with Autosave.
	     	        	if (i == 0)
	     	        	{
	     	        		nameView.setSelected(true);
	     	        		selectedFileIndex = 0;
	     	        	}
	     	         	
	     	         	linearLayout.addView(nameView);
	     	         	
	     	         	TextView dateView = new TextView(AE5MobileActivity.m_activity);
	     	         	String key = projectFiles.get(i);
	
	     	         	// Get the current selected directory name
	     	        	String selectedProjectName = AE5MobileActivity.getProjectsDirectory(true) + "/" + projects.get(selectedProjectRow);
	     	        	
	     	         	String filePath = selectedProjectName +"/"+key;
	     	         	
	     	         	// The date line shows Date.toString() of the file's last-modified time, or
	     	         	// stays blank when the file no longer exists.
	     	         	File file = new File(filePath);
	     	         	if (file.exists())
	     	         	{
	     	         	 	Date lastModified = new Date(file.lastModified());
	 	     	     		dateView.setText(lastModified.toString());
	     	         	}
	     	         	else
	     	     	     	dateView.setText("");	     	         	
	     	         	dateView.setTextSize(14.0f);
	     	         	
	     	         	dateView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
	     	        	dateView.setTextColor(AE5MobileActivity.m_activity.getResources().getColorStateList(DrawableIds.listDateTextColor));
	     	         	
	     	        	dateView.setBackgroundResource(DrawableIds.listItemBackground);	     	        	
	     	        	
	     	        	if (i == 0)
	     	        		dateView.setSelected(true);

	        	     	linearLayout.addView(dateView);
	
	     	          	tableRow.addView(linearLayout);	
	     	         	
	     	          	// Add the new table row to the table layout
	     	         	tableLayout.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
	     	
	     	         	// Give it a click listener
	     	         	tableRow.setOnClickListener(new ProjectFileRowClickListener(this, view, projects));
	     	     }
	
	     	     if (defaultProjectPath.length() > 0)
	     	     {
	     	    	 // See if we can find the file name
	     	    	 for (i=0;i<projectFiles.size();i++)
	     	    	 {
	     	    		String filePath = dirName+"/"+projectFiles.get(i);
	     	    		if (filePath.contentEquals(defaultProjectPath))
	     	    		{
	     	    			// Child i of the files table matches projectFiles.get(i) because the
	     	    			// rows were added in list order.
	     	    			selectFileRow(view, (TableRow)tableLayout.getChildAt(i));
	     	    			break;
	     	    		}
	     	    	 }
	     	     }
	             else if (projectFiles.size() > 0)
	     	     {
	             	// Select the first project file that doesn't start with Autosave
	             	for (i=0;i<projectFiles.size();i++)
	             	{
	             		// Example: if the sorted files are Autosave1.prj and Song.prj and
	             		// Misc.getFileName keeps those prefixes, row 0 is skipped and row 1 is
	             		// selected, which makes selectedFileIndex 1.
	             		String fileName = Misc.getFileName(projectFiles.get(i)); 
	                 	if (!fileName.startsWith("Autosave"))
	                 	{
	                 		selectFileRow(view, (TableRow)tableLayout.getChildAt(i));
	                 		break;
	                 	}
	             	}
	            }
	     	         	
	        }
	        catch (Exception ex)
	        {
	     		// A failure while listing files or building rows is reported, and execution
	     		// continues, so OK is still enabled below.
	     		MiscGui.ShowException("in onClick projectsTableLayout", ex, true);    			
	        }   
	
	        // Enabled after any accepted row, even when the folder yielded no files; the OK
	        // handler checks the indices and the list size itself.
	        Button okButton = (Button)view.findViewById(ViewIds.okButton);
	        okButton.setEnabled(true);
	}
	
	/**
	 * Clears the selection on every file row, then selects both text lines of `row`. Each row must
	 * hold a LinearLayout whose first two children are TextViews, which is how selectProject
	 * builds them. selectedFileIndex becomes the row's index in the table, or -1 if the row is not
	 * a child of it.
	 */
	final void selectFileRow(View view, TableRow row)
	{
		TableLayout projectFilesTableLayout = (TableLayout)view.findViewById(ViewIds.projectFilesTableLayout);

		for (int i=0;i<projectFilesTableLayout.getChildCount();i++)
		{
			TableRow tableRow = (TableRow)projectFilesTableLayout.getChildAt(i);
			LinearLayout linearLayout = (LinearLayout)tableRow.getChildAt(0);
			TextView fileNameTextView = (TextView)linearLayout.getChildAt(0);
			TextView fileTimeTextView = (TextView)linearLayout.getChildAt(1);
			
			fileNameTextView.setSelected(false);
			fileTimeTextView.setSelected(false);
		}

		// Select the row pressed
		LinearLayout linearLayout = (LinearLayout)row.getChildAt(0);				
		TextView fileNameTextView = (TextView)linearLayout.getChildAt(0);
		TextView fileTimeTextView = (TextView)linearLayout.getChildAt(1);
		fileNameTextView.setSelected(true);			
		fileTimeTextView.setSelected(true);
		row.invalidate();		
		selectedFileIndex = projectFilesTableLayout.indexOfChild(row);
	}


	/**
	 * Sorted names of folders directly under the projects directory that hold at least one
	 * ProjectBrowserFileFilter match. The list is empty if the directory is null or listing fails.
	 */
	private ArrayList<String> getProjects()
	{
    	// Get list of project directories
    	ArrayList<String> projects = new ArrayList<String>();
    	
    	try
    	{
    		if (AE5MobileActivity.getProjectsDirectory(true) == null)
    			return projects;
    		
    		File folder = AE5MobileActivity.getProjectsDirectory(true);
    		
    		File[] files = folder.listFiles();
    		if (files != null)
    		{
    			ProjectBrowserFileFilter projectFilter = new ProjectBrowserFileFilter(this);
    			
    			for (File file : files)
    			{
	    		    // Only folders count, and only those with at least one direct child accepted
	    		    // by ProjectBrowserFileFilter; nested subfolders are not searched.
	    		    if (file.isDirectory())
	    		    {
	    		        // Verify that there is indeed at least one project in this folder
	    		    	File[] fileFilter = file.listFiles(projectFilter);
	    		    	if (fileFilter != null && fileFilter.length>0)
	    		    		projects.add(file.getName()); // project dir with a project file inside
	    		    }
	    		} 
    		}
    		
    		// Sort the list alphabetically
    		Collections.sort(projects);
    	}
    	catch (Exception ex)
    	{
    		MiscGui.ShowException("in getProjects", ex, true);
    	}
		
    	return projects;
	}
	
	/**
	 * Returns the names, not the paths, of the regular files directly in dirName that
	 * ProjectBrowserFileFilter accepts, sorted alphabetically so that the indices match the rows
	 * selectProject builds. The list is empty when the folder cannot be listed, and errors are
	 * reported through MiscGui.ShowException instead of being thrown.
	 */
	final ArrayList<String> getProjectFiles(String dirName)
	{
		ArrayList<String> files = new ArrayList<String>();
		
 	    ProjectBrowserFileFilter projectFileFilter = new ProjectBrowserFileFilter(this);
    	try
    	{
	     	File folder = new File(dirName);
	     	File[] listOfFiles = folder.listFiles(projectFileFilter); 
	     	if (listOfFiles != null)
	     	{
	     	 	for (File file : listOfFiles)
	     	 	{
	     	 	    if (file.isFile()) 
	     	 	    	files.add(file.getName());
	     	 	}
	    		
	     	 	// Sort the list alphabetically
	    	    Collections.sort(files);
	     	}
    	}
    	catch (Exception ex)
    	{
    		MiscGui.ShowException("in getProjectFiles", ex, true);
    	}
    	
    	return files;

	}
}
