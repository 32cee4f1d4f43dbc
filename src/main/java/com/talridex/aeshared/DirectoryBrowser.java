package com.talridex.aeshared;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists only the subdirectories of the current directory, with the current path shown above the
 * list.
 */
public final class DirectoryBrowser {

	private Context context;
	/**
	 * The directory item list 
	 */
	ListView listView;
	
	/**
	 * The directory path view
	 */
	TextView pathView;
	
	/**
	 * The actual items
	 */
	List<String> entries= new ArrayList<>();

	/**
	 * The current directory
	 */
	File currentDir= new File("/");
	
	/**
	 * This constructor leaves the context and both views null.
	 */
	public DirectoryBrowser() {
		
	}
	
	public DirectoryBrowser(Context context, View dialogView, String initialDirectory) {
		
		this.context = context;
		
		listView= (ListView)dialogView.findViewById(ViewIds.directoryList);
		pathView= (TextView)dialogView.findViewById(ViewIds.directoryPath);
		navigateTo(new File(initialDirectory));
	}

	public final String getCurrentPath() {
		return currentDir.getAbsolutePath();
	}
	
	/**
	 * This function browses to the 
	 * said path. If it is not a directory,
	 * the root directory is shown instead.
	 * The subdirectories of the shown
	 * path are listed in entries.
	 * 
	 * @param aDirectory
	 */
	void navigateTo(File aDirectory)
	{
		if (aDirectory.isDirectory())
		{
			currentDir = aDirectory;
			populateList(aDirectory.listFiles());
		}
		else
		{
			// Any path that is not a directory, including one that does not exist, falls back to
			// the root.
			currentDir = new File("/");
			populateList(currentDir.listFiles());
		}
		
		pathView.setText(currentDir.getAbsolutePath());
	}

	/**
	 * This function populates the 
	 * list view. This is done based
	 * on the FileList received as 
	 * input.
	 * 
	 * @param files
	 */
	private void populateList(File[] files) 
	{
		// Any exception here is ignored, so the list view keeps whatever adapter it had before.
		try {
			entries.clear();
			
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
	
			// A null listing leaves only the "<Directory up>" entry, if there is one.
			if (files!=null)
			for(File file:files)
			{
				// DirectoryItemClickListener strips this "<dir> " prefix, so both places must use
				// the same text.
				if(file.isDirectory())
					entries.add("<dir> "+file.getName());
			}
			// Sorting happens before the up entry is inserted, so that entry always stays at index
			// 0.
			Collections.sort(entries, new CaseInsensitiveComparator(this));
			
			// The root has no parent and therefore gets no up entry.
			if (currentDir.getParent()!=null)
				entries.add(0, "<Directory up>");
			
			ArrayAdapter<String> fileList=	new ArrayAdapter<>(context, LayoutIds.directoryListItem, entries);
	
			listView.setAdapter(fileList);
			listView.setOnItemClickListener(new DirectoryItemClickListener(this));
		}
		catch (Exception ex) {
		}
	}


}
