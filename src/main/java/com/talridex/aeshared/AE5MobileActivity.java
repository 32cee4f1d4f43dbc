/*
 * Runs the app's main screen: it gets storage and recording permissions, checks for a native crash
 * log, loads the native audio libraries, creates the global session and a first project, and
 * builds the timeline and status views. The create path is onCreate, then
 * onRequestPermissionsResult on newer platforms, then startWithCrashCheck, then initializeApp;
 * teardown is onDestroy or realExit into myDestroy. A static m_activity reference to the live
 * instance is shared with the static helpers for directories, logging and media scanning, so they
 * can reach preferences and resources without a context argument. Key presses, activity results
 * and dialog buttons are routed to the timeline display, the status bar and the project I/O
 * helpers. Many failures are caught and written to a log file on external storage that is capped
 * in size, instead of being thrown on.
 */
package com.talridex.aeshared;

import android.Manifest;
import android.accounts.Account;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talridex.aenative.AEMAudioDevice;
import com.talridex.aenative.AudioDeviceManager;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.CommandHistory;
import com.talridex.aenative.CoreJNI;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.IntVector;
import com.talridex.aenative.RemoteControlSetup;
import com.talridex.aenative.SampleVector;
import com.talridex.aenative.USBAudioManager;
import com.talridex.aeutil.ObfuscationKey;
import com.talridex.aeutil.PreferenceObfuscator;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.acra.ACRA;

public class AE5MobileActivity extends Activity {
	/**
	 * Main drawing view, looked up only after openUserInterface has set the content view, and
	 * cleared again in myDestroy; many methods check it for null because it is absent before and
	 * after those points.
	 */
	public GfxView gfxView = null;

	/**
	 * Status line for the audio interface shown in the devices dialog; it starts as a placeholder
	 * ending in "..." and is rewritten by updateUsbAudioMidiViews.
	 */
	String deviceStatusText;
	String midiStatusText;

	/**
	 * Created only on API 23 and higher when isChromebook is true; onDestroy stops it and sets it
	 * back to null.
	 */
	private MidiDeviceManager deviceMonitor = null;

	private StatusBarView statusBarView = null;
	private ButtonRow displayHelper = null;

	/**
	 * Becomes true only after every native library in initializeApp has loaded; onKeyDown,
	 * onSaveInstanceState and onDestroy skip their native work while it is false.
	 */
	public boolean nativeLoaded = false;
	private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;
	public static long pendingStartTime = -1L;

	/**
	 * These three statics are filled by onRestoreInstanceState from the bundle written by
	 * onSaveInstanceState; restoringTempProject is true only when a non-empty temp project path
	 * was saved.
	 */
	public static boolean restoringTempProject;
	public static String tempProjectPath;
	public static String originalProjectName;

	/**
	 * Set in initializeApp and cleared in myDestroy only when the closing instance is this one;
	 * the static directory helpers, scanFileOrDirectory and selectGoogleAccount read it, so they
	 * need startup to have reached that point.
	 */
	public static AE5MobileActivity m_activity;

	public AudioPlayer m_audioPlayer;

	/**
	 * Reset at the start of initializeApp and set when no usable projects directory is found, so
	 * the storage warning is shown once the UI has been opened.
	 */
	public static boolean externalStorageWarning;

	/**
	 * Set at the start of onDestroy's main block so other code can tell that the activity is
	 * closing.
	 */
	public boolean destroying = false;

	public AE5MobileActivity()
	{
	}

    /**
     * Check whether the screen is of XL size
     *
     * @param context
     * @return true if the screen is of XL size
     */
    private static boolean isXLargeScreen(Context context) {
        // Masks the screen-size bits out of screenLayout and compares them with the extra-large
        // size class; openUserInterface keeps the window title on such screens even when the
        // ShowTitle preference says to hide it.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    @Override
    public void onStart()
    {
    	super.onStart();
    	appendLog("onStart " + this);
    	try
    	{
	    	// Reads AppHolder.host into a local inside the try, so any failure while the host is
	    	// accessed is only logged instead of breaking onStart.
	    	@SuppressWarnings("unused")
	    	ComponentHost check = AppHolder.host;	
    	}
    	catch (Exception ex)
    	{
    		Log.e("eXtream", "Exception on onStart");
    	}
    }

    @Override
    public void onResume()
    {
    	super.onResume();
    	appendLog("Resume " + this);
    	try
    	{
    		@SuppressWarnings("unused")
	    	ComponentHost check = AppHolder.host;	    		
	    	// Runs on every resume, not only at creation, so the English override is put back each
	    	// time the activity returns to the foreground.
	    	checkForceEnglish();
    	}
    	catch (Exception ex)
    	{
    		Log.e("eXtream", "Exception on onResume");
    	}
    }

    /**
     * Check whether to force English, overrule translation
     */
    private void checkForceEnglish() {
        try
		{
        	SharedPreferences prefInstance = PreferenceManager.getDefaultSharedPreferences(this);
        	// ForceEnglish defaults to false; when it is false nothing is changed, so an override
        	// applied earlier in the same process stays in place.
        	boolean forceEnglish = prefInstance.getBoolean("ForceEnglish", false);

			if (forceEnglish)
			{
				// Remove any translations
				Locale locale = Locale.ENGLISH; 
				// Sets both the JVM default locale and the resources configuration of the base
				// context, so Java formatting and Android resource lookup both use English.
				Locale.setDefault(locale);
		        Configuration config = new Configuration();
		        config.locale = locale;
		        getBaseContext().getResources().updateConfiguration(config,
		        getBaseContext().getResources().getDisplayMetrics());		        
			}
		}
		catch (Exception ex)
		{
			AE5MobileActivity.logError("Exception in checkForceEnglish " + ex);
		}
	}

	@Override
    public void onRestart()
    {
    	super.onRestart();
    	appendLog("onRestart " + this);
    	// Only a hint to the garbage collector when the activity comes back; the same hint is
    	// given in onPause and at the end of startup and teardown.
    	System.gc();
    }

    @Override
    public void onPause()
    {    	
    	super.onPause();
    	this.appendLog("onPause " + this);
    	System.gc();    	
    }
	
    @Override
    public void onStop()
    {
    	super.onStop();
    	appendLog("onStop " + this);
    }    
	
    /**
     * Writes to logcat at verbose level and also appends to the log file, so verbose entries
     * survive for later reading; a failure in either is reduced to one logcat line.
     */
    public static void logVerbose(String text)
    {
    	try
		{
			Log.v("eXtream", text);
			appendLog(text);
		}
		catch (Exception ex)
		{
			Log.v("eXtream", "Exception in appendErrorLog");
		}    	
    }    
    
	/**
	 * Same as logVerbose but at error level in logcat; the file entry looks the same for both
	 * levels.
	 */
	public static void logError(String text)
	{
		try
		{
			Log.e("eXtream", text);
			appendLog(text);
		}
		catch (Exception ex)
		{
			Log.v("eXtream", "Exception in appendErrorLog");
		}
	}
		
	public static void appendLog(String text)
	{		
		try
		{				
			// Does nothing when external storage is not mounted, so log lines written before the
			// storage is available are lost rather than queued.
			String state = Environment.getExternalStorageState();
			if (!Environment.MEDIA_MOUNTED.equals(state)) 
				return;		
			
			boolean createdDirectory = false;
			File extStorageDirectory = Environment.getExternalStorageDirectory();
			// Creates the AudioEvolution folder on first use and remembers that it did, so the
			// first line written records the creation.
			File f = new File(extStorageDirectory + "/AudioEvolution");
			if (!f.exists()) {
				f.mkdir();
				createdDirectory = true;
			}

			File logFile = new File(extStorageDirectory + "/AudioEvolution/AELog.txt");
			if (!logFile.exists())
			{
				try
				{
					logFile.createNewFile();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				// Create new file if it's too big
				long fileSize = logFile.length();
				// 2097152 bytes is 2 MiB; when the file is larger, it is deleted and started
				// empty, so the log holds at most about 2 MiB plus one entry and older entries are
				// lost all at once.
				if (fileSize > 2097152)
				{
					logFile.delete();
					try
					{
						logFile.createNewFile();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}					
				}
			}

			//BufferedWriter for performance, true to set append to file flag
			if (logFile.exists() && logFile.isFile())
			{
				BufferedWriter buf;
				try
				{
					// Opens the file in append mode on every call and closes it after one line, so
					// entries from separate calls never overwrite each other, at the cost of one
					// open and one close per message.
					buf = new BufferedWriter(new FileWriter(logFile, true));

					if (createdDirectory)
					{
						buf.append("Created AudioEvolution directory");
						buf.newLine();				
					}
					// Create a string date time from current time
					SimpleDateFormat sdfDate = new SimpleDateFormat("");
					Date now = new Date();
					String strDate = sdfDate.format(now);
					
					buf.append(strDate + ": " + text);
					buf.newLine();
					buf.close();
				} 
				catch (IOException e)
				{ 
					e.printStackTrace();
				}
			}			
		}
		catch (Exception ex)
		{
			Log.v("eXtream", "Exception in appendLog");
		}
	}
	
	/**
	 * Created by showDeviceDialog; the four status setters do nothing while it is null, and
	 * nothing here sets it back to null after the dialog is dismissed.
	 */
	Dialog devicesDialog = null;
    /**
     * Starts at 0, is set to 1 in initializeApp when a companion package with versionCode 121 or
     * higher is installed, and to 2 when request 15129 comes back without RESULT_OK;
     * getPickerResultCode exposes it.
     */
    int pickerResultCode = 0;
    
    /**
     * Handed to AppHolder.host in initializeApp and used by onActivityResult to post imports and
     * position checks after a delay of 100 ms.
     */
    public final ActivityMessageHandler uiHandler = new ActivityMessageHandler(this);   
    
    /**
     * Both permissions must be granted before startup goes on; the check happens only on API 23
     * and higher, where they are granted at run time.
     */
    String[] requiredPermissions = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO };
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle ibundle) {
    	// On API 23 and higher the superclass onCreate runs first and any missing permission is
    	// requested with code 10; startup then goes on from onRequestPermissionsResult instead of
    	// from here.
    	if (Build.VERSION.SDK_INT >= 23)
    	{    		
    		super.onCreate(ibundle);    		
    		boolean permissionsNeeded = false;
    		List<String> permissionsList = new ArrayList<>();
            // Collects only the permissions not yet granted, e.g. when storage is granted but
            // recording is not, one permission is requested.
            for(String permission : requiredPermissions) {
                if(ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionsList.add(permission);                    
                }
            }

            if(!permissionsList.isEmpty()) {
                permissionsNeeded = true;
                ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[permissionsList.size()]),
                		10);
            }
            
