/*
 * Collects static helpers for progress dialogs, toasts, error dialogs, crash and inconsistency
 * reports, ACRA custom data, track XML round-trips and app shutdown. Most UI methods first check
 * that AE5MobileActivity.m_activity exists, then hand a small task object to runOnUiThread or to a
 * main-looper Handler, so they can be called from any thread and do nothing when there is no
 * activity. The static progressDialog field holds the progress dialog that these methods share.
 * The reporting methods gather engine trace data or the caller's stack trace and pass it to a
 * report activity or to a callback.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.Bus;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.acra.ACRA;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class Progress
{
    public static float progressValue = 0;
    /**
     * Held statically so calls from any thread reach the same dialog. dereferenceProgressDialog
     * clears it together with progressValue.
     */
    static ProgressDialog progressDialog = null;

    /**
     * Writes the same message both to logcat and to the app's own log through appendLog.
     */
    public static void logE(String where, Exception ex)
    {
        String errorMsg = "Exception in " + where + " " + ex;
        Log.e("AppLog", errorMsg);
        AE5MobileActivity.appendLog(errorMsg);
    }

    /**
     * Expects the reference to be null already and logs an error if it is not, but clears both
     * fields either way.
     */
    public static void dereferenceProgressDialog()
    {
        if (progressDialog != null)
            Log.e("AppLog", "s_progressDialog was not null in dereferenceProgressDialog()!");

        progressDialog = null;
        progressValue = 0;
    }

    /**
     * Each method of this kind hands its task to runOnUiThread, which runs it at once when called
     * on the UI thread and queues it from any other thread. With no main activity, the call is
     * ignored.
     */
    public static void openSpinningProgressWindow(String title)
    {
        if (AE5MobileActivity.m_activity != null)
            AE5MobileActivity.m_activity.runOnUiThread(new ShowSpinningProgressTask(title));
    }

    public static void openProgressWindow(String title)
    {
        if (AE5MobileActivity.m_activity != null)
            AE5MobileActivity.m_activity.runOnUiThread(new OpenProgressTask(title));
    }

    public static void openProgressWindowWithCancelCallback(String title, final DialogInterface.OnCancelListener onCancelListener)
    {
        if (AE5MobileActivity.m_activity != null)
            AE5MobileActivity.m_activity.runOnUiThread(new OpenCancelableProgressTask(title, onCancelListener));
    }

    /**
     * Unlike its neighbours, this sets the listener directly on the calling thread. Copying the
     * field to a local first keeps the null check and the call on the same object even if another
     * thread changes the field in between.
     */
    public static void setProgressWindowOnCancelListener(final DialogInterface.OnCancelListener onCancelListener)
    {
        if (AE5MobileActivity.m_activity != null)
        {
            ProgressDialog dialog = progressDialog;
            if (dialog != null)
                dialog.setOnCancelListener(onCancelListener);
        }
    }

    public static void setProgressWindowTitle(String title)
    {
        if (AE5MobileActivity.m_activity != null)
            AE5MobileActivity.m_activity.runOnUiThread(new SetProgressTitleTask(title));
    }

    public static void openProgressWindowNonCancelable(String title)
    {
        if (AE5MobileActivity.m_activity != null)
            AE5MobileActivity.m_activity.runOnUiThread(new OpenIndeterminateProgressTask(title));
    }

    public static void updateProgressWithMessage(String title)
    {
        if (AE5MobileActivity.m_activity != null)
            AE5MobileActivity.m_activity.runOnUiThread(new SetProgressMessageTask(title));
    }

    public static void closeProgressWindow()
    {
        if (AE5MobileActivity.m_activity != null)
            AE5MobileActivity.m_activity.runOnUiThread(new DismissProgressTask());
    }

    public static void updateProgress(final double progress)
    {
        if (AE5MobileActivity.m_activity != null)
            AE5MobileActivity.m_activity.runOnUiThread(new SetProgressValueTask(progress));
    }

    /**
     * Waits 3119 ms on the activity's uiHandler before the toast task runs. It requires m_activity
     * to be set, since it does not check for null.
     */
    public static void showMessage2(String message)
    {
        AE5MobileActivity.m_activity.uiHandler.postDelayed(new ToastRunnable2(message), 3119);
    }

    /**
     * A main-looper Handler always queues the task, even when this is called on the UI thread,
     * unlike runOnUiThread.
     */
    public static void showMessage(final String message)
    {
        if (AE5MobileActivity.m_activity != null)
            new Handler(Looper.getMainLooper()).post(new ShowToastTask(message));
    }

    public static void stopJava(final String message)
    {
        if (AE5MobileActivity.m_activity != null)
            new Handler(Looper.getMainLooper()).post(new StopAudioAndToastTask(message));
    }

    public static void stopJava2(int streamErr)
    {
        if (AE5MobileActivity.m_activity != null)
            AE5MobileActivity.m_activity.runOnUiThread(new StopAudioTask(streamErr));
    }

    /**
     * Joins two string resources with a space into one message and asks the user to choose between
     * the USB audio action and cancel. MainActivityCallback2 receives the answer.
     */
    public static void showUsbAudioLimit()
    {
        if (AE5MobileActivity.m_activity == null)
            return;

        String message = AE5MobileActivity.m_activity.getString(StringIds.usbAudioLimitMessage) + " "
                + AE5MobileActivity.m_activity.getString(StringIds.usbAudioLimitDetails);

        ComponentHost host = AppHolder.host;
        MiscGui.askQuestion(AE5MobileActivity.m_activity, message, AE5MobileActivity.m_activity.getString(StringIds.usbAudioLimitAction),
                AE5MobileActivity.m_activity.getString(android.R.string.cancel), new MainActivityCallback2());
    }

    public static void logMessage(String message)
    {
        if (AE5MobileActivity.m_activity != null)
            AE5MobileActivity.m_activity.runOnUiThread(new ActivityMessageTask(message));
    }

    /**
     * Starts NativeCrashHandler with two extras. The Trace extra holds the Java stack trace of a
     * fresh exception, showing where this was called from. The customData extra holds the engine's
     * numeric trace, any trace texts, free memory, the audio system state when a player exists,
     * and all engine error logs. Requires m_activity to be set.
     */
    public static void nativeCrashed()
    {
        StringWriter stackTraceStream = new StringWriter();
        PrintWriter pw = new PrintWriter(stackTraceStream);

        RuntimeException re = new RuntimeException("Crash in native code");
        re.printStackTrace(pw);

        // Start the native trace handler
        Intent intent = new Intent(AE5MobileActivity.m_activity.getApplicationContext(), NativeCrashHandler.class);
        intent.putExtra("Trace", stackTraceStream.toString());
        int trace = AudioEngineApi.getStackTrace();
        String originalTraceText = AudioEngineApi.getStackTraceText();
        String iterationTrace = AudioEngineApi.getIterationTraceText();
        long freeMem = AudioEngineApi.getFreeMemory();
        String extraTraceData = new String();
        extraTraceData += "NativeTrace: ";
        extraTraceData += Integer.toString(trace);
        extraTraceData += ", ";
        
        // Text traces are added only when the engine returns one, because string concatenation
        // would otherwise append the word null.
        if (originalTraceText != null)
        {
            extraTraceData += "\nNativeTraceText: ";
            extraTraceData += originalTraceText;
            extraTraceData += ", ";
        }

        if (iterationTrace != null)
        {
            extraTraceData += "\nIterationTraceText: ";
            extraTraceData += iterationTrace;
            extraTraceData += ", ";
        }

        extraTraceData += "\nFreeMem: ";
        extraTraceData += Long.toString(freeMem);
        extraTraceData += ", ";

        if (AE5MobileActivity.m_activity.m_audioPlayer != null)
        {
            int audioSystemState = AE5MobileActivity.m_activity.m_audioPlayer.getAudioSystem();
            extraTraceData += "AudioSystem: ";
            extraTraceData += Integer.toString(audioSystemState);
        }
        
        String errors = AudioEngineApi.getAllErrorLogs();
        extraTraceData += "\nErrors: " + errors;
        
        if (extraTraceData.length() > 0)
            intent.putExtra("customData", extraTraceData);

        AE5MobileActivity.m_activity.startActivity(intent);
    }

    /**
     * Shows a question that wraps the message in a fixed explanation. The stack trace of a new
     * exception records the caller's location, and SendReportCallback receives it together with
     * the message and context to act on the user's answer.
     */
    public static void askToSendStackTrace(Context context, String message)
    {
        final String baseMessage = "Project verification error!\n\nThe app has encountered an inconsistent state of the project. "
                + message + " Please tell us the last action you were performing and send the report so we can look into the issue.";

        StringWriter stackTraceStream = new StringWriter();
        PrintWriter pw = new PrintWriter(stackTraceStream);

        RuntimeException re = new RuntimeException("Inconsistency detected");
        re.printStackTrace(pw);

        final SendReportCallback sendReportCallback = new SendReportCallback(message, stackTraceStream, context);
        
        MiscGui.askQuestion(context, baseMessage, AE5MobileActivity.m_activity.getString(StringIds.sendReport),
                AE5MobileActivity.m_activity.getString(android.R.string.cancel), sendReportCallback);
    }
    
    /**
     * Opens MessageViewer with the message id, sleeps 1.5 s (an interruption only cuts the wait
     * short), then ends the process with System.exit, so callers never get control back.
     */
    public static void showMessages(int messageId)
    {
        // Start the trace handler
        Intent intent = new Intent(AE5MobileActivity.m_activity.getApplicationContext(), MessageViewer.class);
        intent.putExtra("Msg", messageId);
        AE5MobileActivity.m_activity.startActivity(intent);
        
        try
        {
            Thread.sleep(1500);
        } catch (InterruptedException e)
        {
        }
        
        System.exit(0);
    }

	/**
	 * Sets or replaces one ACRA custom data entry under the given key.
	 */
	public static void addToACRA(String key, String value)
	{
		ACRA.getErrorReporter().putCustomData(key, value);		
	}

	/**
	 * Add an entry to the error log
	 * 
	 * @param message
	 */
    public static void addToACRAErrorLog(String message)
    {
        // Keeps one growing ErrorLog entry. The first message starts it, and later messages are
        // appended after the system line separator.
        String existing = ACRA.getErrorReporter().getCustomData("ErrorLog");
        
        if (existing != null)
        {
            // Append message
            existing += System.getProperty("line.separator") + message;
            ACRA.getErrorReporter().putCustomData("ErrorLog", existing);
        }
        else
        {
            ACRA.getErrorReporter().putCustomData("ErrorLog", message);
        }
    }

    /**
     * Follows the same append pattern as the error log, but each line gets a millisecond
     * timestamp, is echoed to logcat at verbose level, and lines are joined with CRLF.
     */
    public static void addToACRACreationLog(String message)
    {
        String existing = ACRA.getErrorReporter().getCustomData("CreationLog");
        
        DateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss.SSS");
        Date date = new Date();
        String dateStr = df.format(date);
        
        String addText = message + " " + dateStr;
        Log.v("AppLog", addText);
        
        if (existing != null)
        {
            // Append message
            existing += "\r\n" + addText;
            ACRA.getErrorReporter().putCustomData("CreationLog", existing);
        }
        else
        {
            ACRA.getErrorReporter().putCustomData("CreationLog", addText);
        }
    }
    
	/**
	 * Acts only when the main activity has a devices dialog containing the available-devices view
	 * and driverApi is 0, and then marks USB audio as connected there. Any exception, including
	 * one from a missing activity, is swallowed.
	 */
	public static void setAcra(String message, int driverApi)
	{
	    try
	    {
	        AE5MobileActivity activity = AE5MobileActivity.m_activity;
	        if (activity.devicesDialog != null)
	        {
                AvailableDevicesGfxView dlgView = (AvailableDevicesGfxView) activity.devicesDialog.findViewById(ViewIds.availableDevicesView);
                if (dlgView != null)
                {
                    if (driverApi == 0)
                        dlgView.setUsbAudioConnected(true);   
                }
	        }
	    }
	    catch (Exception ex)
	    {	        
	    }
	}

    /**
     * Uses the same lookup as setAcra but marks USB audio as ready. Failures inside the lookup are
     * logged, and the outer catch silences anything else.
     */
    public static void setAcra2()
    {
        try
        {
            AE5MobileActivity activity = AE5MobileActivity.m_activity;
            
            try
            {
                if (activity.devicesDialog != null)
                {
                    AvailableDevicesGfxView dlgView = (AvailableDevicesGfxView) activity.devicesDialog.findViewById(ViewIds.availableDevicesView);
                    if (dlgView != null)
                        dlgView.setUsbAudioReady();
                }
            }
            catch(Exception e)
            {
                Log.e("AppLog", "Exception in setUsbAudioLicenseTextView " + e.getMessage());
            }
        }
        catch (Exception ex)
        {           
        }
    }

    public static void ShowErrorDialog(String message)
    {
        if (AE5MobileActivity.m_activity != null)
            AE5MobileActivity.m_activity.runOnUiThread(new ShowOkDialogTask(message));
    }

    /**
     * Looks up a string resource by name in this app's package. getIdentifier returns 0 when no
     * resource matches, and the name itself is then returned unchanged.
     */
    public static String getStringResourceByName(String aString)
    {
      String packageName = AE5MobileActivity.m_activity.getPackageName();
      int resId = AE5MobileActivity.m_activity.getResources().getIdentifier(aString, "string", packageName);
      
      if (resId == 0)
          return aString;
      
      return AE5MobileActivity.m_activity.getString(resId);
    }

    /**
     * Starts the RetryServerActivity, finishes all registered activities and exits
     */
    public static void showAutomation()
    {
        AE5MobileActivity.appendLog("ondestroy");        
        // Iterates over a copy because finishing an activity leads to its onDestroy, which can
        // remove it from AppHolder.activities, as PrefsActivity does.
        HashSet<Activity> activities = (HashSet<Activity>)AppHolder.activities.clone();
        
        Intent intent = new Intent(AE5MobileActivity.m_activity.getApplicationContext(), RetryServerActivity.class);
        AE5MobileActivity.m_activity.startActivity( intent );
        
        // Finally, exit
        for(Activity activity : activities)
        {
            // Each finish is guarded separately, so one failing activity does not stop the others
            // from finishing before the exit.
            try
            {
                activity.finish();
            }
            catch (Exception e)
            {
                
            }
        }

        System.exit(0);
    }
    
    /**
     * Returns a new XML document holding the node of the given track, or null on failure
     * @param track
     * @return
     */
    public static Object getNewXMLDocumentForTrack(int track)
    {      
        try
        {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.newDocument();
            
            new AE5ProjectIO();
            Node node = AE5ProjectIO.createTrackNode(doc, track, false);
            // The track node becomes the document root. The document is returned only when
            // appending gave a node back, and any exception yields null.
            Node result = doc.appendChild(node);
            
            return (result != null) ? doc : null;
        }
        catch(Exception e)
        {
        }
        
        return null;
    }
    
    /**
     * Add a track based on XML document
     * @param doc
     * @return true if succesful
     */
    public static boolean loadTrackFromXML(Object doc)
    {      
        try
        {
            new AE5ProjectIO();
            HashMap<Bus,Integer> busTable = new HashMap<Bus,Integer>();
            // Expects a Document whose first child is a track node, as produced by
            // getNewXMLDocumentForTrack. Each call gets a fresh, empty bus table, and any
            // exception, such as a non-Document argument, is logged and reported as false.
            return AE5ProjectIO.loadTrack(((Document)doc).getFirstChild(), busTable, true);
        }
        catch(Exception e)
        {
            AE5MobileActivity.logError("Exception in loadTrackFromXML " + e);
            return false;
        }        
    }
}
