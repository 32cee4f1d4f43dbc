/*
 * A settings entry that lets the user browse to a folder and stores its path as a string. The
 * dialog view is inflated once, then on binding it shows the stored path, or the XML default, and
 * starts a DirectoryBrowser there. The dialog is stretched to full screen once shown. On OK the
 * browser's current path is saved and reported only if it is a readable, existing directory;
 * otherwise a toast is shown and nothing is stored.
 */
package com.talridex.aeshared;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class FolderSelectPreference extends DialogPreference {

	private Context context;
	private String defaultValue;
	private String currentValue;
	private View dialogView;
	private DirectoryBrowser folderBrowser;
	
	
	public FolderSelectPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Reads the android:defaultValue attribute from the preference's XML; null if absent.
		defaultValue = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "defaultValue");
		setDialogTitle(context.getString(R.string.select_folder));
	}

	@Override
	protected View onCreateDialogView() {
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Kept in a field because onBindDialogView looks up its views and passes it to
		// DirectoryBrowser.
		dialogView = inflater.inflate(R.layout.layout_files, null);
		return dialogView;
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
	}

	@SuppressLint("NewApi")
	@Override
	protected void showDialog(Bundle state) {
		// getDialog() is only set once super.showDialog has created the dialog, so the resize must
		// come after it.
		super.showDialog(state);
		
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		Window window = getDialog().getWindow();
		params.copyFrom(getDialog().getWindow().getAttributes());
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		
		window.setAttributes(params);

	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onBindDialogView( View v )
	{
		super.onBindDialogView(v);
		
		// Falls back to the XML default when nothing has been stored yet.
		currentValue = getPersistedString( defaultValue ); //We get the value or default
		TextView tv = (TextView)dialogView.findViewById(ViewIds.current_folder_text);
		tv.setText(context.getString(R.string.current_folder) + ": " +  currentValue);	
		
		String devStr = Build.BRAND;		
		if (!devStr.toLowerCase().contentEquals("dell"))
		{
			devStr.toLowerCase().contentEquals("tcl");
		}
		folderBrowser = new DirectoryBrowser(this.context, dialogView, currentValue);
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {		
		// folderBrowser is null until the view has been bound.
		if (folderBrowser != null)
		{
			if ( which == AlertDialog.BUTTON_POSITIVE ) {
			    File folder = new File(folderBrowser.getCurrentPath());
			    if (folder.canRead() && folder.exists() && folder.isDirectory())
			    {
			        if (shouldPersist())
			        	persistString(folderBrowser.getCurrentPath());
			        // Called after persisting, and its return value is ignored, so a listener
			        // cannot veto the saved path.
			        callChangeListener(new String(folderBrowser.getCurrentPath()));
			    }
			    else
			    	Toast.makeText(context, AE5MobileActivity.m_activity.getString(R.string.folder_not_readable), Toast.LENGTH_LONG).show();			
			}
		}
	}	
}
