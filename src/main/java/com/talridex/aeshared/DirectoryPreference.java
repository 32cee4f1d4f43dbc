/*
 * Provides a preference dialog for choosing the app's base storage directory and stores the chosen
 * path as a string. On API 19 and later, except on two brands, the dialog lists the primary
 * external storage and the app's other external directories, and a list-item listener handles the
 * picks. Otherwise, or as a fallback, it shows a DirectoryBrowser with a set-base-directory
 * button. The positive button applies the browsed path through applySelectedPath. Both
 * applySelectedPath and setNewBaseDir persist the path, notify change listeners and ask the main
 * activity to set up the project again.
 */
package com.talridex.aeshared;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DirectoryPreference extends DialogPreference 
{
    Context context;
	private String defaultValue;
	private View dialogView;
	DirectoryBrowser browser = null;
	private String currentPath;
	
    public DirectoryPreference(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        
        this.context = context;
        
        // Reads android:defaultValue from the XML attributes; onBindDialogView uses it when
        // nothing is persisted yet.
        defaultValue = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "defaultValue");
        setDialogTitle(context.getString(StringIds.directoryDialogTitle));
    }
    
    
    @Override
    protected View onCreateDialogView()
    {
    	LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	dialogView = inflater.inflate(LayoutIds.directoryPreferenceDialog, null);

        return(dialogView);
    }

    
    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder)
    {
        super.onPrepareDialogBuilder(builder);
        
    	// The null listener is replaced in showDialog by a listener set directly on the button, so
    	// a click no longer dismisses the dialog automatically.
    	if (Build.VERSION.SDK_INT >= 19)
    	{
    	    builder.setPositiveButton(StringIds.positiveButtonLabel, null);
    	}
    }
    
    @SuppressLint("NewApi")
	@Override
    protected void showDialog(Bundle state) 
    {
        // super.showDialog creates and shows the dialog, so getDialog and getButton return it in
        // the steps below.
        super.showDialog(state);
        
    	// Stretches the dialog window to fill the screen.
    	int width = WindowManager.LayoutParams.MATCH_PARENT;
    	int height = WindowManager.LayoutParams.MATCH_PARENT;

    	WindowManager.LayoutParams layout = new WindowManager.LayoutParams();
    	Dialog tags = getDialog();
    	Window window = tags.getWindow();
    	layout.copyFrom(getDialog().getWindow().getAttributes());
    	layout.width = width;
    	layout.height = height;
   		window.setAttributes(layout);

   		String brand = Build.BRAND;
    	// The brand match is case-insensitive; matching devices skip the list and use the
    	// directory browser.
    	boolean isDell = brand.toLowerCase().contentEquals("dell") || brand.toLowerCase().contentEquals("tcl"); 

    	
    	if (Build.VERSION.SDK_INT >= 19 && !isDell)
    	{
    		tags.setTitle(context.getString(StringIds.selectBaseDirectoryTitle));
    	}
    	
    	// On API 19 and later, the storage notice is shown every time the dialog opens.
    	if (Build.VERSION.SDK_INT >= 19)
    	{
    		MiscGui.showTextBlockNoMainActivity((Activity) context, context.getString(StringIds.storageNoticeTitle), context.getString(StringIds.storageNoticeMessage));
    	}
    	
    	if (Build.VERSION.SDK_INT >= 19)
    		((AlertDialog)getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new DirectoryDialogClickListener(this));
    }
    
    @SuppressLint({ "NewApi", "DefaultLocale" })
    @Override
    protected void onBindDialogView(View view) 
    {
        super.onBindDialogView(view);
        
    	// Cleared on each bind so onClick applies a browsed path only when the browser fallback
    	// was created for this showing.
    	browser = null;

        // Uses the stored path, or the XML default when none is stored.
        currentPath = getPersistedString(defaultValue);
    	TextView projectBaseDirLabel = (TextView) dialogView.findViewById(ViewIds.projectBaseDirLabel);
    	projectBaseDirLabel.setText(context.getString(StringIds.projectBaseDir) + ": " + currentPath);
        
    	String brand = Build.BRAND;
    	boolean isDell = brand.toLowerCase().contentEquals("dell") || brand.toLowerCase().contentEquals("tcl"); 
    	    	
        if (Build.VERSION.SDK_INT >= 19 && !isDell)
        {
        	Button button = (Button)dialogView.findViewById(ViewIds.setBaseDirButton);
        	button.setVisibility(View.GONE);
        	projectBaseDirLabel.setPadding(5, 0, 0, 30);

        	ListView directoryListView = (ListView)view.findViewById(ViewIds.directoryList);
			List<String> directoryList = new ArrayList<String>();
			// The primary external storage root is always the first entry.
			directoryList.add(Environment.getExternalStorageDirectory().getAbsolutePath());
			File[] externalStorage = context.getExternalFilesDirs(null);
			if (externalStorage != null)
				for (int i=0; i < externalStorage.length; i++)
				{
					if (externalStorage[i] != null)
					{
						// Paths on the primary emulated storage are skipped because its root is
						// already listed. A path ending in "/files" loses those 6 characters.
						// Example: "/storage/ABCD-1234/Android/data/pkg/files" becomes
						// "/storage/ABCD-1234/Android/data/pkg".
						if (!externalStorage[i].getAbsolutePath().contains("emulated/0"))
						{
							if (externalStorage[i].getAbsolutePath().endsWith("/files"))
							{
								Log.v("eXtream", "Adding " + externalStorage[i].getAbsolutePath().substring(0, externalStorage[i].getAbsolutePath().length() - 6));
								directoryList.add(externalStorage[i].getAbsolutePath().substring(0, externalStorage[i].getAbsolutePath().length() - 6));
							}
							else
								directoryList.add(externalStorage[i].getAbsolutePath());
						}
					}
				}
        	
			ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, 
					LayoutIds.directoryListItem, directoryList);
			directoryListView.setAdapter(arrayAdapter);	
			// The listener gets the same list so that it can map a clicked position to its path.
			directoryListView.setOnItemClickListener(new BaseDirectoryItemClickListener(this, directoryList));
        }
        else
        {
        	// Fall back to the directory browser
            showDirectoryBrowser();
        }
    }
    
    /**
     * Creates the browser at the current path and shows the button that commits the browsed
     * directory.
     */
    final void showDirectoryBrowser()
    {
        browser = new DirectoryBrowser(context, dialogView, currentPath);
        Button button = (Button)dialogView.findViewById(ViewIds.setBaseDirButton);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new SetBaseDirectoryClickListener(this));
    }

	@Override
	public void onClick (DialogInterface dialog, int which)
	{
      // Acts only in browser mode and only for the positive button.
      if ((browser != null) && (which==DialogInterface.BUTTON_POSITIVE))
    	  applySelectedPath();
	}
	
	final void applySelectedPath()
	{
        // Accepts only paths ending in "AudioEvolution" that exist and are readable and writable;
        // other paths are rejected with a toast.
        if (browser.getCurrentPath().endsWith("AudioEvolution"))
        {
      	  File myPath = new File(browser.getCurrentPath());
      	  if (myPath.canRead() && myPath.canWrite() && myPath.exists())
      	  {
	            // The change listener is notified even when persistence is disabled.
	            if (shouldPersist())
	                persistString(browser.getCurrentPath());
	
	            callChangeListener(new String(browser.getCurrentPath()));
	
	            // Reset the project for the new directory
	            if (AE5MobileActivity.m_activity != null)
	        	   AE5MobileActivity.m_activity.setUpProject();
      	  }
      	  else
      	  {
      		Toast.makeText(context, context.getString(StringIds.directoryNotAccessible), Toast.LENGTH_LONG).show();;	          			
      	  }
        }
        else if (context != null)
        {
        	Toast.makeText(context, context.getString(StringIds.invalidDirectoryName), Toast.LENGTH_LONG).show();;	          			
        }
	}
	
	// Creates the AudioEvolution folder under the chosen base directory and stores it
	void setNewBaseDir(String baseDir)
	{
		AE5MobileActivity.logVerbose("setNewBaseDir " + baseDir);
		// The listing is only logged; listFiles returns null when the path is not a readable
		// directory.
		File[] files = new File(baseDir).listFiles();
		if (files != null)
		{
			AE5MobileActivity.logVerbose(baseDir + " files:");
			for (int i = 0; i < files.length; i++)
			{
				AE5MobileActivity.logVerbose(files[i].getAbsolutePath() + ", readable = " + files[i].canRead() + ", writable = " + files[i].canWrite() + ", isDir = " + files[i].isDirectory());
			}
		}
		
		// Example: base "/storage/ABCD-1234" gives "/storage/ABCD-1234/AudioEvolution".
		String newPath = baseDir + "/AudioEvolution";
		File newDir = new File(newPath);
		AE5MobileActivity.logVerbose("newPath = " + newPath);
		AE5MobileActivity.logVerbose("exists = " + newDir.exists());
		// A file with that name blocks the change, because it cannot be used as the project
		// directory.
		if (newDir.isFile() && context != null)
		{
			Toast.makeText(context, context.getString(StringIds.pathIsFile), Toast.LENGTH_LONG).show();
			return;
		}
		
		// The folder is created only when missing, and an existing directory is accepted as it is.
		if (!newDir.exists() && !newDir.mkdirs())
		{
			AE5MobileActivity.logVerbose("Error creating AudioEvolution directory: exists = " + newDir.exists());
			Toast.makeText(context, context.getString(StringIds.createDirectoryFailed), Toast.LENGTH_LONG).show();
			return;
		}
		
		AE5MobileActivity.logVerbose("Good: setting path");
		// Unlike applySelectedPath, this persists without checking shouldPersist, and then closes
		// the dialog.
		persistString(newPath);
		callChangeListener(new String(newPath));
		if (AE5MobileActivity.m_activity != null)
			AE5MobileActivity.m_activity.setUpProject();
		getDialog().dismiss();
	}
}
