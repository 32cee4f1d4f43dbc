/*
 * Shows a crash report dialog when started with an intent whose extras carry a "Trace" string, and
 * lets the user send the report or cancel. Without extras or that string, only the title is set.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

public class NativeCrashHandler extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	   
	    setTitle("Crash report");

	    Bundle bundle = getIntent().getExtras();
	    if ( bundle != null )
	    {
	    	String extra = bundle.getString("Trace");
		    if ( extra != null )
		    {
		    	// Created here, never thrown, to describe the native crash in the dialog text and
		    	// to the send listener.
		    	RuntimeException ex = new RuntimeException("Crash in native code");

				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle("Exception");
				String s = getResources().getString(StringIds.crashOccurred) + ":\n" + ex.toString() + "\n\n";
				s += getResources().getString(StringIds.crashExplanation) + ".\n";
                s += getResources().getString(StringIds.crashSendRequest) + ".\n";

				dialog.setMessage(s);
				dialog.setPositiveButton(StringIds.sendReport, new CrashReportClickListener(this, bundle, extra, ex));		
				dialog.setNegativeButton(android.R.string.cancel, new CrashReportCancelListener(this));
				dialog.create().show();
		    }
	    }    
	}
}