            // Returns without calling startWithCrashCheck; the permission callback resumes startup
            // with a null bundle.
            if (permissionsNeeded)
            	return;    		
    	}
    	        
        // Reached directly below API 23, or on newer platforms when both permissions were already
        // granted.
        startWithCrashCheck(ibundle);
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Code 10 is the startup request from onCreate; the code checks the current grant state of
        // both permissions again rather than reading grantResults.
        if (requestCode == 10)
        {
            boolean externalWriteGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            boolean recordGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
            if(externalWriteGranted && recordGranted) {
                // Startup resumes with a null bundle, because the bundle given to onCreate is not
                // kept across the permission request.
                startWithCrashCheck(null);
            }
            else
            {
                // On denial, a dialog with white 18 dip text and padding of 16, 12, 5 and 5 dp
                // explains the problem; the app cannot go on without both permissions.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                SpannableString message;
                message = new SpannableString(getString(StringIds.cD));
                TextView textView = new TextView(this);
                int iPaddingLeft = GfxView.DipToPix(16);
                int iPaddingTop = GfxView.DipToPix(12);
                textView.setPadding(iPaddingLeft, iPaddingTop, GfxView.DipToPix(5), GfxView.DipToPix(5));
                textView.setText(message);
                textView.setTextColor(Color.rgb(255,255,255));                    
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);                    
                builder.setView(textView);                    

                // The only button leaves through ExitClickListener, and the dialog cannot be
                // cancelled, so the user cannot dismiss it and stay in a half-started app.
                builder.setPositiveButton(getString(android.R.string.ok), new ExitClickListener(this));                

                builder.setCancelable(false);
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
        else
        if (requestCode == 11)
        {
        	logVerbose("GET_ACCOUNTS_PERMISSION");
            // Code 11 comes from requestGoogleAccount; when access is granted, account selection
            // runs without forcing the chooser, and a denial does nothing.
            boolean accountGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED;
            if (accountGranted)
            {
            	logVerbose("GET_ACCOUNTS_PERMISSION granted!");
            	googleCredential = CloudSyncManager.createCredential();
            	selectGoogleAccount(false);
            }
        }
    }
    
    /**
     * Reads the whole file line by line and puts "\n" after every line, including the last, so
     * "\r\n" endings become "\n" and an empty file gives "".
     */
    private static String readTextFile(String fullName) throws IOException
    {
	    BufferedReader reader = new BufferedReader(new FileReader(fullName));    
	    StringBuilder content = new StringBuilder();    
	    try {
	        String line = reader.readLine();
	        while (line != null) {
	            content.append(line);
	            content.append("\n");
	            line = reader.readLine();
	        }	
	    } 
	    finally {
	        // The reader is closed in finally, so it is also closed when readLine throws.
	        reader.close();
	    }
	
	    return content.toString();
    }	
    
    /**
     * Looks for a native crash log before normal startup: a log larger than 2 MiB is deleted
     * unread, a readable non-empty log is attached to the crash report and announced in a dialog,
     * and every other case goes straight to initializeApp.
     */
    @SuppressLint("InlinedApi")
	private void startWithCrashCheck(Bundle ibundle)
    {
    	// Calls the superclass onCreate with the same bundle before any dialog is built, since
    	// dialogs need an activity that has been created.
    	super.onCreate(ibundle);

    	// Check for crash log
    	File externalStorageDirectory = AE5MobileActivity.getBaseDirectory(false, this);
    	// getBaseDirectory returns null when storage is not mounted or not usable, and then the
    	// crash check is skipped entirely.
    	if (externalStorageDirectory != null)
    	{ 
    		File crashFile = new File(externalStorageDirectory.getAbsolutePath() + "/NativeCrashLog.txt");
    		if (crashFile.exists())
    		{
    			// Check size
    			long crashLogSize = crashFile.length();
    			// 2097152 bytes is 2 MiB; such a file is deleted without being read, so a very
    			// large trace is never loaded into memory.
    			if (crashLogSize > 2097152)
    			{
    				AE5MobileActivity.logError("Native crash file was too big, deleting!");
    				crashFile.delete();
    				initializeApp(ibundle);
    				return;
    			}
    			
    			String nativeTrace = null;
    			try
    			{
	    			// The trace is attached to ACRA as custom data so that it goes out with the
	    			// next crash report.
	    			nativeTrace = readTextFile(externalStorageDirectory.getAbsolutePath() + "/NativeCrashLog.txt");
	    			ACRA.getErrorReporter().putCustomData("Native trace", nativeTrace);
    			}
    			catch(OutOfMemoryError ex)
    			{
    				// OutOfMemoryError is an Error and not an Exception, so it needs its own
    				// catch; nativeTrace stays null and no dialog is shown.
    				AE5MobileActivity.logError("OutOfMemoryError in send native crash");    				
    			}
    			catch (Exception ex)
    			{
    				Progress.logE("in send native crash", ex);
    			}
    			
    			// The dialog appears only when the trace was read and has at least one character;
    			// a read that failed leaves nativeTrace null, and an empty file gives "", and both
    			// skip the dialog.
    			boolean showDialog = true;
    			if (nativeTrace != null)
    			{
    				if (nativeTrace.length() <= 0)
    					showDialog = false;    				
    			}
    			else
    				showDialog = false;
    			
    			if (showDialog)
    			{
    				// Both buttons get the crash file and the bundle; this method does not call
    				// initializeApp on this path, so going on with startup is left to those
    				// listeners.
    				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
    				alertDialogBuilder.setTitle(getString(StringIds.W));
    				alertDialogBuilder.setMessage(getString(StringIds.bD));				
    				alertDialogBuilder.setPositiveButton(StringIds.dH, new CrashDialogClickListener(this, crashFile, ibundle));
    				alertDialogBuilder.setNegativeButton(StringIds.dT, new DeleteFileClickListener(this, crashFile, ibundle));
    				alertDialogBuilder.create().show();
    				
    				return;
    			}
    		}
    	}
    	
    	// No crash log, no usable directory, or an empty or unreadable trace: startup goes on at
    	// once.
    	initializeApp(ibundle);
    }    
    
    /**
     * Initialize the app, in a separate function to be able to first check for crash logs
     * @param ibundle
     */
    public final void initializeApp(Bundle ibundle)
    {
        // Runs the whole startup after the crash check: it logs device data, loads the native
        // libraries, creates the native session and a first project, opens the UI, starts playback
        // with the correct callback, and handles a file passed in the launch intent; the order
        // matters because later steps read state set by earlier ones.
        try
		{
        	// Puts the creation time into the crash report data; any failure is ignored so that
        	// reporting never stops startup.
        	String strDate = (new SimpleDateFormat("")).format(new Date());
			ACRA.getErrorReporter().putCustomData("onCreate", strDate);
        	Progress.addToACRACreationLog("onCreate " + this);		    
		}
		catch (Exception ex)
		{                
		}

        // Log device and app info
        PackageInfo pinfo = null;   
    	try 
    	{
    		// pinfo is used again below, when the native session is created from its package name.
    		pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
	    	String begin = "Start ";
    		begin += android.os.Build.MODEL +"\r\n";
    		begin += android.os.Build.VERSION.SDK_INT +"\r\n";
    		begin += pinfo.packageName + " " + pinfo.versionName;    			
    		AE5MobileActivity.appendLog(begin + "\r\n");
    	}
    	catch (Exception ex)
    	{ 
    	}
        
    	// Cleared here so that a warning left from an earlier instance in the same process is not
    	// shown again.
    	AE5MobileActivity.externalStorageWarning = false;
    	
    	SharedPreferences prefInstance;
    
    	// Starts the auto-save clock at the moment of creation, so the first auto-save interval is
    	// counted from startup.
    	AE5ProjectIO.lastAutoSaveTime = System.currentTimeMillis();
    	
    	// Registers this instance with AppHolder; myDestroy removes it again.
    	AppHolder.activities.add(this);    	
    	    	
		prefInstance = PreferenceManager.getDefaultSharedPreferences(this);		    
		
		checkForceEnglish();
		
		// The orientation from the preference is applied before the content view is set, so the
		// first layout already uses it.
		setRequestedOrientation(getScreenOrientation());
        
    	super.onCreate(ibundle);
        
    	// Placeholder status texts until updateUsbAudioMidiViews learns the real device state.
    	deviceStatusText = prefixWithTitle(getString(StringIds.fL) + "...", this);
    	midiStatusText = prefixWithHeader(getString(StringIds.fL) + "...", this);
        
		// Must be set before the native setup below, because static helpers such as
		// getProjectsDirectory read preferences through m_activity.
		m_activity = this;
        
        try
		{
			// The C++ shared library is loaded by hand only below API 18, or when a marker file
			// ForceLoadCPP.txt exists at a fixed sdcard path; on newer platforms without the file
			// this step is skipped.
			boolean forceLoad = false;
			try
			{
				File f = new File("/mnt/sdcard/AudioEvolution/ForceLoadCPP.txt");
				if (f.exists())
					forceLoad = true;
			}
			catch (Exception ex)
			{
				logError("Exception in force load cpp " + ex);
			}
			
			if ((Build.VERSION.SDK_INT >= 18) && (!forceLoad))
			{
			}
			else
			{
				logVerbose("Force load c++_shared!");
				System.loadLibrary("c++_shared");
			}
						
			// The presence of libaeogg.so in the native library folder is taken as the sign that
			// the native libraries are installed; without it startup stops at the dialog below.
			File oboeFile = new File(this.getNativeLibraryDir(), "libaeogg.so");
			if (oboeFile.exists())
			{				
				System.loadLibrary("");
				
				System.loadLibrary("");								
				System.loadLibrary("aevorbis");
				System.loadLibrary("");
				System.loadLibrary("aeesdutils");				
				System.loadLibrary("aesndfile");
				System.loadLibrary("aesoundtouch");
				System.loadLibrary("aemp3");	
				System.loadLibrary("");
				System.loadLibrary("bass");
				System.loadLibrary("bassmidi");
				System.loadLibrary("");
				System.loadLibrary("");
				System.loadLibrary("Core");

				// Set only when every loadLibrary call above has returned.
				nativeLoaded = true;
				
			}
			else
			{
				// The message dialog cannot be cancelled and its button finishes the activity; the
				// return below leaves nativeLoaded false and skips registering the download
				// receiver.
				Log.e("eXtream", "Missing library");
				AE5MobileActivity.appendLog("Missing library!");
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(StringIds.gz)
	 			       .setCancelable(false)
	 			       .setNeutralButton("", new FinishOnClickListener(this));
				AlertDialog alert = builder.create();
				alert.show();
				return;
			}		    	
			
			// Passes this package in the slash-separated form that JNI class names use.
			AudioEngineApi.setPackageName("com/talridex/aeshared");
			
			// Log file paths and the log method are given to the native side before the native
			// session is created on the next lines.
			configureNativeLogs();
						
			applyLogMethod();
			
	    	// Creates the native global session; everything below that calls GlobalSession or
	    	// AudioEngineApi needs it.
	    	CoreJNI.GlobalSession_createNewInstance(pinfo.packageName);	    	
	    	
	    	// The flag is set at the end of this method and cleared in myDestroy, so finding it
	    	// already set means the previous run did not reach myDestroy; this is only logged.
	    	if (AudioEngineApi.getSystemInitialized())
	    		logError("Not shut down correctly!");	    	
	    	
			// Lets the host post messages back to this activity's UI thread.
			AppHolder.host.setHandler(uiHandler);
			
			// Native code is given the library folder and the app's data folder through
			// setUpDirectories.
			final String lcPath = getNativeLibraryDir();
			
			AudioEngineApi.setUpDirectories(lcPath, getDataDirPath());
			
			AudioEngineApi.initPrefs();
			
			// Reads a settings file and may set the session's base directory, so it runs after the
			// session exists and before directories are resolved below.
			loadOboeSettings();

			appendLog("onCreate: Logmethod = " + AE5MobileActivity.getLogMethod());

			// Log the Screen Orientation
			ACRA.getErrorReporter().putCustomData("Screen Orientation", getOrientationName());

	    	// Country and language are stored as "country, language" in the crash report data; a
	    	// failure here is ignored.
	    	try
	    	{
	    		Locale currentLocale = this.getResources().getConfiguration().locale;
	    		String countryCode = currentLocale.getCountry();
	    		String languageCode = currentLocale.getLanguage();
	    		String localeStr = countryCode + ", " + languageCode;	    		
	    		ACRA.getErrorReporter().putCustomData("Locale", localeStr);
	    	}
	    	catch (Exception ex)
	    	{
	    		
	    	}
			
			// No usable projects directory sets the warning flag; the warning itself is shown only
			// after openUserInterface, when a window exists.
			File projectsDir = AE5MobileActivity.getProjectsDirectory(false);
			if (projectsDir == null)
				AE5MobileActivity.externalStorageWarning = true;
			
			// Called for its side effect of creating the SoundFonts folder under the base
			// directory when it is missing.
			getSoundFontsPath();			
			
			// Copies the bundled MIDI remote setups into place before any remote setup is loaded
			// further down.
			MidiRemoteSetupDialog.copyBundledSetups(this);
			
			// The MIDI device monitor is started only on API 23 and higher when isChromebook is
			// true.
			if (Build.VERSION.SDK_INT >= 23)
			{
				if (isChromebook())
				{
					deviceMonitor = new MidiDeviceManager();
					deviceMonitor.initialize(this);
				}				
			}
			
	    	// The player has to exist before the project is created and before
	    	// initAudioDeviceManager, which reads its audio system.
	    	m_audioPlayer = new AudioPlayer();

	    	AudioEngineApi.fillProjectOptionsWithDefaults();

	    	AE5MobileActivity.appendLog("Filled project" + '\n' + '\r');
	    	
			// The host is prepared and then a project named "Dummy" is created, so a current
			// project exists before the audio devices are set up; setUpProject replaces it with an
			// untitled project further down.
			AppHolder.host.prepare();	    	
	    	              
	    	// Create a new project
	    	GlobalSession.getInstance().newProject("Dummy", this);

			// The audio system is chosen and stored before initAudioDeviceManager, which does not
			// start the buffer thread when this value is 2.
			int audioSystem = AudioPlayer.chooseAudioSystem();

			m_audioPlayer.setAudioSystem(audioSystem);

			// Sets up the Android audio device for input and output and the decode quality list
			// from the release numbers.
			initAudioDeviceManager();

			AE5MobileActivity.appendLog("Initialized audio device manager" + '\n' + '\r');

			// Sets the content view; it must come before the findViewById calls for gfxView and
			// statusBarView further down.
			openUserInterface();				

			// Shown now because the UI exists; the flag was set when no usable projects directory
			// was found.
			if (AE5MobileActivity.externalStorageWarning)
				MiscGui.showExternalStorageWarning();

			// Runs while gfxView is still null, so createProject skips its timeline wiring on this
			// first call.
			setUpProject();

			// Preference changes are listened for only after the UI and the project exist.
			registerPrefListener();
				    	    
			isRotateInstalled();	    	

			// Marks the native system as started; myDestroy clears this flag, and the check near
			// the top of this method relies on that.
			AudioEngineApi.setSystemInitialized(true);
	    	
	    	AE5ProjectIO.loadDefaultDrumPadSounds();
	    	
	    	AE5MobileActivity.appendLog("After UI6");
	    	
	    	try
	    	{
		    	// A companion package with versionCode 121 or higher sets pickerResultCode to 1
		    	// and gives the host this activity; NameNotFoundException when it is absent is
		    	// swallowed.
		    	PackageInfo pInfo = getPackageManager().getPackageInfo("com.talridex.usbaudiorecorderpro",0);
		    	if (pInfo.versionCode >= 121)
		    	{
		    		pickerResultCode = 1;
		    		Progress.addToACRACreationLog("onCreate7 " + this);		    
			    	AppHolder.host.setActivity(AE5MobileActivity.m_activity);
		    	}
	    	}
	    	catch (Exception ex)
	    	{
	    	}
	    	
	    	// Up to API 19, playback starts without a callback and the devices dialog is shown
	    	// here directly; on newer platforms SettingsLayoutUpdater gets the preferences and
	    	// takes part in playback start.
	    	if (Build.VERSION.SDK_INT <= 19)
			{								
				m_audioPlayer.playWithCallback((ChoiceListener) null);
									
				boolean showDeviceStatus = prefInstance.getBoolean("ShowDeviceStatus", true);
				// ShowDeviceStatus defaults to true, but is turned off when isChromebook is true.
				if (showDeviceStatus && this.isChromebook())
					showDeviceStatus = false;
				
				DisplayMetrics displayMetrics = new DisplayMetrics();
				this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);				

				// The devices dialog and the host start come only in landscape or on a square
				// display (width at least height); in portrait showDeviceStatus is not called here
				// at all.
				if (displayMetrics.widthPixels >= displayMetrics.heightPixels)
				{					
					this.showDeviceStatus(true, showDeviceStatus);
				}
			}
	    	else
	    		m_audioPlayer.playWithCallback(new SettingsLayoutUpdater(this, prefInstance));
	    	
	    	// Lists soundfont files with a null folder, which leaves the choice of where to look
	    	// to SampleImporter.
	    	SampleImporter importer = SampleImporter.getInstance();
	    	importer.listSoundFontFiles((File) null);	    		   
	    	
	    	// Copies a bundled asset into the Firmware folder under the base directory; failures
	    	// are swallowed inside.
	    	copyFirmwareAssets();
	    	
	    	// Clears any arm action left scheduled from an earlier instance.
	    	ArmMixerComponent.armScheduled = false;

        	// Found only now because openUserInterface set the content view; before this point
        	// gfxView and statusBarView are null.
        	gfxView = (GfxView) findViewById(ViewIds.D);
        	statusBarView = (StatusBarView)findViewById(ViewIds.bG);	    	
	    	
	    	// A launch intent with a data URI whose path is non-empty opens that file through the
	    	// host; content URIs are treated the same way here, by their path only.
	    	Intent intent = getIntent();
			if (intent != null)
			{
				Uri intentData = intent.getData();
				if (intentData != null)
				{
					String strFile = intentData.getPath();
					if (strFile != null)
					{							
						if (strFile.length() > 0)
						{
							Progress.addToACRACreationLog("onCreate8 " + this);
			        		AppHolder.host.openFile(strFile);				        	
						}
					}
				}			
			}
					    	    	
	    	// Removes downloaded soundfonts whose size does not match, so incomplete downloads are
	    	// not played.
	    	SoundFontShop.deleteWrongSizedFiles();
	    	
	    	// Remote control setup
	    	String strRemoteSetup = prefInstance.getString("RemoteSetup", "");
	    	// RemoteSetup holds a file path; the setup is loaded only when that file still exists,
	    	// otherwise the preference is ignored.
	    	if (strRemoteSetup.length() > 0)
			{
	    		File f = new File(strRemoteSetup);
	    		if (f.exists())
	    		{
	    			RemoteControlSetup remoteSetup = RemoteControlSetup.load(strRemoteSetup);
	    			GlobalSession.getInstance().setRemoteControlSetup(remoteSetup);
	    		}
			}
	    	
	    	// Only a hint to collect garbage after the heavy startup work.
	    	System.gc();	    	
	    	
	    	Progress.addToACRACreationLog("onCreate END " + this);

		} 
		catch (Exception ex)
		{             
			// Any exception during startup shows an error dialog, but the code goes on to register
			// the download receiver below.
			MiscGui.ShowException("on program start-up", ex, false);
		}
    		     
		// Reached on every path except the early return for a missing library; onDestroy
		// unregisters this receiver.
		this.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));   
    }	
    
    /**
     * Registers the preference listener that reacts to settings changes for the rest of the
     * activity's life.
     */
    private void registerPrefListener()
    {
    	// Register the listener
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        
        // Kept in a field, since SharedPreferences holds registered listeners only weakly and a
        // listener held in a local variable could be collected.
        preferenceChangeListener = new AppPreferenceChangeListener(this);
        
        prefs.registerOnSharedPreferenceChangeListener(preferenceChangeListener);	    		
    }
    
    /**
     * Sets the main layout, decides once whether to show a title from the physical screen height,
     * applies first-run defaults, and makes the window full-screen with the screen kept on.
     */
    private void openUserInterface()
    {
    	setContentView(LayoutIds.s);	    	
	    	
		// Runs before ShowTitle is written below, so on the very first start the missing
		// preference reads as false and the title view is removed.
		removeTitleBarIfNeeded();
	    	
		try
		{
		    DisplayMetrics metrics = new DisplayMetrics();
		    this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		    
		    try
		    {
		    	SharedPreferences prefInstance = PreferenceManager.getDefaultSharedPreferences(this);

		        // Stays false unless the screen is tall enough, and is stored so the size check
		        // runs only once per install.
		        boolean showTitle = false;		        
		        
		        if (!prefInstance.contains("ShowTitle"))
		        {
		        	// heightPixels divided by ydpi gives inches, and multiplying by 25.4 gives
		        	// millimetres; e.g. 1920 px at 480 dpi is 4 in, or 101.6 mm, which reaches the
		        	// threshold of 100 and turns the title on.
		        	float sizeInInches = metrics.heightPixels*25.4f / metrics.ydpi;
		        	if (sizeInInches >= 100)
		        		showTitle = true;

		        	// apply stores the value without waiting, so the choice holds on later starts.
		        	SharedPreferences.Editor editor = prefInstance.edit();
		        	editor.putBoolean("ShowTitle", showTitle);
		        	editor.apply();
		        }
		        
		        // The title feature is removed only on screens that are not extra-large; any
		        // exception from requestWindowFeature is ignored.
		        if (!prefInstance.getBoolean("ShowTitle", showTitle))
		        {
		        	if (!AE5MobileActivity.isXLargeScreen(this))
		        	{
	                    try
	                    {
	                        requestWindowFeature(Window.FEATURE_NO_TITLE); 
	                    }
	                    catch (Exception ex)
	                    {
	                    }
		        	}
		        }
		        
		        // For one device brand only, and only when no LatencyCorrection preference exists
		        // yet, sets a buffer size of 1024 and a fixed default latency correction at the
		        // current main sample rate.
		        if (Build.BRAND.compareTo("BlackBerry") == 0)
				{			
					if (!prefInstance.contains("LatencyCorrection"))
					{
						// Latency correction not yet set, use a default for BlackBerry devices
					    NativeAudioConfig.setBufferSizePreference(1024);
						AudioPlayer.saveLatencyCorrection(23814, false, AudioEngineApi.getMainSampleRate(), 1); 	
					}
				}
		        
		        // The metronome accents its first tick by default until the user changes the
		        // setting.
		        if (!prefInstance.contains("AccentuateFirstTick"))
		        	Misc.setAccentuateFirstTick(true);
		    }
		    catch (Exception ex)
		    {
		    	Log.e("eXtream", "Exception at first part onCreate! " + ex.getMessage()); 
		    }
	
		    // Full-screen, and the screen stays on while the activity is visible, so recording and
		    // playback are not cut off by the display turning off.
		    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);	
		    this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		    
		} 
		catch (Exception ex)
		{             
			MiscGui.ShowException("in openUserInterface", ex, false);
		}	    			
    }
    
    /**
     * Removes the title view from its parent when ShowTitle is false or missing; after that,
     * setTitleBar finds no view and does nothing.
     */
    private void removeTitleBarIfNeeded()
    {
    	try
    	{
	    	SharedPreferences prefInstance = PreferenceManager.getDefaultSharedPreferences(this);
	    	
	    	boolean showTitle = prefInstance.getBoolean("ShowTitle", false);
	    	if (!showTitle)
	    	{	    		 
	    		View v = this.findViewById(ViewIds.bU);
	    		if (v!=null){
	    			
					// removeView on the parent is needed because a view cannot remove itself; a
					// parent that is missing is skipped.
					ViewManager vm = (ViewManager)v.getParent();
					if(vm!=null)
					{						
						vm.removeView(v);						
					}
	    		}				    		
	    	}	    	
    	}
    	catch (Exception ex)
    	{
    		Log.e("eXtream", "Exception in removeTitleBarIfNeeded: " + ex.getMessage());
    	}
    }

    /**
     * Does nothing when the title view was removed, since findViewById then returns null.
     */
    public final void setTitleBar(String title)
    {
    	try
    	{
    		TextView titleView = (TextView) findViewById(ViewIds.bU);
    		if (titleView != null)
    		{
    			titleView.setText(title);
    		}
    	}
    	catch (Exception ex)
    	{
    		Log.e("eXtream", "Exception in setTitleBar: " + ex.getMessage());
    	}
    }
        
    /**
     * Without GET_ACCOUNTS the permission is requested with code 11 and onRequestPermissionsResult
     * goes on from there; with it, the credential is created and account selection starts at once.
     */
    public final void requestGoogleAccount()
    {
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED)
        {
        	logVerbose("Did not have GET_ACCOUNTS permission, asking");
        	String permission = Manifest.permission.GET_ACCOUNTS;
            ActivityCompat.requestPermissions(this, new String[]{permission}, 11); 
        }
        else
        {
        	googleCredential = CloudSyncManager.createCredential();
        	selectGoogleAccount(false);
        }
    }
		
	/**
	 * Created only after the account permission is granted; selectGoogleAccount does nothing while
	 * it is null.
	 */
	private GoogleAccountCredential googleCredential;
	/**
	 * Uses the account name saved under googleAccountName in the activity's private preferences;
	 * the chooser with request 1004 opens only when none is saved or when forceChoose is true,
	 * otherwise the sync dialog opens at once.
	 */
	final void selectGoogleAccount(boolean forceChoose)
	{		
		if (googleCredential != null)
		{
			// Reads the preferences of m_activity, which is this instance while only one main
			// activity exists.
			SharedPreferences settings = m_activity.getPreferences(Context.MODE_PRIVATE);
			String accountName = settings.getString("googleAccountName", null);
			if (accountName == null || forceChoose)
			{
				m_activity.startActivityForResult(googleCredential.newChooseAccountIntent(),
						1004);			
			}
			else
			{
				googleCredential.setSelectedAccountName(accountName);
				new CloudSyncManager(googleCredential).show();						
			}
		}
	}	

	/**
	 * Listens for finished DownloadManager downloads; registered at the end of initializeApp and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver(this);
    
    /**
     * Sends results by request code: 15129 comes from a picker, 1004 from the account chooser,
     * 1005 reopens the sync dialog, 1001 refreshes timeline settings, 1002 imports a content URI,
     * 1003 goes to the host, and 1000 imports a picked sample.
     */
    @Override
    public void onActivityResult(int r, int resultCode, Intent data)
    {                
    	super.onActivityResult(r, resultCode, data);
    	
    	try
    	{
			// For request 15129 a result other than RESULT_OK sets pickerResultCode to 2 and
			// stops.
			if (r == 15129)
	    	{
	    		if ( resultCode != AE5MobileActivity.RESULT_OK )
	    		{	    			
	   				pickerResultCode = 2;					
	   				return;
	    		}
	    		
	    		if (data != null)
				{
					// Selected defaults to 0 and Return to 0.0; only Selected 111 schedules a
					// PlaybackPositionCheck with the returned value, 100 ms later.
					int selected = data.getIntExtra("Selected", 0);
					double d = data.getDoubleExtra("Return", 0);
					
					if (selected == 111)
					{
						PlaybackPositionCheck pch = new PlaybackPositionCheck(this, d);
						uiHandler.postDelayed(pch, 100);
					}
				}
	    	}
    		else
    		{
				switch(r)
				{
					// The chosen account name is saved before it is used, so the next
					// selectGoogleAccount call skips the chooser.
					case 1004:
					{
						if ( resultCode == AE5MobileActivity.RESULT_OK )
						{ 
							if (data != null && data.getExtras() != null)
							{
								String accountName =
										data.getStringExtra(android.accounts.AccountManager.KEY_ACCOUNT_NAME);
								
								AE5MobileActivity.appendLog("Picked account " + accountName);
																
								if (accountName != null) {
								  SharedPreferences settings = m_activity.getPreferences(Context.MODE_PRIVATE);
								  SharedPreferences.Editor editor = settings.edit();
								  editor.putString("googleAccountName", accountName);
								  editor.apply();
								  
								  if (googleCredential != null)
								  {
									  googleCredential.setSelectedAccountName(accountName);
									  appendLog("Picked account " + accountName);
									  // A null selected account is reported to the user and
									  // logged, but the sync dialog below still opens.
									  Account selectedAccount = googleCredential.getSelectedAccount();
									  if (selectedAccount != null)
									  {
										  appendLog("Account " + selectedAccount.name);
									  }
									  else
									  {
										  MiscGui.DoMessage("Could not select account!");
										  appendLog("Could not select account!");
									  }
									  
									  new CloudSyncManager(googleCredential).show();									
								  }
								}
							}							
						}
						break;
					}
					// Opens the sync dialog again whatever the result code was.
					case 1005:
					{
						new CloudSyncManager(googleCredential).show();
						break;
					}
					// Rereads the timeline setting from preferences after a settings screen
					// returns; skipped when no timeline exists.
					case 1001:
					{
						if (getTimeLineDisplay() != null)
							getTimeLineDisplay().updateHalfRangePixelsFromPrefs();
						break;
					}
					// Only content URIs are handled: the MediaStore DATA column of the first row
					// is read as a file path and imported; other schemes and empty cursors are
					// ignored.
					case 1002:
					{
			            if(resultCode == AE5MobileActivity.RESULT_OK){
			            	try
			            	{
				                //Uri is the path (URI) of the file we should open
				                Uri uri = data.getData();
				                
				                if(uri != null && uri.getScheme() != null)
				                {
					                if(uri.getScheme().compareTo("content")==0)
					                {
					                    Cursor cursor =getContentResolver().query(uri, null, null, null, null);
					 
					                    if (cursor!=null)
					                    {
					                        if (cursor.moveToFirst())
					                        {
					                            // getColumnIndexOrThrow throws when the provider has
					                            // no DATA column, and the catch below then shows the
					                            // error dialog telling the user to browse instead.
					                            int nameIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
					 
					                            String filePath = cursor.getString(nameIndex);
					                            // The DATA value is parsed as a URI and only its
					                            // path part is kept.
					                            Uri fileUri = Uri.parse(filePath);
					                            final String strFile = fileUri.getPath();
					 
					                            // Posted with a 100 ms delay instead of being run
					                            // here, so the import starts after this callback has
					                            // returned.
					                            uiHandler.postDelayed(new FileImportTask(this, strFile), 100); 					                            
					                        }
						                    cursor.close();
					                    }
					                }						                
				                }
			            	}
			                catch (Exception ex)
			                {
			                	MiscGui.ShowErrorDialog(this, "Error retrieving file! Please use 'Import audio/MIDI file' to browse to your Music folder.");
			                }
			            }
						break;
					}
					// Results for request 1003 are handed unchanged to the host.
					case 1003:
					{
						AppHolder.host.onActivityResult(r, resultCode, data);
						break;
					}					
					// A cancelled pick does nothing; an accepted one is turned into an import by
					// FileImportRunnable after 100 ms.
					case 1000:					
					{		
						if ( resultCode == AE5MobileActivity.RESULT_OK )
						{
							// Import sample
							uiHandler.postDelayed(new FileImportRunnable(this, data), 100); 								
						}
						break;
					}
				}
    		}
    	}
    	catch (Exception ex)
		{             
			// Any exception in result handling is shown in an error dialog instead of being thrown
			// out of the callback.
			MiscGui.ShowException("in onActivityResult", ex, true);
		}        		
    }
        
    /**
     * Finds the picked file path in one of two ways set by the FileManager preference, and stores
     * the folder of the file as ImportDirectory for the next pick.
     */
    private String getPathFromIntent(Intent data)
    {
    	String strFile;

    	String selectedDir = "";
    	SharedPreferences prefInstance = PreferenceManager.getDefaultSharedPreferences(this);
    	// The external file manager mode is used only when FileManager is present and equal to
    	// "ESFileExplorer", ignoring case; a missing preference means the built-in browser mode.
    	boolean esFileExplorer = true;
    	if (prefInstance.contains("FileManager"))
		{
	    	String strManager = prefInstance.getString("FileManager", "Standard");
	    	if (!strManager.equalsIgnoreCase("ESFileExplorer"))
	    		esFileExplorer = false;
		}
    	else
    		esFileExplorer = false;  
    	
    	if (!esFileExplorer)
    	{
    		// The built-in browser returns its choice as the extras Selected and
    		// SelectedDirectory; either can be null, and a null directory makes length throw
    		// inside storeImportDirectory's try, so nothing is stored.
    		strFile = data.getStringExtra("Selected");
    		selectedDir = data.getStringExtra("SelectedDirectory");
    	}
    	else
    	{
			Uri uri = data.getData();

			// A missing URI returns "" at once and does not touch ImportDirectory.
			if (uri == null) 
				return "";

			String scheme = uri.getScheme();
			strFile = "";

			// file URIs give their path directly; content URIs are looked up through their DATA
			// column; any other scheme leaves strFile as "".
			if ("file".equals(scheme)) 
			{
				strFile = data.getData().getPath();				
			}
			else 
				if ("content".equals(scheme)) 
				{
					Cursor cursor = getContentResolver().query(uri, null,
							null, null, null);
					if (cursor != null && cursor.moveToFirst()) {
						int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);

						if(idx != -1) 
					    {
							strFile = cursor.getString(idx);					    	
					    }
						cursor.close();
					}
				}
			
			// The folder is the parent of the file, e.g. a pick of /storage/x/Music/a.wav stores
			// /storage/x/Music.
			File retFile = new File(strFile);
			selectedDir = retFile.getParent();
    	}
    	    	
    	storeImportDirectory(prefInstance, selectedDir); 
    	
    	return strFile;
    }

	/**
	 * Stores the folder of the last import; an empty folder leaves the stored value as it was, and
	 * apply writes without waiting.
	 */
	static void storeImportDirectory(SharedPreferences prefInstance,
			String directory) {
		try
		{
			if (directory.length() > 0)
			{					
				SharedPreferences.Editor editor = prefInstance.edit();
				editor.putString("ImportDirectory", directory);
				editor.apply();
			}
		}
		catch (Exception ex)
		{
			Log.e("eXtream", "Error storing SelectedDirectory");
		}
	}        
	
	/**
	 * Null and empty paths are ignored; anything else is passed to SampleImporter, together with
	 * whether to insert at the time marker.
	 */
	public static void loadFile(String filePath, boolean atMarker)
	{			
	    if ( filePath == null )
			return;

		if ( filePath.length() == 0)
			return;
		
		SampleImporter.importSample(filePath, atMarker, null, -1);
	}
	

	/**
	 * Each call creates and shows a new ProjectBrowser.
	 */
	public static void showProjectBrowser() {					
		ProjectBrowser diag = new ProjectBrowser();
		diag.show();				
	}

	/**
	 * Collects release numbers from preference keys and the installed version, sorts them, and
	 * gives them to the current project as its decode quality list; then creates one Android audio
	 * device for both input and output and may start the buffer thread.
	 */
	private void initAudioDeviceManager()
	{		
		try
		{	
			SharedPreferences prefInstance = PreferenceManager.getDefaultSharedPreferences(this);				
			ArrayList<Integer> releaseNumbers = new ArrayList<>();
			
			// Walks every stored preference, because the version part of the FirstTimeUse keys is
			// not known ahead of time.
			Map<String, ?> all = prefInstance.getAll();
			Iterator<?> iter = all.entrySet().iterator();
			while (iter.hasNext())
			{
				Map.Entry<?,?> mEntry = (Map.Entry<?,?>)iter.next();
				String key = (String)mEntry.getKey();
				if (key.startsWith("FirstTimeUse"))
				{
					String postFix = key.substring(12);
					if (postFix.contains("."))
					{
						String[] parts = postFix.split("\\.");
						releaseNumbers.add(
								Integer.parseInt(parts[0])*100 + Integer.parseInt(parts[1])*10);
					}
					else
					{
						// A suffix with no dot is used as a number directly, e.g. "49" gives 49; a
						// suffix that is not a number is skipped.
						try
						{
							int releaseNumber = Integer.parseInt(postFix);   					
							releaseNumbers.add(releaseNumber);
						}
						catch (Exception e3)
						{
							
						}
					}
				}
			}
			
			// The installed versionName is added the same way, so the list always holds at least
			// the current version.
			PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String strVersion = pinfo.versionName;
			if (strVersion.contains("."))
			{
				String[] parts = strVersion.split("\\.");
				releaseNumbers.add(
						Integer.parseInt(parts[0])*100 + Integer.parseInt(parts[1])*10);
			}
			else
				releaseNumbers.add(Integer.parseInt(strVersion));
			
			// Sorted ascending before it is copied into the native IntVector.
			Collections.sort(releaseNumbers);
			IntVector releaseNumbersIV = new IntVector();
			for (Integer releaseNumber : releaseNumbers)
				releaseNumbersIV.add(releaseNumber);
						
			// Runs only if the whole list was built; any exception above skips this call and
			// leaves the project setting unchanged.
			AudioEngineApi.getCurrentProject().setDecodeQuality(releaseNumbersIV);
		}
		catch (Exception ex)
		{
			Log.e("eXtream", "Exception in ShowReleaseNotes");
		}
		
		// The one Android device gets every sample rate the player supports and is set as both the
		// current input and the current output.
		AudioDeviceManager adm = GlobalSession.getInstance().getAudioDeviceManager();
		Vector<Integer> sampleRates = AudioPlayer.getSupportedSampleRates();
		IntVector sampleRatesIV = new IntVector();
		for (int i = 0; i < sampleRates.size(); ++i)
			sampleRatesIV.add(sampleRates.get(i).intValue());
		AEMAudioDevice androidDevice = adm.createAndroidDevice(sampleRatesIV);
		adm.setCurrentInputDevice(androidDevice);
		adm.setCurrentOutputDevice(androidDevice);		
		
    	// The Java buffer thread is not started when isChromebook is true or when the audio system
    	// is 2.
    	if (!isChromebook())
    	{
	    	if (m_audioPlayer.getAudioSystem() != 2)
	    		m_audioPlayer.startBufferThread();
    	}
		
		// Metronome sounds are loaded after the devices are set, which finishes audio setup.
		AudioPlayer.loadMetronomeSounds();				
	}	

	/**
	 * Returns true on API 21 and higher when the device reports the given system feature or its
	 * Build.DEVICE name fits the pattern below; each true result is also logged at error level.
	 */
	public final boolean isChromebook() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			boolean arc = getPackageManager().hasSystemFeature("org.chromium.arc.device_management");
			// The pattern needs at least one character next to the marker, e.g. "x_cheets" and
			// "cheets_y" fit, while "cheets" alone does not.
			if ((Build.DEVICE != null && Build.DEVICE.matches(".+_cheets|cheets_.+")) ||
					arc)
			{
				Log.e("eXtream", "Chromebook! arc = " + arc
						);
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Replaces the current project with a fresh untitled one, sets up its directories, and
	 * refreshes the title bar and the project views.
	 */
	public final void setUpProject()
	{
		String projectsPath = "";
				
		// The generated untitled name is used both as the directory setup path and as the new
		// project's name.
		String newName = Misc.generateNewUntitledProjectName();				
		projectsPath = newName;

		// Set up directories for the project				
		MiscGui.setUpDirsForProject(this, projectsPath, true);

		createProject(projectsPath + "");		

		@SuppressWarnings("unused")
		ComponentHost check = AppHolder.host;

		setTitleBar(AudioEngineApi.getTitleString(false));	

		clearProjectGUI();	
	}

	/**
	 * Creates a new native project under the given name unless the current one is playing, links
	 * it to the timeline when one exists, and clears undo history.
	 */
	public final void createProject(String projectsPath)
	{	        
		// Refuses while the transport is playing; when no current project exists yet, the playing
		// check is skipped and creation goes ahead.
		if (GlobalSession.getInstance().getCurrentProjectNoCheck() != null &&
			AudioEngineApi.getCurrentProject().getTransport() != null &&
			AudioEngineApi.getCurrentProject().getTransport().isPlaying())			
		{
			AE5MobileActivity.logError("Tried to create a project while playing!");
			return;
		}
						
		GlobalSession.getInstance().newProject(projectsPath, this);
		
		// The timeline is linked only when the main view and its timeline exist, which is not the
		// case during the first call from initializeApp.
		if (m_activity.gfxView != null && m_activity.gfxView.timeLineDisplay != null)
		{				
			m_activity.gfxView.timeLineDisplay.SwitchOffModes();
			m_activity.gfxView.forceTimeLineMode();			
			AudioEngineApi.getCurrentProject().getTransport().setTimeLineDisplay(m_activity.gfxView.timeLineDisplay.timeLineWrapper);
			// A loaded remote control setup gets fresh parameter feedback for the new project.
			if (GlobalSession.getInstance().getRemoteControlSetup() != null)
			{
				GlobalSession.getInstance().getRemoteControlSetup().sendAllParmFeedback();
			}
		}

		// Undo history is cleared so that no command from the old project can be applied to the
		// new one.
		CommandHistory.getInstance().clear();
	}
	
    /**
     * Resolves the base folder (the AudioEvolution folder, or BaseDirectory when that folder
     * exists and can be read and written), creates SamplePacks in it with a .nomedia marker, and
     * returns it; otherwise it shows a message and returns null.
     */
    static File getSamplePacksDir() {
    	String state = Environment.getExternalStorageState();
    	if (Environment.MEDIA_MOUNTED.equals(state))
    	{
    		File storageDir = new File(
    				Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEvolution");
            // The default folder is created whether or not the BaseDirectory preference is used
            // below.
            if (!storageDir.exists())
            {
            	storageDir.mkdir();
            }
            
            SharedPreferences prefInstance = PreferenceManager.getDefaultSharedPreferences(m_activity);
            
			if (prefInstance.contains("BaseDirectory"))
			{
				String baseDirStr = prefInstance.getString("BaseDirectory", storageDir.getAbsolutePath());
				File baseDirPath = new File(baseDirStr);					        	
				boolean readOnly = false;
				// A BaseDirectory path that is missing or cannot be read or written is only
				// logged, and the default folder is used for this call.
				if (!baseDirPath.exists() || !baseDirPath.canWrite() || !baseDirPath.canRead())
				{						
					appendLog("Prefs base directory " + baseDirStr + " cannot be written to or does not exist!");
					readOnly = true;						
				}

				if (!readOnly)
				{									
					storageDir = new File(baseDirStr);                
				}
			}
            // The chosen folder must exist and be readable and writable; otherwise the code falls
            // through to the failure message and returns null.
            if (!(storageDir.exists() && storageDir.canWrite() && storageDir.canRead()))
            {
            	Log.v("eXtream", "error: storageDir exists = " + storageDir.exists() + ", canWrite = " + storageDir.canWrite() + ", canRead = " + storageDir.canRead());
            }
            else
            {
            	// Create SamplePacks directory if it does not exist
            	File samplePacksDirectory = new File(storageDir + "/SamplePacks");
            	if (!samplePacksDirectory.exists())
            		samplePacksDirectory.mkdir();		                
            	
            	// The .nomedia file keeps the media scanner from adding sample pack files to the
            	// device's media library.
            	File f = new File (samplePacksDirectory, ".nomedia");						            
				if (!f.exists())
				{
					try
					{
	    				f.createNewFile();
					}
					catch (IOException ioe)
					{
						AE5MobileActivity.logError("Exception creating nomedia file in samplepacks folder! " + ioe);
					}				
				}
            	
	            return samplePacksDirectory;		                
            }
    	}
    	
		// Unlike getBaseDirectory, this path always shows the message; it also runs when storage
		// is mounted but the folder cannot be used.
		Log.e("eXtream", "External storage state is NOT mounted");
		AE5MobileActivity.appendLog("External storage state is NOT mounted" + '\n' + '\r');
    	MiscGui.DoMessageLong(m_activity.getResources().getString(StringIds.aS));
    	return null;
    }	
    
    /**
     * Returns the AudioEvolution path without creating it, or a fixed sdcard path when storage is
     * not mounted.
     */
    static String getAudioEvolutionPath()
    {
    	String state = Environment.getExternalStorageState();
    	if (Environment.MEDIA_MOUNTED.equals(state)) {    		
    		return new File(
    				Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEvolution").getAbsolutePath();
    	}

  		return "/mnt/sdcard/AudioEvolution";
    }
    
    /**
     * Resolves the base folder the same way as getSamplePacksDir but needs no activity; null means
     * no usable folder, and the message is shown only when showMessage is true.
     */
    static File getBaseDirectory(boolean showMessage, Context context)
    {
    	String state = Environment.getExternalStorageState();
    	if (Environment.MEDIA_MOUNTED.equals(state)) {    		
    		File storageDir = new File(
    				Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEvolution");
            if (!storageDir.exists())
            {
            	storageDir.mkdir();
            }
            
            SharedPreferences prefInstance = PreferenceManager.getDefaultSharedPreferences(context);
            
			if (prefInstance.contains("BaseDirectory"))
			{
				String baseDirStr = prefInstance.getString("BaseDirectory", storageDir.getAbsolutePath());
				File baseDirPath = new File(baseDirStr);					        	
				boolean readOnly = false;
				if (!baseDirPath.exists() || !baseDirPath.canWrite() || !baseDirPath.canRead())
				{						
					appendLog("Prefs base directory " + baseDirStr + " cannot be written to or does not exist!");
					readOnly = true;						
				}

				if (!readOnly)
				{									
					storageDir = new File(baseDirStr);                
				}
			}
            if (!(storageDir.exists() && storageDir.canWrite() && storageDir.canRead()))
            {
            	Log.v("eXtream", "error: storageDir exists = " + storageDir.exists() + ", canWrite = " + storageDir.canWrite() + ", canRead = " + storageDir.canRead());
            }
            else
            {
            	return storageDir;
            }
    	}
    	
		Log.e("eXtream", "External storage state is NOT mounted");
		AE5MobileActivity.appendLog("External storage state is NOT mounted" + '\n' + '\r');
		if (showMessage)
			MiscGui.DoMessageLong(context.getResources().getString(StringIds.aS));
    	return null;
    }
    
    /**
     * Resolves the base folder, but when the BaseDirectory path is not usable it tells the user
     * and writes the default path back into the preference, so later calls do not fail again.
     */
    static File getProjectsDirectory(boolean showMessage)
    {
    	String state = Environment.getExternalStorageState();
    	if (Environment.MEDIA_MOUNTED.equals(state)) {    		
    		File storageDir = new File(
    				Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEvolution");
            if (!storageDir.exists())
            {
            	storageDir.mkdir();
            }
            
            SharedPreferences prefInstance = PreferenceManager.getDefaultSharedPreferences(m_activity);
            
			if (prefInstance.contains("BaseDirectory"))
			{
				String baseDirStr = prefInstance.getString("BaseDirectory", storageDir.getAbsolutePath());
				File baseDirPath = new File(baseDirStr);					        	
				boolean readOnly = false;
				if (!baseDirPath.exists() || !baseDirPath.canWrite() || !baseDirPath.canRead())
				{						
					MiscGui.showTextBlock(m_activity, m_activity.getString(StringIds.kE), 
							String.format(m_activity.getString(StringIds.fm), baseDirStr));

					// The preference is reset to the default AudioEvolution path, and that path is
					// used for this call as well.
					SharedPreferences.Editor editor = prefInstance.edit();
					editor.putString("BaseDirectory", storageDir.getAbsolutePath());
					editor.apply();

					appendLog("Prefs base directory " + baseDirStr + " cannot be written to or does not exist! exists = " + 
							baseDirPath.exists() + ", read = " + baseDirPath.canRead() + ", write = " + baseDirPath.canWrite());
					readOnly = true;						
				}

				if (!readOnly)
				{									
					storageDir = new File(baseDirStr);                
				}
			}
            if (!(storageDir.exists() && storageDir.canWrite() && storageDir.canRead()))
            {
            	Log.v("eXtream", "error: storageDir exists = " + storageDir.exists() + ", canWrite = " + storageDir.canWrite() + ", canRead = " + storageDir.canRead());
            }
            else
            {
            	// Returns the Projects subfolder without checking that it exists or creating it.
            	return new File (storageDir + "/Projects");
            }
    	}
    	
		Log.e("eXtream", "External storage state is NOT mounted");
		AE5MobileActivity.appendLog("External storage state is NOT mounted" + '\n' + '\r');
		if (showMessage)
			MiscGui.DoMessageLong(m_activity.getResources().getString(StringIds.aS));
    	return null;
    }
    
    /**
     * Ignores the BaseDirectory preference: templates always live in AudioEvolution/Templates,
     * which is created when missing.
     */
    static File getTemplatesDirectory(boolean showMessage)
    {
    	String state = Environment.getExternalStorageState();
    	if (Environment.MEDIA_MOUNTED.equals(state)) {    		
    		File storageDir = new File(
    				Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEvolution");
            if (!storageDir.exists())
            {
            	storageDir.mkdir();
            }
                        
            if (!(storageDir.exists() && storageDir.canWrite() && storageDir.canRead()))
            {
            	Log.v("eXtream", "error: storageDir exists = " + storageDir.exists() + ", canWrite = " + storageDir.canWrite() + ", canRead = " + storageDir.canRead());
            }
            else
            {
            	File retFile = new File (storageDir + "/Templates");
            	if (!retFile.exists())
            	{
            		retFile.mkdir();
            	}
            	
            	return retFile;
            }
    	}
    	
		AE5MobileActivity.appendLog("External storage state is NOT mounted" + '\n' + '\r');
		if (showMessage)
			MiscGui.DoMessageLong(m_activity.getResources().getString(StringIds.aS));
    	return null;
    }
        
    /**
     * The search key moves the main view to its next mode and is always consumed.
     */
    @Override
    public boolean onSearchRequested(){  	
    	gfxView.nextMode();
    	return true;
    }    
    
    /**
     * Reads ApplicationInfo.nativeLibraryDir by reflection; if that fails, it falls back to the
     * data folder plus "/lib".
     */
    public final String getNativeLibraryDir() {
        String dataDir = null;
        try {
            ApplicationInfo applicationInfo = getApplicationContext().getApplicationInfo();
            dataDir = (String) applicationInfo.getClass().getField("nativeLibraryDir").get(applicationInfo);
        } catch (Exception exception) {
        	Log.e("eXtream", "Error retrieving library path by reflection! " + exception.getMessage());
        	dataDir = getApplicationContext().getApplicationInfo().dataDir + "/lib";
        }
        return dataDir;
    }
    
	public final String getDataDirPath() {
		return getApplicationContext().getApplicationInfo().dataDir;		
	}
    
    /**
     * Rebuilds the track list and refreshes every mixer channel after a project change; any
     * exception is only logged.
     */
    public final void clearProjectGUI() {
		
		try
		{
			if (getTimeLineDisplay() != null)
				getTimeLineDisplay().RethinkTrackList();
			
			if (gfxView != null && gfxView.mixerDisplay != null)
			{
				gfxView.refreshMixerChannel(-1, false);
				gfxView.mixerDisplay.refresh();
			}
			
		}
		catch (Exception ex)
		{
			AE5MobileActivity.appendLog("Exception in ClearProjectGUI " + ex);
		}
	}
    
	/**
	 * Null until gfxView is found in initializeApp and again after myDestroy; callers such as
	 * onKeyDown rely on their own catch when it is null.
	 */
	public final TimeLineDisplay getTimeLineDisplay() {
		if (gfxView != null)
		{
			return gfxView.timeLineDisplay;
		}
		else
			return null;
	}
	
	public final StatusBarView getStatusBarView() {
		return statusBarView;
	}	

	/**
	 * Repaints the main view and the status bar
	 */
	public final void refreshDisplay() {
		if (gfxView != null)
			gfxView.invalidate();
		if (statusBarView != null)
			statusBarView.invalidate();
	}
		
    /**
     * Shows a spinner of the current input device's sample rates with the current main rate
     * selected; ProjectItemSelectListener handles OK with the spinner and the dialog.
     */
    final void showBufferSizeDialog()
    {
		LayoutInflater li = LayoutInflater.from(m_activity);
		View bufferSizeView = li.inflate(LayoutIds.E, null);

   	    AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);
   	    builder.setTitle(StringIds.iM);
        builder.setView(bufferSizeView);
        final AlertDialog alertDialog = builder.create();		   
        final Spinner sampleRateSp = (Spinner) bufferSizeView.findViewById(ViewIds.bv); 
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(m_activity, android.R.layout.simple_spinner_item);

        AudioDeviceManager adm = GlobalSession.getInstance().getAudioDeviceManager();
        IntVector sr = adm.getCurrentInputDevice().getAvailableSampleRates();        		
        
        // Selects the rate that matches the main sample rate, or index 0 when none matches; e.g.
        // rates 44100 and 48000 with a main rate of 48000 select index 1.
        int srIndex = 0;
        for (int i = 0; i < sr.size(); ++i)
        {
            spinnerArrayAdapter.add(Integer.toString(sr.get(i)));
            if (AudioEngineApi.getMainSampleRate() == sr.get(i))
            	srIndex = i;
        }
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// On API 23 and higher the drop-down uses the activity theme, so its text matches the
		// dialog.
		if (Build.VERSION.SDK_INT >= 23)		
		{
			spinnerArrayAdapter.setDropDownViewTheme(m_activity.getTheme());
		}
        sampleRateSp.setAdapter(spinnerArrayAdapter);

		sampleRateSp.setSelection(srIndex);        

		// The rate cannot be changed unless Misc.noTrackPluginsLoaded() returns true.
		if (!Misc.noTrackPluginsLoaded())
			sampleRateSp.setEnabled(false);
		
		Button okBt = (Button) bufferSizeView.findViewById(ViewIds.aW);
		Button cancelBt = (Button) bufferSizeView.findViewById(ViewIds.C);
		
		okBt.setOnClickListener(new ProjectItemSelectListener(this, sampleRateSp, alertDialog));
		cancelBt.setOnClickListener(new DismissClickListener2(this, alertDialog));
        
        alertDialog.show();    		        
    }
    
    /**
     * ButtonRow is created only when this is called; getDisplayHelper returns null before that and
     * after myDestroy.
     */
    public final void createDisplayHelper()
    {
    	displayHelper = new ButtonRow();
    }

	public final ButtonRow getDisplayHelper()
	{
		return displayHelper;    	
	}	
    
	/**
	 * Saves the current project to TempProject.prj in the project folder and puts its path and
	 * original name into the bundle, so onRestoreInstanceState can find it.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	    super.onSaveInstanceState(savedInstanceState);
	    
		try
		{
			// Only with native code loaded and a non-empty project folder; otherwise the bundle
			// gets no TempProject entry.
			if (nativeLoaded && (GlobalSession.getInstance().getProjectDirectory() != null) && (GlobalSession.getInstance().getProjectDirectory().length() != 0))
			{
				File tmpProject = new File(GlobalSession.getInstance().getProjectDirectory(), "TempProject.prj");
				String tempProjectPath = tmpProject.getAbsolutePath();
				AE5ProjectIO.saveProject(tempProjectPath, true, false);
				savedInstanceState.putString("TempProject", tempProjectPath);
				savedInstanceState.putString("OriginalProjectName", AudioEngineApi.getCurrentProject().getProjectName());
			}
		}
		catch (Exception ex)
		{
			Log.e("eXtream", "Exception in onSaveInstanceState");
		}
	  }	
	
	/**
	 * Reads back the temp project path and original name into static fields; the project itself is
	 * not loaded here.
	 */
	@Override
	  public void onRestoreInstanceState(Bundle savedInstanceState) {
	    super.onRestoreInstanceState(savedInstanceState);
	    
	    restoringTempProject = false;
	    tempProjectPath = savedInstanceState.getString("TempProject");
	    originalProjectName = savedInstanceState.getString("OriginalProjectName", "");

	    // restoringTempProject stays false for a missing or empty path, so an empty entry never
	    // starts a restore.
	    if (tempProjectPath != null)
	    {
	    	if (tempProjectPath.length() > 0)
				{
	    		ACRA.getErrorReporter().putCustomData("onRestoreInstanceState", "Called " + tempProjectPath);
	    		appendLog("OnRestore s_tempProject = " + tempProjectPath);
	    		restoringTempProject = true;
				}
	    }	    
	  }	
	
	/**
	 * Gives a readable orientation name for the crash report data.
	 */
	private String getOrientationName() {
		switch (this.getResources().getConfiguration().orientation)
		{
			case Configuration.ORIENTATION_LANDSCAPE: return "Landscape";
			case Configuration.ORIENTATION_PORTRAIT: return "Portait";
			case Configuration.ORIENTATION_UNDEFINED: return "Undefined";
			default: return "Unknown";
		}			
    }	    
		
	/**
	 * Inside the MIDI editor, virtual keyboard, drum pattern or drum pad views, back moves to the
	 * next mode; elsewhere it asks for confirmation through ActivityConfirmListener instead of
	 * closing at once.
	 */
	@Override
	public void onBackPressed()
	{	
		if (gfxView != null && (gfxView.isMIDIEditDisplayBeingDisplayed() || gfxView.isVirtualKeyboardBeingDisplayed() || 
				gfxView.isDrumPatternBeingDisplayed() || gfxView.isDrumPadsBeingDisplayed()))
		{
			try
			{
				gfxView.nextMode();
			}
			catch (Exception ex)
			{
				MiscGui.ShowException("in onBackPressed/next mode", ex, true);
			}
		}
		else
		{
			@SuppressWarnings("unused")
			ComponentHost check = AppHolder.host;
			MiscGui.askQuestion(this, getString(StringIds.p), 
					getResources().getString(android.R.string.ok), getString(android.R.string.cancel), 
					new ActivityConfirmListener(this));
		}
	}	
	
	/**
	 * Projects named "Untitled_..." or "Autosave..." ask for a name first; e.g. "Untitled_3" opens
	 * the name dialog, while "Song" is saved to Song in the project folder.
	 */
	public static void saveCurrentProject() {
		if (AudioEngineApi.getCurrentProject().getProjectName().startsWith("Untitled_") || 
			AudioEngineApi.getCurrentProject().getProjectName().startsWith("Autosave"))
		{
			AE5ProjectIO.showProjectNameDialog(false);
		}
		else
		{
			String projectPath = new File(GlobalSession.getInstance().getProjectDirectory(), AudioEngineApi.getCurrentProject().getProjectName()).getAbsolutePath();			
			AE5ProjectIO.saveProject(projectPath, false, false);
		}							
	}
		
	/**
	 * Opens a file picker for importing samples, starting in the last import folder; it stops when
	 * no projects folder exists or when 80 MB or less is free.
	 */
	public final void openSamplePicker()
	{
		if (AE5MobileActivity.getProjectsDirectory(true) == null)
			return;
				
		// With 80 MB free the picker is blocked and the amount is shown; 81 MB lets it open.
		if (Misc.getAvailableSpaceMb(GlobalSession.getInstance().getProjectDirectory()) <= 80)
		{
			MiscGui.showTextBlock(m_activity, this.getString(StringIds.fX), 
					this.getString(StringIds.im, 
							Misc.getAvailableSpaceMb(GlobalSession.getInstance().getProjectDirectory())));							
			return;
		}		
		
		String projectsDirStr = AE5MobileActivity.getProjectsDirectory(true).getAbsolutePath();

		SharedPreferences prefInstance = PreferenceManager.getDefaultSharedPreferences(this);

		// The first time, ImportDirectory is set to the projects folder with commit, which writes
		// at once; later calls start in the folder stored from the last import.
		if (!prefInstance.contains("ImportDirectory"))
		{
			SharedPreferences.Editor editor = prefInstance.edit();
			editor.putString("ImportDirectory", AE5MobileActivity.getProjectsDirectory(true).getAbsolutePath());
			editor.commit();
		}
		else
			projectsDirStr = prefInstance.getString("ImportDirectory", projectsDirStr);		

		
		boolean esFileExplorer = true;
		if (prefInstance.contains("FileManager"))
		{
	    	String strManager = prefInstance.getString("FileManager", "Standard");
	    	if (!strManager.equalsIgnoreCase("ESFileExplorer"))
	    		esFileExplorer = false;
		}
		else
			esFileExplorer = false;  
		
		// The built-in FileBrowser is used unless FileManager selects the external file manager,
		// using the same rule as getPathFromIntent.
		if (!esFileExplorer)
		{    				
			SelectListener sl = new SelectListener(this);
			FileBrowser fileBrowser = new FileBrowser(sl);
			fileBrowser.showDialog(projectsDirStr);            	            	        				
		}
		else // ES File Manager			
		{					 
			try
			{	
				 Intent in = new Intent("com.estrongs.action.PICK_FILE");
				 // On API 24 and higher no file URI is set, since the platform rejects file URIs
				 // passed between apps from that level on; the external picker then opens with
				 // only a read grant flag.
				 if (Build.VERSION.SDK_INT >= 24)
				 {
					 File file = new File(projectsDirStr);
					 in.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				 }
				 else
					 in.setData(Uri.parse("file://" + projectsDirStr));				 
				 
				 in.putExtra("com.estrongs.intent.extra.TITLE", "Select a sample");				   
				 // The result comes back in onActivityResult under request 1000.
				 startActivityForResult(in, 1000);

			}
			catch(ActivityNotFoundException e)
			{
				// Shown when no app can handle the pick intent.
				Toast toast = Toast.makeText(this, getResources().getString(StringIds.V), Toast.LENGTH_LONG);
				toast.show();									
			}					
		}		
	}
	
	/**
	 * Joins the release notes into one scrollable dialog; FirstTimeUseMarker handles the OK
	 * button.
	 */
	public final void showVersionNotes()
	{
		Resources resources = getResources();
	    String strMsg = "What's new in 4.9.8.3" +
				"\n* Editing the frequency and Q values of the Toneboosters EQ numerically would give the wrong results. Solved." +
				"\n* Added 'Split into multiple tracks' option for drum pattern tracks." +
				"\n* Bug fixes.\n";

	    String strMsg2 =
	    		"\nWhat's new in 4.9.8.2" + 
				"\n* Solved problems running the app on Android 5.x" +
	    		"\n* Solved a crash that could occur after changing sample rates in a project including active Fx Sends." + 
	    		"\n* Solved an issue where notes from a USB MIDI keyboard could hang." + 
	    		"\n* 'Include effect trails' option now has no effect when mastering a range.\n";

		String strMsg3 = "\nWhat's new in 4.9.7/4.9.8"+
				"\n* Added support for the new Android audio system AAudio on Android 8.1 and higher." +
				"\n  'Oboe / AAudio' is added as option to the 'Audio system' selection. On Android 8.1 and higher, AAudio will be used when this option is selected and OpenSLES will be used on earlier versions." +
				"\n  Using Oboe / AAudio can give better track-to-track synchronisation. When AAudio is used, it can also give slightly lower latency on Android devices that support low latency. Please try it out, especially in combination with using the native sample rate and we'd appreciate if you send us your feedback by email on how it works for you." +
				"\n  Please note that there can be a short delay after pressing play/record to initialize the audio system which prevents latency jitter." + 
				"\n* Added 'Freeze track' option to reduce CPU usage on tracks with CPU- or memory-intensive effects or instruments. This is 'track freeze' with a twist: you can continue changing the rendered track, although any such changes will be lost on 'unfreeze'." + 
				"\n* Added 'Include effect trails' option to mix-down and stems dialogs." + 
				"\n* MIDI remote control improvements." + 
				"\n* Added 'Pop-up menu time' setting to set the long-tap time for popping up menus for faster workflow." + 
				"\n* 'Determine latency' for Oboe is sample rate dependant and is done separately for Oboe and AudioTrack/OpenSLES." + 
				"\n* 'More' button was not visible on the Samsung S10. Solved." +
				"\n* Solved issue with loop not always playing." +
				"\n* 'Export to MIDI file' now adds program changes according to the preset number of the track and changes the MIDI channel to 10 for soundfonts using bank 128." +
				"\n* Solved issue with multi-select in 'Import audio/MIDI file'\n";

		String strMsg4 = "\nWhat's new in 4.9.6" + 
				"\n* Higher quality resampling algorithm which also preserves clip length (the previous algorithm could make the resampled clip a bit longer or shorter)." + 
				"\n* Added 'Sample rate' option to Mix-down dialog." + 
				"\n* Reduced CPU usage on higher buffer size settings when using a USB audio interface. Should this new algorithm give you problems with USB audio playback or recording, disable 'Optimize CPU usage' in the app's settings and contact support." +				
				"\n* Added keyboard shortcuts for Arm and track selection (up/down)." + 
				"\n* The track name is now displayed on empty lanes.\n";
		
		String strMsg5 = "\nWhat's new in 4.9.4/4.9.5" + 
				"\n* The app is now built for 64-bit ARM CPU's, which increases performance slightly on these CPU's." + 
				"\n* Solved a problem with Google Drive sync possibly not showing any projects.\n";

		String strMsg6 = "\nWhat's new in 4.9.3" + 
				"\n* Solved an issue introduced in 4.9.2 where user presets were not displayed.\n";
				
	    String strMsg7 = "\nWhat's new in 4.9.2" + 
				"\n* Added a 'Music' folder icon to the 'Import audio/MIDI' browser to quickly jump to the Music folder on your device." + 
				"\n* Solved a crash that could happen on Android 9 after changing the base directory to /mnt/sdcard.\n";

		String strMsg8 = "\nWhat's new in 4.9.0" + 
				"\n* Added MIDI remote control support: control the mixer parameters, instrument ADSR controls and transport using a USB MIDI controller. Select 'MIDI remote control' from the 'More' menu to add, edit and manage remote setups." +
				"\n* 15 new soundfonts from Digital Sound Factory are now added to the SoundFont shop, including the original sounds of the E-MU Proteus hardware modules!\n" +
				"\tE-mu Proteus 1\n" + "\tE-mu Proteus 2\n" + "\tE-mu Proteus 3\n" + "\tMillennium Synths Basses\n" + "\tMillennium Synths FX\n" + 
				"\tMillennium Synths Leads\n" + "\tMillennium Synths Percussion\n" + "\tMillennium Synths Special Edition\n" + "\tMillennium Synths Synthesizers\n" +
				"\tOut of Africa Hollywood SFX\n" + "\tRail, Air, & Guns SFX\n" + "\tSaint Thomas Hollywood SFX\n" + "\tModern Drum Kit\n" + 
				"\tRecording Drum Kit\n" + "\tSP1200 DJ's Tool Kit\n" +
				"* Horizontal parameter controls in the Toneboosters Barricade/EQ can now be entered manually by long-tapping." +
				"\n* Added presets function to Toneboosters Compressor, DeEsser and Gate." +
				"\n* Improved handling of multiple USB MIDI devices." +
				"\n* The instrument selection dialog now displays folders." +
				"\n* Clearing automation during playback would cause a crash. Solved." +
				"\n* Adding a USB MIDI track could show an exception message. Solved." +
				"\n* Importing OGG files with data over 0dB would lead to audio distortion. Solved.\n";
		
		String strMsg9 = "\nWhat's new in 4.8.7" +
				"\n* Added keyboard shortcuts SHIFT+1 to SHIFT+8 for function key commands for keyboards that lack function keys." +
				"\n* An exception was thrown when showing the input dialog after creating a new audio track for non-English languages. Solved.\n";

		String strMsg10 = "\nWhat's new in 4.8.6?" + 
				"\n* Individual clips can now be renamed." +
				"\n* When using a USB audio interface, the input dialog will be optionally displayed right after creating a new audio track." +
				"\n* 'Virtual keyboard' can now be selected as input for USB MIDI tracks to drive outboard MIDI gear." +
				"\n* Added 'P' and 'E' as alternative to the 'Space bar' key to solve issues with Dex." +
				"\n* Added more keyboard shortcuts (F4 - F8), Ctrl-S for save." + 
				"\n* Solved black text issue in drop-down menus.\n";		
		
		String strMsg11 = "\nWhat's new in 4.8.5?" + 
				"\n* Fixed a long standing crash specifically on Android 7, where a long operation followed by a pop-up message could result in a crash.\n";

		String strMsg12 = "\nWhat's new in 4.8.3/4.8.4?" + 
				"\n* Bus automation: when pressing Auto, the automation lanes for busses are now displayed as well and can be edited" + 
				"\n* The automation lanes now show a horizontal dotted line for the default value of the selected parameter" + 
				"\n* Added 'Paste' to relevant pop-up menus in Scroll mode for faster pasting without having to go into Range mode" + 
				"\n* The time code area on top now shows tick marks for beats when zoomed in." + 
				"\n* Added an option to the Settings to activate drum pad velocity where the vertical tap position in a drum pad determines the velocity/volume" +
				"\n* Improvements in rectangle selection in piano roll editor." + 
				"\n* Added an option to the USB MIDI settings to enable channel pressure events." +
				"\n* Moving the time line is now also possible while zooming" + 
				"\n* Channel pressure and pitch bend events are now only added if there is no other such event around that time" + 
				"\n* The piano roll editor now draws a center line for pitch bend and pitch bend events are now snapped to the center" + 
				"\n* Channel pressure and pitch bend events can now be both created and edited in Draw mode" + 
				"\n* Added 'Convert to instrument track' option for USB MIDI tracks" + 
				"\n* Track separation lines are now drawn in a lighter color to give a better contrast with the background." + 
				"\n* When playing using USB audio with a track armed, a 'Recording failed' message could appear when stopping playback, leaving an empty wav file. Solved." + 
				"\n* Length display of bars/beats was incorrect. Solved." +
				"\n* Display could become slow after entering Automation mode. Solved.\n";
		
		String strMsg13 = "\nWhat's new in 4.8.2?" + 
				"\n* Added support for Android MIDI input on ChromeOS devices." + 
				"\n* Since the space bar does not work on ChromeOS, the 'S' key now functions as both play/pause and stop on ChromeOS." +
				"\n* Range was not reset when loading a project which could cause a crash. Solved.\n";
		
		String strMsg14 = "\nWhat's new in 4.8.1?"+
				"\n* Playback stopped working on ChromeOS 69 and higher. Solved." +
				"\n* Fixed possible crash when trimming extremely small clips\n";
		
		String strMsg15 = "\nWhat's new in 4.8.0?" + 
				"\n* Added Attack, Decay, Release, Resonance, Cutoff and Fine tune parameters to the virtual keyboard dialog for custom sound shaping. The parameters can be automated as well." + 
				"\n* Markers are now saved in templates.\n";
		
		String strMsg16 = "\nWhat's new in 4.7.9?" + 
				"\n* Solved problems running on x86-based Android devices.\n";
		
		String strMsg17 = "\nWhat's new in 4.7.8?" + 
				"\n* Enabling the arm button could play a short sound from an instrument track in some situations. Solved." +
				"\n* Solved a crash when both an audio and MIDI track were armed and the count-in was active." +
				"\n* Could not preview an audio file on an SD card since 4.7.5. Solved.\n";
		
		String strMsg18 = "\nWhat's new in 4.7.7?\n* Solved issue with selecting files using the ES File Explorer option on recent Android versions.\n";
		
		String strMsg19 = "\nWhat's new in 4.7.6?" +
				"\n* Solved issue with sharing files on recent Android versions." +
				"\n* Added option 'Set default velocity' to instrument pop-up menu in the drum pattern editor to set the velocity of individual drum hits. It will also ask to change the velocity of existing drum hits.\n";
		
		String strMsg20 = "\nWhat's new in 4.7.5?" +
				"\n* Auto-save was only active after recording or adding a track. Solved." +
				"\n* Undo/redo buttons were disabled in the piano roll editor. Solved.\n";
		
		String strMsg21 = "\nWhat's new in 4.7.4?" +
				"\n* Solved issue with latency compensation (Vocal Tune etc.)" +				  
				"\n* Some phones would show only one row of drum pads. Solved." +	
				"\n* When playing back an armed audio track with software monitoring enabled, both the input and the audio on the track will now be heard." +
				"\n* When starting the app with both a USB audio and MIDI interface connected that had already been granted access before, one of the two devices would not be recognized. Solved." +
				"\n* Solved issue with recording automation events for a bus that could cause a crash.\n";

		String strMsg22 = "\nWhat's new in 4.7.3?" +
				"\n* Added swing parameter to Quantize dialog." +
				"\n* Double-tapping the project overview resets the zoom level to show the entire project." +
				"\n* Added option 'Convert to instrument track' to track menu of drum pattern track." +
				"\n* The drum pad velocity can now be changed." +				
				"\n* Added a Paste button to the piano roll editor which pastes at the time marker." +
				"\n* Solved issue with metronome not playing correctly for signatures with 8 or more in the bottom part." +
				"\n* When the project is restored, the project name is now restored as well (used to become TempProject)\n";

		String strMsg23 = "\nWhat's new in 4.7.2?" +
				"\n* Added automation recording. When the automation Read button in the mixer display is changed to Touch, all parameter movements (volume, panning, parameters of insert effects) are recorded during playback. Touch mode means that all existing automation between touch and release is overwritten." +
				"\n* Added 'Project notes' option to the Project menu where you can write down any text related to your project/song, like lyrics, ideas, etc." +
				"\n* Behavioral change: the (vertical) volume fader needs te be touched at the fader knob before it can be moved. In previous versions, the fader would jump everywhere you would touch it." +
				"\n* When the loop start marker was at the start, 'Set range to loop markers' did not work. Solved." +
				"\n* Fixes in MIDI loop playback.\n";

		String strMsg24 = "\nWhat's new in 4.7.1?" +
				"\n* Detection of USB devices stopped working for x86-based Android devices. Solved.\n";

		String strMsg25 = "\nWhat's new in 4.7.0?" +
				"\n* The output dialog of a USB MIDI track now contains a MIDI channel selection to modify the original MIDI channel of the events when needed." +
				"\n* Muting and unmuting a virtual instrument track would revert to preset 0. Solved.\n";

		String strMsg26 = "\nWhat's new in 4.6.9?\n* Solved issue with MIDI loop playback.\n";
		
		String strMsg27 = "\nWhat's new in 4.6.8?" + 				
				"\n* Split preference screen into subscreens and renamed it to Settings." +
				"\n* Added option 'Snap vertical scrolling to track' to the Settings, which can be disabled for smooth vertical scrolling." +
				"\n* The file extension of recordings did not match the recording file type. Solved." +
				"\n* Solved issue with USB MIDI playback." +
				"\n* Removed OGG as recording file type due to performance problems." +
				"\n* OGG files will now be converted to WAV on import.\n";

		String strMsg28 = "\nWhat's new in 4.6.7?" + 				
				"\n* Behavorial change: the marker menu now pops up by double-tap instead of long-tap." +
				"\n* Solved issue with moving loop markers during playback." +
				"\n* Solved issue with Google Drive cloud sync." +
				"\n* Track name is now pre-selected when changing track name for faster renaming." +
				"\n* Track colors were not always loaded correctly. Solved.\n";		

		String strMsg29 = "\nWhat's new in 4.6.6?" + 				
				"\n* Added 'Cloud sync' option to the Project menu. Google Drive is the first cloud that is supported. Using cloud sync, you can backup your projects and recordings to your personal cloud storage, share projects between Audio Evolution Mobile on multiple devices (Android and iOS) and share projects between friends. Note that we (the developers) have no access to your files." +
				"\n* Added Lo and Hi Cut parameters to Delay and Dual Delay effects." +				
				"\n* Added a preference option to show a CPU and I/O usage meter at the bottom right." +
				"\n* When an audio clip is split, the new clip now gets the same clip volume as the original clip." +
				"\n* The GET_ACCOUNT permission was added to support Google Drive." +
				"\n* Minimum Android version to run the app has been bumped from Android 2.3 to 4.0.\n";

		String strMsg30 = "\nWhat's new in 4.6.5?" + 				
				"\n* Recording with a USB MIDI keyboard could cause the clip to be deleted after recording, accompanied with an erroneous message that the clip was negative. Solved." +
				"\n* After a sample rate change, the internal state of markers was incorrect. Solved." +				
				"\n* The time marker could jump to 0:00 in some situations. Solved.\n";

		String strMsg31 = "\nWhat's new in 4.6.4?" + 				
				"\n* Solved an issue with cross-fades.\n";

		String strMsg32 = "\nWhat's new in 4.6.3?" + 				
				"\n* Pressing Undo inside the piano roll editor could cause a crash. Solved." +
				"\n* Fit MIDI events did not always work. Solved.\n";

		String strMsg33 = "\nWhat's new in 4.6.2?" + 				
				"\n* Changed several effect parameters that control frequency to behave exponential (BandPass, LowPass, etc.)" +
				"\n* Editing a MIDI clip could result in the first event in the clip not playing. Solved. Note that this involved a major change in the app, please report any issue you find with MIDI editing by email." +
				"\n* When a MIDI program change is encountered and the soundfont does not contain the preset number, the program change is now ignored. Previously, no sound would be produced." +
				"\n* Added a 'Remember choice' checkbox to the dialog that asks whether you want to share the song after mix-down." +
				"\n* A slightly longer tap on a preset in the instrument selection dialog is needed to hear it to distinguish between scrolling through the presets and previewing them." +
				"\n* If a preset is selected in the instrument selection dialog, it will remove any program change from the first second of the MIDI track, to make sure the selected instrument will not be overruled." +
				"\n* The keys of the vocal tune were not saved correctly in a preset or project. Solved." +
				"\n* In some occasions when using 'Standard Android audio', no audio of instrument tracks would play when recording an instrument track. Solved." +
				"\n* Solved a crash when stopping playback when only USB MIDI tracks were present and the metronome was turned on." +
				"\n* When virtual keyboard velocity was turned on, the velocity for black keys was calculated incorrect. Solved." +
				"\n* Mono samples could erroneously be pasted on stereo tracks and v.v. Solved." +
				"\n* Undoing a 'Move track up/down' could cause a crash. Solved.\n";
				
		String strMsg34 = "\nWhat's new in 4.6.0?\n* Applying 'Fade in/out', Reverse or Pitch Shift on a trimmed clip would cause an exception and a clip with a negative or shortened length. Solved.\n";

		String strMsg35 = "\nWhat's new in 4.5.9?\n* Solved an issue where the app could crash during playback when clips with a negative length were present.\n* After loading a project, the app now checks for clips with negative lengths and will remove them to prevent crashes later on.\n";

		String strMsg36 = "\nWhat's new in 4.5.8?\n* Solved crash in Reverb.\n";

		String strMsg37 = "\nWhat's new in 4.5.7?" + 
				"\n* Added count-in feature to the Tempo dialog." + 
				"\n* Added CPU booster option for use with USB audio interfaces, which may reduce audio glitching should you experience it. Note that this will consume more power and your device may get warm." + 
				"\n* When recording over an existing track, the applied latency correction would cause a gap after the recorded clip. Solved." + 
				"\n* Automation was not applied when playing in a loop. Solved.\n";

		String strMsg38 = "\nWhat's new in 4.5.5?\n* Added 'Browse' button to 'Audio Evolution base directory' preference for Android 4.4 and higher.\n* Solved possible crash when changing instruments.\n";

		String strMsg39 = "\nWhat's new in 4.5.4?\n* Pressing stop after recording with a USB audio interface could potentially cause a crash in 4.5.3. Solved.\n";
		
		String strMsg40 = "\nWhat's new in 4.5.3?" + 
				"\n* 20 new soundfonts by Digital Sound Factory were added to the SoundFont shop, featuring many vintage synthesizers and orchestral instruments:\n";
		String dsfSoundFonts = "      ARP 2600.SF2\n" + 
				"      ARP Axxe.SF2\n" + 
				"      ARP Solina Strings.SF2\n" + 
				"      Clavinet.SF2\n" + 
				"      Elka Rhapsody.SF2 (free!!)\n" + 
				"      JD800.SF2\n" + 
				"      Jupiter 8.SF2\n" + 
				"      JX8P.SF2\n" + 
				"      Memory Moog.SF2\n" + 
				"      OB-Xa.SF2\n" + 
				"      Orchestral Brass.SF2\n" + 
				"      Orchestral Percussion.SF2\n" + 
				"      Orchestral Small Section Strings.SF2\n" + 
				"      Orchestral Winds.SF2\n" + 
				"      Prophet 10.SF2\n" + 
				"      Prophet 600.SF2\n" + 
				"      Rhodes Electric Piano.SF2\n" + 
				"      TB303.SF2\n" + 
				"      Wurlitzer Electric Piano.SF2\n" + 
				"      Yamaha CP-70.SF2\n";
		String strMsg41 = "\n* The soundfont shop now also contains the following discount packs, saving around 30% compared to buying the individual soundfonts:\n";
		
		String dsfBundles = "      Drum Kit pack\n" + 
				"      Orchestral pack\n" + 
				"      Synth pack 1 (7 of the new synths)\n" + 
				"      Synth pack 2 (8 of the new synths)\n";
		
		String strMsg42 = "\n      The soundfont shop can be found by pressing the Shop button at the bottom right of the instrument selection screen.\n";
		String strMsg43 = "* Improved French translation." + 
				"\n* File sizes of downloaded soundfonts are now verified and soundfonts are deleted when the size is incorrect to prevent crashes when playing such incomplete soundfonts. Please download again from the SoundFont shop if you are missing soundfonts." +
				"\n* Solved memory leak in the instrument browser that could cause a crash." + 
				"\n* Turning off the TB Ferox could cause noise. Solved." + 
				"\n* TB Ferox license was not cached. Solved." + 
				"\n* SoundFonts in the SoundFont shop that already have been purchased or are free are now displayed in white.\n";

	    String strMsg44 = "\nWhat's new in 4.5.2?\n* Added Toneboosters Ferox effect: add the warmth and punch of analog tape with the TB Ferox tape simulator plugin.\n* Moving the volume faders and EQ sliders could cause zipper noise. Solved.\n* Moving the volume, panning, EQ, fx send or MIDI velocity sliders slowly would pop up a menu which could be irritating. Double-tap now pops up the menu instead.\n";
	    
	    String strFinalMsg = "\n Note that we created a community forum to discuss our apps, get help and post suggestions, please see https://www.studio-app.example \n";

		String strMsg9999 = "\nWe would appreciate it very much if you could contact us by email if you find any issues or want to request features. Use the 'Contact the developers' option or send an email to info@studio-app.example to contact us. We can not solve your issues if you report bugs through an app review, so please make sure to email us!";
	    
		
        MiscGui.askQuestionScrollable(this, strMsg + strMsg2 + strMsg3 + strMsg4 + strMsg5 + strMsg6 + 
        	strMsg7 + strMsg8 + strMsg9 + strMsg10 + 
        	strMsg11 + strMsg12 + strMsg13 + 
        	strMsg14+strMsg15+strMsg16+strMsg17+strMsg18+strMsg19+strMsg20 + strMsg21 + strMsg22 + strMsg23 + strMsg24
				+ strMsg25 + strMsg26 + strMsg27 + strMsg28 + strMsg29 + strMsg30 + strMsg31 + strMsg32 + strMsg33 + strMsg34 
				+ strMsg35 + strMsg36 + strMsg37 + strMsg38 + strMsg39 + strMsg40 + dsfSoundFonts + strMsg41 + dsfBundles + strMsg42 + strMsg43 + strMsg44 + strFinalMsg + strMsg9999,
                resources.getString(android.R.string.ok), "", new FirstTimeUseMarker(this), "Version notes");   
	}

	/**
	 * Routes keyboard shortcuts to transport, track, zoom, locator, undo and mode actions; every
	 * handled key returns true, and unknown keys and exceptions go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		try {

			// Before the native libraries are loaded, every key is refused with false.
			if (!nativeLoaded)
				return false;

			// Repeats from a held key go to the superclass, so holding a key does not trigger its
			// action many times.
			if (event.getRepeatCount() != 0)
				return super.onKeyDown(keyCode, event);

			// Space, P and E act as play keys, and S too when isChromebook is true; this branch is
			// tested first, so on those devices Ctrl+S toggles playback instead of saving.
			if (keyCode == KeyEvent.KEYCODE_SPACE || keyCode == KeyEvent.KEYCODE_P
					|| keyCode == KeyEvent.KEYCODE_E
					|| (keyCode == KeyEvent.KEYCODE_S && isChromebook())) // space bar
			{
				// With SpaceBarFunction 0 every press is play; any other value stops when playing
				// and plays when stopped.
				if (getSpaceBarFunction() == 0) {
					statusBarView.onPlayPressed();
				} else {
					// Stop, but play on second press
					if (AudioEngineApi.getCurrentProject().getTransport()
							.isPlaying())
						statusBarView.onStopPressed();
					else
						statusBarView.onPlayPressed();
				}
			} else if (keyCode == KeyEvent.KEYCODE_S && event.isCtrlPressed()) {
				// Ctrl+S saves only while stopped; plain S stops.
				if (!AudioEngineApi.getCurrentProject().getTransport()
						.isPlaying())
					saveCurrentProject();
			} else if (keyCode == KeyEvent.KEYCODE_S) {
				// Stop
				statusBarView.onStopPressed();
			} else if (keyCode == KeyEvent.KEYCODE_A) {
				// Toggle arm on selected track
				int sel = getTimeLineDisplay().GetSelectedTrack();
				// Arm is toggled only for a valid selection, e.g. with 3 tracks only indexes 0 to
				// 2 are accepted.
				if (sel >= 0 && sel < AudioEngineApi.getTracks().size()) {
					appendLog("" + sel + " by key");
					ArmMixerComponent.armBus(
							!AudioEngineApi.getTracks().get(sel)
									.getBus().isArmed(), sel);
				}
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				// down
				int sel = getTimeLineDisplay().GetSelectedTrack();
				// Moving down stops at the last track and moving up at the first, so the selection
				// never leaves the track list.
				if (sel >= 0 && sel + 1 < AudioEngineApi.getTracks().size())
					getTimeLineDisplay().SetSelectedTrack(sel + 1, false);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				// up
				int sel = getTimeLineDisplay().GetSelectedTrack();
				if (sel > 0 && sel < AudioEngineApi.getTracks().size())
					getTimeLineDisplay().SetSelectedTrack(sel - 1, false);
			} else if (keyCode == KeyEvent.KEYCODE_Q) {
				// Q acts like the back button, including its confirmation dialog.
				onBackPressed();
			} else if (!AudioEngineApi.getCurrentProject().getTransport()
					.isPlaying()
					&& (keyCode == KeyEvent.KEYCODE_B || keyCode == KeyEvent.KEYCODE_HOME)) {
				// B or Home scroll to time 0 only while stopped.
				DisplayCommon
						.scrollToTime(0.0, true, false, getTimeLineDisplay());
			} else if (!AudioEngineApi.getCurrentProject().getTransport()
					.isPlaying() && !event.isShiftPressed()
					&& keyCode >= KeyEvent.KEYCODE_1
					&& keyCode <= KeyEvent.KEYCODE_9) {
				// Digits 1 to 9 without Shift jump to the locator with that number, e.g. KEYCODE_3
				// minus KEYCODE_0 is locator 3; with Shift they reach the mode and undo branches
				// below.
				DisplayCommon
						.scrollToTime(
								AudioEngineApi
										.framesToSeconds((long) AudioEngineApi.getCurrentProject().getMarkers().getTimeFramesFromLocator(
												keyCode
														- KeyEvent.KEYCODE_0)),
								true, true, getTimeLineDisplay());
			} else if (keyCode == KeyEvent.KEYCODE_MINUS
					|| keyCode == KeyEvent.KEYCODE_NUMPAD_SUBTRACT) { // '-'
				// Minus zooms out one step; equals, plus and numpad plus zoom in one step.
				getTimeLineDisplay().zoomStep(-1);
			} else if (keyCode == KeyEvent.KEYCODE_EQUALS || keyCode == KeyEvent.KEYCODE_PLUS
					|| keyCode == KeyEvent.KEYCODE_NUMPAD_ADD) { // '+'
				getTimeLineDisplay().zoomStep(1);
			} else if (!AudioEngineApi.getCurrentProject().getTransport()
					.isPlaying()
					&& keyCode == KeyEvent.KEYCODE_I) {
				openSamplePicker();
			} else if ((keyCode == KeyEvent.KEYCODE_U && !event
					.isShiftPressed())
					|| keyCode == KeyEvent.KEYCODE_F7
					|| (event.isShiftPressed() && keyCode == KeyEvent.KEYCODE_7)) {
				// U, F7 or Shift+7 undo; Shift+U, F8 or Shift+8 redo.
				getTimeLineDisplay().DoUndo();
			} else if ((keyCode == KeyEvent.KEYCODE_U && event
					.isShiftPressed())
					|| keyCode == KeyEvent.KEYCODE_F8
					|| (event.isShiftPressed() && keyCode == KeyEvent.KEYCODE_8)) {
				getTimeLineDisplay().DoRedo();
			} else if (keyCode == KeyEvent.KEYCODE_R) {
				// Record
				statusBarView.onRecordPressed();
			} else if (keyCode == KeyEvent.KEYCODE_RIGHT_BRACKET) {
				getTimeLineDisplay().zoomInTracks();
			} else if (keyCode == KeyEvent.KEYCODE_LEFT_BRACKET) {
				getTimeLineDisplay().zoomOutTracks();
			} else if (keyCode == KeyEvent.KEYCODE_L) {
				DisplayCommon.askToAddLocator(getTimeLineDisplay());
			} else if (!AudioEngineApi.getCurrentProject().getTransport()
					.isPlaying() && keyCode == KeyEvent.KEYCODE_T) {
				getTimeLineDisplay().ShowAddTrackPopupMenu();
			} else if (keyCode == KeyEvent.KEYCODE_F1
					|| (event.isShiftPressed() && keyCode == KeyEvent.KEYCODE_1)) {
				// F1 to F5, or Shift+1 to Shift+5, switch the timeline mode and also check the
				// matching button, so the toolbar shows the same state as the keyboard.
				getTimeLineDisplay().DoMoveMode();
				getTimeLineDisplay().moveButton.setChecked(true);
			} else if (keyCode == KeyEvent.KEYCODE_F2
					|| (event.isShiftPressed() && keyCode == KeyEvent.KEYCODE_2)) {
				getTimeLineDisplay().DoDrawMode();
				getTimeLineDisplay().editButton.setChecked(true);
			} else if (keyCode == KeyEvent.KEYCODE_F3
					|| (event.isShiftPressed() && keyCode == KeyEvent.KEYCODE_3)) {
				getTimeLineDisplay().DoSplitMode();
				getTimeLineDisplay().splitButton.setChecked(true);
			} else if (keyCode == KeyEvent.KEYCODE_F4
					|| (event.isShiftPressed() && keyCode == KeyEvent.KEYCODE_4)) {
				getTimeLineDisplay().DoRangeMode();
				getTimeLineDisplay().rangeButton.setChecked(true);
			} else if (keyCode == KeyEvent.KEYCODE_F5
					|| (event.isShiftPressed() && keyCode == KeyEvent.KEYCODE_5)) {
				getTimeLineDisplay().DoDeleteMode();
				getTimeLineDisplay().deleteButton.setChecked(true);
			} else if (keyCode == KeyEvent.KEYCODE_F6
					|| (event.isShiftPressed() && keyCode == KeyEvent.KEYCODE_6)) {
				// F6 or Shift+6 clicks the automation button, so the same handler runs as for a
				// tap.
				getTimeLineDisplay().automationButton.performClick();
			} else if (keyCode == KeyEvent.KEYCODE_MENU) {
				showEditMenu();
			} else
				return super.onKeyDown(keyCode, event);

			// consumes the action
			return true;
		} catch (Exception ex) {
			// Any exception, e.g. a missing timeline, passes the key on to the superclass instead
			// of crashing.
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * The preference is stored as a string and parsed; a missing or invalid value gives 0, which
	 * is the platform's landscape orientation constant.
	 */
	public final int getScreenOrientation() {
		SharedPreferences prefInstance = PreferenceManager
				.getDefaultSharedPreferences(this);			
		if (prefInstance.contains("ScreenOrientation"))
		{
			String strOrientation = prefInstance.getString(
					"ScreenOrientation", "0");
			try
			{
				return Integer.parseInt(strOrientation);
			}
			catch (Exception ex) { }
		}
		
		return 0;
	}

	/**
	 * Same parsing as getScreenOrientation; a missing or invalid value gives 0, which onKeyDown
	 * treats as play on every press.
	 */
	private int getSpaceBarFunction() {
		SharedPreferences prefInstance = PreferenceManager
				.getDefaultSharedPreferences(this);			
		if (prefInstance.contains("SpaceBarFunction"))
		{
			String strOrientation = prefInstance.getString(
					"SpaceBarFunction", "0");
			try
			{
				return Integer.parseInt(strOrientation);
			}
			catch (Exception ex) { }
		}
		
		return 0;
	}
	
	/**
	 * Gives native code its log file and crash log paths, the same AELog.txt that appendLog
	 * writes, so Java and native entries end up in one file; fixed sdcard paths are used when
	 * storage is not mounted.
	 */
	@SuppressLint("SdCardPath")
	private static void configureNativeLogs() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			AudioEngineApi.setLogFileName(
					Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEvolution/AELog.txt",
					Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEvolution/NativeCrashLog.txt");
		} else {
			AudioEngineApi.setLogFileName(
					"/mnt/sdcard/AudioEvolution/AELog.txt",
					"/mnt/sdcard/AudioEvolution/NativeCrashLog.txt");
		}
	}
    
	/**
	 * Changes the native log method only when the preference exists; a value that is not a number
	 * shows an error dialog and leaves the method unchanged.
	 */
	public final void applyLogMethod() {
		SharedPreferences prefInstance = PreferenceManager.getDefaultSharedPreferences(this);
		if (prefInstance.contains("LogMethod"))
		{
			String strLogMethod = prefInstance.getString("LogMethod", "0");
			try
			{
				AudioEngineApi.setLogMethod(Integer.parseInt(strLogMethod));			
			}
			catch (Exception ex)
			{				
				MiscGui.ShowException("in setLogMethod", ex, true);
			}
		}		
	}
	
	/**
	 * Returns 0 when there is no activity, no stored value, or a value that is not a number.
	 */
	public static int getLogMethod() {
		if (m_activity != null)
		{
			SharedPreferences prefInstance = PreferenceManager.getDefaultSharedPreferences(m_activity);
			if (prefInstance.contains("LogMethod"))
			{
				String strLogMethod = prefInstance.getString("LogMethod", "0");
				try
				{
					return Integer.parseInt(strLogMethod);			
				}
				catch (Exception ex)
				{				
					MiscGui.ShowException("in setLogMethod", ex, true);
					return 0;
				}
			}		
		}
		return 0;
	}	
	
    /**
     * Recreates the project under the current project's name, refreshes the timeline and status
     * bar, and rebuilds the project views; createProject does nothing while playing, but the
     * redraws still run.
     */
    public final void clearProjectWithoutAsking() {
		
		try
		{
			createProject(AudioEngineApi.getCurrentProject().getProjectName());	        
			Misc.generateNewUntitledProjectName();
			getTimeLineDisplay().redrawTimeLine(true);
			statusBarView.invalidate();
			clearProjectGUI();
		}
		catch (Exception ex)
		{
			MiscGui.ShowException("in ClearProjectWithoutAsking", ex, true);
		}
	}    
    
    /**
     * Stops and disarms, and if the transport is still playing, gives up; otherwise lists the
     * project's unused samples, all checked, for CleanUpProjectClickListener to act on.
     */
    public final void showTrackChooser()
    {
    	// Stop playback, arm off
    	m_audioPlayer.stopAndUnarm();

    	if (AudioEngineApi.getCurrentProject().getTransport().isPlaying())
    		return;
    	
		LayoutInflater li = LayoutInflater.from(m_activity);
		View selectionView = li.inflate(LayoutIds.f, null);

 	    AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);
        builder.setTitle(StringIds.K);
        builder.setView(selectionView);
        final AlertDialog alertDialog = builder.create();		   
        ListView lv = (ListView) selectionView.findViewById(ViewIds.bt);          

        ArrayList<String> names = new ArrayList<>();
        // The list rows are added in SampleVector order, so a row's position is also its index in
        // allSamples, which the OK listener receives.
        SampleVector allSamples = AudioEngineApi.getCurrentProject().getUnusedSamples();
        
        for (int i = 0; i < allSamples.size(); ++i)
        {
        	names.add(allSamples.get(i).getOnlyFileName());
        }
        
        ArrayAdapter<String> listAdapter = new ArrayAdapter<>(this, 
        		android.R.layout.simple_list_item_multiple_choice, names);
        
        lv.setAdapter(listAdapter);
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        
        // Every item starts checked, so OK with no changes acts on all unused samples.
        for (int i = 0; i < names.size(); ++i)
        	lv.setItemChecked(i, true);
        
		Button okBt = (Button) selectionView.findViewById(ViewIds.aW);
		Button cancelBt = (Button) selectionView.findViewById(ViewIds.C);
        
		okBt.setOnClickListener(new CleanUpProjectClickListener(this, lv, allSamples, alertDialog));
		cancelBt.setOnClickListener(new DismissDialogListener4(this, alertDialog));
        
        alertDialog.show();    		        
    }		
	
    /**
     * Returns true when either of two package names is installed; the single | runs both checks
     * every time.
     */
    public final boolean isRotateInstalled() {
    	
	    boolean installed1 = isPackageInstalled("nl.fameit.rotate");
	    boolean installed2 = isPackageInstalled("nl.fameit.rotate_license");
	    if (installed1 | installed2)
	    {
		    return true;
	    }
	    else
	    {
	    	return false;
	    }
	}

	/**
	 * Any installed package counts; only NameNotFoundException is treated as absent, and other
	 * exceptions pass on to the caller.
	 */
	private boolean isPackageInstalled(String packagename) {
	    PackageManager pm = this.getPackageManager();
	    boolean installed = false;
	    try {
	       pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
	       installed = true;
	    } catch (PackageManager.NameNotFoundException e) {
	       installed = false;
	    }
	    return installed;
	}
	
	/**
	 * Reads a text file line by line looking for a line that starts with a key, ignoring case; a
	 * positive value after it sets the session base directory to a fixed sdcard path, and any
	 * failure is logged only.
	 */
	private static void loadOboeSettings() {
		String strLine = "";
		
		try
		{			
			InputStream fis = new FileInputStream(Misc.xorString("", (char)0x10));
			BufferedReader buffReader = new BufferedReader(
					new InputStreamReader(fis), 1024);
			String searchName = Misc.xorString("", (char)0x10);
			
			while ((strLine = buffReader.readLine()) != null)
			{
				// A line must be longer than the key so that a value can follow it.
				if (strLine.length() > searchName.length()) 
				{
					if (strLine.substring(0,searchName.length()).equalsIgnoreCase(searchName))
					{
						// One separator character after the key is skipped and the rest is
						// trimmed, e.g. a line of the key, "=", and " 0x10 " gives "0x10".
						String valStr = strLine.substring(searchName.length()+1).trim();
						// Integer.decode accepts decimal, 0x or # hex and leading-zero octal, e.g.
						// "0x10" gives 16; bad text throws into the catch.
						int val = Integer.decode(valStr);
						if (val > 0)
						{
							GlobalSession.getInstance().setBaseDirectory("/mnt/sdcard/AudioEvolution");
							return;
						}							
						// A value of 0 or less stops the search, because only the first matching
						// line counts.
						break;
					}
				}					
			}
			
			fis.close();
		} catch (Exception e) {
			Log.e("eXtream", "");
		}
	}

	/**
	 * Shows the edit options in a fixed order; OptionsMenuListener acts on the position of the
	 * chosen item, so adding or reordering items changes what each position means.
	 */
	public final void showEditMenu()
	{
		ArrayList<CharSequence> items = new ArrayList<>();
		items.add(getResources().getString(StringIds.cG));
		items.add(getResources().getString(StringIds.ah));
		items.add(getResources().getString(StringIds.dL));
		items.add(getResources().getString(StringIds.bO));
		items.add(getResources().getString(StringIds.eD));
		items.add(getResources().getString(StringIds.bp));
		items.add(getResources().getString(StringIds.aT));
		items.add(getResources().getString(StringIds.et));
		items.add(getResources().getString(StringIds.fk));
		CharSequence[] itemArray = items.toArray(new CharSequence[items.size()]);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(StringIds.cx));
		builder.setItems(itemArray, new OptionsMenuListener(this));
		builder.create().show();
	}

	/**
	 * Returns a link to the app's page on a social network: if that network's app is installed and
	 * enabled, a deep link is returned whose form depends on its versionCode (3002850 or higher
	 * uses the web-modal form); otherwise a web address.
	 */
	public final String getFacebookUrl()
	{
		try
		{
			PackageManager packageManager = getPackageManager();
			int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
			if (packageManager.getApplicationInfo("com.facebook.katana", 0).enabled)
			{
				if (versionCode >= 3002850)
					return "fb://facewebmodal/f?href=" + "https://www.facebook.com/ExampleStudioPage";
				return "fb://page/" + "ExampleStudioPage";
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
		return "https://www.facebook.com/ExampleStudioPage";
	}

	/**
	 * Rebuilds the audio and MIDI status texts from the USB manager, stores them, and pushes them
	 * to the devices dialog; nothing happens when no USB manager exists.
	 */
	public final void updateUsbAudioMidiViews(AE5MobileActivity activity) {
		
		USBAudioManager uam = GlobalSession.getInstance().getUSBAudioManager();
		if (uam != null)
		{
			try
			{			
				boolean audioDevicePresent = uam.isAudioDevicePresent();
				boolean midiDevicePresent = uam.isMidiDevicePresent();
				
				// The texts come from the activity passed in, while the dialog that receives them
				// is this instance's.
				if (audioDevicePresent)
				{
					@SuppressWarnings("unused")
					ComponentHost check = AppHolder.host;
					deviceStatusText = prefixWithTitle(activity.getString(StringIds.hc), activity);
					getString(StringIds.hc);

					this.setUsbAudioStatus(deviceStatusText, true);
				}
				else
				{
					deviceStatusText = prefixWithTitle(activity.getString(StringIds.hV), activity);
					getString(StringIds.hV);

					this.setUsbAudioStatus(deviceStatusText, false);					
				}
				
				if (midiDevicePresent)
				{
					@SuppressWarnings("unused")
					ComponentHost check = AppHolder.host;
					midiStatusText = prefixWithHeader(activity.getString(StringIds.hc), activity);					
					getString(StringIds.hc);

					this.setUsbMidiStatus(midiStatusText, true);					
				}
				else
				{
					midiStatusText = prefixWithHeader(activity.getString(StringIds.hW), activity);
					getString(StringIds.hW);

					this.setUsbMidiStatus(midiStatusText, false);					
				}				
			}
			catch (Exception ex)
			{
				MiscGui.ShowException("in updateUSBAudioMIDITextViews", ex, true);
			}
		}		
	}

	/**
	 * Does nothing until showDeviceDialog has created the dialog, and nothing when the dialog has
	 * no AvailableDevicesGfxView.
	 */
	private void setUsbAudioStatus(String deviceStatusText2, boolean b) {
		if (devicesDialog != null)
		{
			AvailableDevicesGfxView adgv = (AvailableDevicesGfxView)devicesDialog.findViewById(ViewIds.t);
			if (adgv != null)
			{
				adgv.setAudioStatus(deviceStatusText2, b);
			}
		}						
	}

	private void setUsbMidiStatus(String midiStatusText2, boolean b) {
		if (devicesDialog != null)
		{
			AvailableDevicesGfxView adgv = (AvailableDevicesGfxView)devicesDialog.findViewById(ViewIds.t);
			if (adgv != null)
			{
				adgv.setMidiStatus(midiStatusText2, b);
			}
		}						
	}
	
	/**
	 * Sets the audio status text only, without the present or absent flag, with the same guards as
	 * setUsbAudioStatus.
	 */
	public final void setDeviceStatus(String text)
	{		
		if (devicesDialog != null)
		{
			AvailableDevicesGfxView adgv = (AvailableDevicesGfxView)devicesDialog.findViewById(ViewIds.t);
			if (adgv != null)
			{
				adgv.setAudioStatusText(text);
			}			
		}						
	}
	
	public final void setMidiStatus(String text)
	{		
		if (devicesDialog != null)
		{
			AvailableDevicesGfxView adgv = (AvailableDevicesGfxView)devicesDialog.findViewById(ViewIds.t);
			if (adgv != null)
			{
				adgv.setMidiStatusText(text);
			}			
		}						
	}	

	/**
	 * Builds the devices dialog with no title, closing on an outside touch; it is shown only when
	 * the devices view is found, but devicesDialog keeps the reference either way.
	 */
	private void showDeviceDialog()
	{
		LayoutInflater inflater = LayoutInflater.from(m_activity);		
    	devicesDialog = new Dialog(m_activity, AnimationIds.b);
    	devicesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    View deviceView = inflater.inflate(LayoutIds.d, null);
	    devicesDialog.setContentView(deviceView);	    
	    devicesDialog.setCanceledOnTouchOutside(true);

	    AvailableDevicesGfxView adgv = (AvailableDevicesGfxView)devicesDialog.findViewById(ViewIds.t);
		if (adgv != null)
		{
			adgv.fitToDialog(devicesDialog);
			
			devicesDialog.setCancelable(true);			
			devicesDialog.show();
		}					
	}	
	
	/**
	 * Returns the USB label, ": " and the text; prefixWithHeader below builds exactly the same
	 * string.
	 */
	static String prefixWithTitle(String deviceStatusText2, Activity activity) {
		String usbStatus = activity.getString(StringIds.kX) + ": ";
		usbStatus += deviceStatusText2;
		return usbStatus;
	}

	static String prefixWithHeader(String deviceStatusText2, Activity activity) {
		String usbStatus = activity.getString(StringIds.kX) + ": ";
		usbStatus += deviceStatusText2;
		return usbStatus;
	}	
			
	/**
	 * With the setting on, the devices dialog is shown; with it off, the preference flags are read
	 * into a discarded array. When consumeEvent is true, the host is started and the version notes
	 * may be shown.
	 */
	final void showDeviceStatus(boolean consumeEvent, boolean showDeviceStatusSetting)
	{		
		if (showDeviceStatusSetting)
		{
			showDeviceDialog();			
		}		
		else
		{
			try
			{
				loadPreferenceFlags(new boolean[] {false, false});
			}
			catch (Exception ex)
			{								
			}
		}			
		
		if (consumeEvent)
		{
			@SuppressWarnings("unused")
			ComponentHost check = AppHolder.host;	

			// The host is started only on the consumeEvent path, so initializeApp's two paths
			// decide when this happens.
			AppHolder.host.start();		    		    		

			try
			{
	        	SharedPreferences prefInstance = PreferenceManager.getDefaultSharedPreferences(m_activity);
	        		        		    		        		        	        		        	
	    		String strTmpPackage = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName; 
				
				if (prefInstance.getBoolean("FirstTimeUse" + strTmpPackage, true))
	        	{
					showVersionNotes();
	        	}	    		    	
			}
			catch (Exception ex)
			{
				Log.e("eXtream", "Exception in showDeviceAndLicenseStatus 2");
			}
		}			
	}
	
	/**
	 * Opens the host's file browser with an argument built by Misc.xorString.
	 */
	public final void startLicenseCheck()
	{
		@SuppressWarnings("unused")
		ComponentHost check = AppHolder.host;
		AppHolder.host.openFileBrowser(this, Misc.xorString("", (char)0x07));
	}

	public final void loadPreferenceFlags(boolean[] flags)
	{
		try
		{
			SharedPreferences sharedPreferences = m_activity.getSharedPreferences(Misc.xorString("", (char)0x05), 0);
			String androidId = Settings.Secure.getString(m_activity.getContentResolver(), "android_id");
			byte[] salt = {};
			ObfuscationKey key = new ObfuscationKey(salt, m_activity.getPackageName(), androidId);
			PreferenceObfuscator obfuscator = new PreferenceObfuscator(sharedPreferences, key);
			boolean[] firstFlag = {false};
			boolean[] secondFlag = {false};
			// One-element arrays act as output parameters for the native reader.
			AudioEngineApi.readPreferenceFlags(this, obfuscator, firstFlag, secondFlag);
			flags[0] = firstFlag[0];
			flags[1] = secondFlag[0];
		}
		catch (Exception ex)
		{
			logError("");
		}
	}

	public static void scanFile(String path, boolean recursive)
	{
		scanFileOrDirectory(new File(path), recursive);
	}

	/**
	 * Sends a media scan broadcast for the file; with recursive true the children of a folder are
	 * scanned first, depth first, and then the folder itself.
	 */
	public static void scanFileOrDirectory(File file, boolean recursive)
	{
		try
		{
			if (recursive && file.isDirectory())
			{
				File[] files = file.listFiles();
				// listFiles returns null for an I/O error, and then the folder itself is not
				// broadcast either; an empty folder also returns without a broadcast.
				if (files == null)
				{
					Log.v("eXtream", "empty files!");
					return;
				}
				if (files.length == 0)
					return;

				for (File child : files)
					scanFileOrDirectory(child, true);
			}

			// Each file or folder gets its own scan broadcast, so a large tree sends many intents.
			Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
			intent.setData(Uri.fromFile(file));
			m_activity.sendBroadcast(intent);
		}
		catch (Exception ex)
		{
			Log.e("eXtream", "Error scanning file " + file.getAbsolutePath());
		}
	}

	/**
	 * Copies a bundled asset into a Firmware folder under the base directory on every start,
	 * replacing any existing copy; every failure is swallowed without a message.
	 */
	private void copyFirmwareAssets()
	{
		try
		{
			// Checked first without a message, so a missing base folder stops here quietly; the
			// second lookup below may show the message.
			if (getBaseDirectory(false, this) == null)
				return;

			File baseDir = getBaseDirectory(true, this);
			File firmwareDir = new File(baseDir.getAbsolutePath(), "Firmware");
			// Goes on when the folder exists or was just created; it fails only when mkdir fails.
			if (firmwareDir.exists() || !firmwareDir.exists() && firmwareDir.mkdir())
			{
				scanFileOrDirectory(firmwareDir, false);

				AssetFileDescriptor descriptor = getAssets().openFd("");
				FileInputStream in = descriptor.createInputStream();
				File target = new File(firmwareDir, "");
				OutputStream out = new FileOutputStream(target.getAbsolutePath());
				try
				{
					// Copies in blocks of 1024 bytes until read returns 0 or less, e.g. 2500 bytes
					// take blocks of 1024, 1024 and 452.
					byte[] buffer = new byte[1024];
					int read;
					while ((read = in.read(buffer)) > 0)
					{
						out.write(buffer, 0, read);
					}
				}
				finally
				{
					in.close();
					out.close();
				}
				descriptor.close();
				return;
			}

			Log.e("eXtream", "Error creating Firmware directory!");
			appendLog("Error creating Firmware directory!");
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * Creates the SoundFonts folder under the base directory when needed and returns its path, or
	 * null when there is no base folder or creation failed.
	 */
	private String getSoundFontsPath()
	{
		try
		{
			File baseDir = getBaseDirectory(false, this);
			if (baseDir != null)
			{
				File soundFontsDir = new File(baseDir.getAbsolutePath() + "/SoundFonts");
				if (!soundFontsDir.exists())
					soundFontsDir.mkdir();

				if (soundFontsDir.exists())
					return soundFontsDir.getAbsolutePath();
			}
		}
		catch (Exception ex)
		{
			Log.e("eXtream", "Exception in ");
		}
		return null;
	}

	public final int getPickerResultCode()
	{
		return pickerResultCode;
	}

	/**
	 * Sends all tracks to the device when it has input modes and all busses when it has output
	 * modes, then rebuilds the hardware control screen; the player is armed even when deviceObj is
	 * null.
	 */
	public final void applyProjectSettings(AEMAudioDevice deviceObj) {
		
		if (deviceObj != null)
		{				
			if (deviceObj.getNumberOfInputModes() > 0)
				GlobalSession.getInstance().getAudioDeviceManager().changeAllTracksToInputDevice(deviceObj);
			if (deviceObj.getNumberOfOutputModes() > 0)
				GlobalSession.getInstance().getAudioDeviceManager().changeAllBussesToOutputDevice(deviceObj);
			
			if (gfxView != null)
				gfxView.createHWControlScreen();
		}						
		
		if (m_audioPlayer!=null)
			m_audioPlayer.setArmed(true);			
	}  

	/**
	 * "connectivity" is the connectivity service name and network type 1 is Wi-Fi, so this is true
	 * only while Wi-Fi is connected.
	 */
	final boolean isWifiConnected()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
		if (connectivityManager != null)
		{
			NetworkInfo networkInfo = connectivityManager.getNetworkInfo(1);
			if (networkInfo != null && networkInfo.isConnected())
				return true;
		}
		return false;
	}

	/**
	 * True when any active network is connected, whatever its type.
	 */
	final boolean isNetworkConnected()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
		if (connectivityManager != null)
		{
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			if (activeNetworkInfo != null && activeNetworkInfo.isConnected())
				return true;
		}
		return false;
	}

	/**
	 * Tears down at once and finishes; when onDestroy follows, m_activity is already null, so its
	 * myDestroy call treats this instance as not the current one and skips the global release.
	 */
	final void realExit()
	{
		try
		{
			appendLog("realExit");
			myDestroy();
			try
			{
				// Clearing the content view is attempted separately, so a failure there does not
				// stop finish.
				m_activity.setContentView((View) null);
			}
			catch (Exception ex)
			{
			}
			finish();
		}
		catch (Exception ex)
		{
			Log.e("eXtream", "Exception is " + ex.getMessage());
			finish();
		}
	}

	/**
	 * Lists template files through ProjectFileFilter, shows their names without extensions, and
	 * hands the chosen position and the file array to TemplateChoiceListener; no files shows a
	 * message.
	 */
	public final void showTemplateChooser()
	{
		File templatesDir = getTemplatesDirectory(true);
		if (templatesDir != null)
		{
			File[] files = templatesDir.listFiles(new ProjectFileFilter(this));
			if (files != null)
			{
				if (files.length == 0)
				{
					MiscGui.DoMessage(getString(StringIds.cj));
					return;
				}

				ArrayList<CharSequence> names = new ArrayList<>();
				// Names are added in files order, so a chosen position indexes the same element of
				// files.
				for (int i = 0; i < files.length; i++)
					names.add(Misc.stripExtension(files[i].getName()));

				CharSequence[] items = names.toArray(new CharSequence[names.size()]);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getResources().getString(StringIds.eh));
				builder.setItems(items, new TemplateChoiceListener(this, files));
				builder.create().show();
				return;
			}

			MiscGui.DoMessage(getString(StringIds.cj));
		}
	}

	/**
	 * Reloads the native preferences, applies channel pressure only when that key is stored,
	 * applies MIDI thru, and reloads the native preferences again after these changes.
	 */
	static void applyMidiSettings(AE5MobileActivity activity)
	{
		AudioEngineApi.initPrefs();
		SharedPreferences prefInstance = PreferenceManager.getDefaultSharedPreferences(activity);
		if (prefInstance != null && prefInstance.contains("ChannelPressureInput"))
		{
			GlobalSession.getInstance().setChannelPressure(prefInstance.getBoolean("ChannelPressureInput", false));
		}
		SharedPreferences midiPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
		if (midiPrefs != null)
		{
			MIDIThruPreference.applyThruSettings(midiPrefs);
		}
		AudioEngineApi.initPrefs();
	}

	/**
	 * InsertAtTimeMarker defaults to false; the path lookup also stores ImportDirectory, and an
	 * empty path imports nothing.
	 */
	static void importFromIntent(AE5MobileActivity activity, Intent intent)
	{
		boolean atMarker = intent.getBooleanExtra("InsertAtTimeMarker", false);
		String filePath = activity.getPathFromIntent(intent);
		if (filePath.length() != 0)
		{
			loadFile(filePath, atMarker);
		}
	}

	/**
	 * Builds one text block of shortcut labels from string resources and shows it with a title.
	 */
	static void showKeyboardShortcuts(AE5MobileActivity activity)
	{
		MiscGui.showTextBlock(activity, activity.getString(StringIds.bC),
				activity.getString(StringIds.kK) + ":\n\n" + activity.getString(StringIds.js) + "" + activity.getString(StringIds.dZ)
				+ "" + activity.getString(StringIds.dr) + "" + activity.getString(StringIds.cV) + ""
				+ activity.getString(StringIds.iQ) + "" + activity.getString(StringIds.q) + "" + activity.getString(StringIds.fl)
				+ "\n1..9 = " + activity.getString(StringIds.bz) + "" + activity.getString(StringIds.jh) + "\n- = "
				+ activity.getString(StringIds.la) + "" + activity.getString(StringIds.kY) + "\n[ = "
				+ activity.getString(StringIds.lb) + "\n] = " + activity.getString(StringIds.kZ) + ""
				+ activity.getString(StringIds.bt) + "" + activity.getString(StringIds.ki) + "\nShift+U = "
				+ activity.getString(StringIds.iW) + "" + activity.getString(StringIds.eT) + "\nArrow up/down = "
				+ activity.getString(StringIds.dz) + "\nF1 / SHIFT+1 = " + activity.getString(StringIds.jb) + "\nF2 / SHIFT+2 = "
				+ activity.getString(StringIds.fR) + "\nF3 / SHIFT+3 = " + activity.getString(StringIds.jt) + "\nF4 / SHIFT+4 = "
				+ activity.getString(StringIds.iR) + "\nF5 / SHIFT+5 = " + activity.getString(StringIds.db) + "\nF6 / SHIFT+6 = "
				+ activity.getString(StringIds.C) + "\nF7 / SHIFT+7 = " + activity.getString(StringIds.ki) + "\nF8 / SHIFT+8 = "
				+ activity.getString(StringIds.iW) + "\n");
	}
	
	/**
	 * Marks the activity as closing, unregisters the receiver, stops the MIDI monitor, and with
	 * native code loaded resets audio, writes a temp project and runs myDestroy; the superclass
	 * onDestroy always runs last.
	 */
	@Override
	public void onDestroy()
    {
		try
		{
			Progress.addToACRACreationLog("onDestroy " + this);		    
		}
		catch (Exception ex)
		{
			
		}
	    	
    	AE5MobileActivity.appendLog("onDestroy");
    	
    	try
    	{
    		// Indicate that the app is being closed
    		this.destroying = true;
    				        	        		        		
		    // Destroying stays "true" in the crash report data until the end of this block, so a
		    // crash during teardown can be recognized in the report.
		    ACRA.getErrorReporter().putCustomData("Destroying", "true");
		    
	    	// Throws when the receiver was never registered, e.g. after the missing-library
	    	// return; the catch below then skips the rest of this block.
	    	unregisterReceiver(downloadReceiver);			
        	        	
	    	if (deviceMonitor != null)
	    	{
	    		deviceMonitor.stop();
	    		deviceMonitor = null;
	    	}
	    	
	    	if (nativeLoaded)
	    	{
				if (m_audioPlayer != null)
					m_audioPlayer.resetAudioSystems(true);

				// The temp project is written only while the native session, project folder,
				// project and device manager all exist, e.g. not after realExit, which has already
				// deleted the session.
				if (CoreJNI.GlobalSession_hasNewInstance() && 
						(GlobalSession.getInstance().getProjectDirectory() != null) && (AudioEngineApi.getCurrentProject() != null) && 
						(GlobalSession.getInstance().getAudioDeviceManager() != null))
				{
					File tmpProject = new File(GlobalSession.getInstance().getProjectDirectory(), "TempProject.prj");
					String tempProjectPath = tmpProject.getAbsolutePath();
					AE5ProjectIO pio = new AE5ProjectIO(); 
					AE5ProjectIO.writeProjectFile(tempProjectPath, true, false);
				}						

				// Runs only when native code was loaded, since myDestroy releases native objects.
				myDestroy();	    		
	    	}			
		   
		    ACRA.getErrorReporter().putCustomData("Destroying", "false");
	    	
	    	Log.v("eXtream", "onDestroy END");
    	}
    	catch (Exception ex)
    	{
    		Log.e("eXtream", "EXCEPTION in onDestroy!");
    	}
    	    	
		// Called outside the try so the platform's teardown happens even when cleanup failed.
		super.onDestroy();
    }  

	/**
	 * Releases this instance's references and, only when it is the instance held in m_activity,
	 * the host, the USB objects, the undo history and the native session.
	 */
	private void myDestroy() {

		// Another instance may be current, e.g. after a re-creation; then only this instance's own
		// references are released.
		boolean realClose = false;
		if (this == m_activity)
			realClose = true;
		
		int waitCount = 0;
		// Waits for a project that is still loading, up to 9 polls of 500 ms (4.5 seconds), and
		// then goes on whether or not loading has finished.
		while (AE5ProjectIO.isLoadingProject == true)
		{
			if (waitCount >= 9)
				break;
			
			try {
				Thread.sleep(500);
			} catch (InterruptedException v) {
				Log.v("eXtream", "InterruptedException");
			}				
			
			Log.e("eXtream","Waiting for project to be loaded!");

			++waitCount;
		}
	
		// Removes this instance from AppHolder's list, undoing the add in initializeApp.
		if (AppHolder.activities.contains(this))
			AppHolder.activities.remove(this);
		
		try
		{
			// The host is released and its handler cleared only on a real close, so a replacement
			// instance keeps using them.
			if (realClose)
	    	{				
				AppHolder.host.release();												
				AppHolder.host.setHandler(null);						
	    	}
	    	
			if (m_audioPlayer != null)
				m_audioPlayer.resetAudioSystems(realClose);			
			
			// Views are told to drop their references before the fields are set to null, so they
			// do not keep this activity alive.
			if (gfxView != null && gfxView.timeLineDisplay != null)
				gfxView.timeLineDisplay.setReferencesToNull();
			
			if (gfxView != null)
				gfxView.setReferencesToNull(this);
			
			gfxView = null;
			statusBarView = null;
			displayHelper = null;						
									
			// Clears m_activity, frees USB objects, marks the native system as not started, and
			// clears undo history before releasing the session.
			if (realClose)
			{						
				m_activity = null;
			
				if (CoreJNI.GlobalSession_hasNewInstance())
				{
					GlobalSession.getInstance().deleteUSB();
				}
				AudioEngineApi.setSystemInitialized(false);
			
				try
				{
					CommandHistory.getInstance().clear();
				}
				catch (Exception ex)
				{
					Log.e("eXtream", "Exception in myDestroy Clear");
				}
				
				Session.release();				
			}
			
			// The USB audio stream is stopped and the player released in every case, not only on a
			// real close.
			if (m_audioPlayer != null)
			{
				m_audioPlayer.stopUsbAudio();
				m_audioPlayer = null;				
			}		
			
			Progress.dereferenceProgressDialog();
			
			// The native session is deleted last, after everything above that still uses it, and
			// only on a real close.
			if (CoreJNI.GlobalSession_hasNewInstance() && realClose)
			{					 
				CoreJNI.GlobalSession_deleteInstance();
			}
			// Asks for pending finalizers and a collection so that native-backed objects left
			// behind are freed soon.
			System.runFinalization();
			System.gc();
		}
		catch (Exception ex)
		{
			Log.e("eXtream", "Exception in myDestroy: " + ex.getMessage());
		}    	
	}	
}
