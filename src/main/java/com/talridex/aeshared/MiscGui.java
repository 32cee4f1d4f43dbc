/*
 * Static helpers for the app's screens: short messages and dialogs, Canvas drawing and time
 * readouts, color tables, project folders, presets, the grid options dialog and adding tracks.
 * Most entry points check AE5MobileActivity.m_activity for null and post a Runnable to the main
 * thread, so they can be called from any thread. askForText, showNumberInputDialog,
 * showDecimalInputDialog, OnGrid and the preset dialogs build and show their dialogs in place, so
 * they must be called on the UI thread. FillPenArray must run before the color arrays are read,
 * because the arrays stay null until then. Setting up a project runs setUpDirsForProject, which
 * then calls ensureProjectSubDirs to create Samples, Recordings and MixDowns in that order. Bars
 * readouts take tempo and time signature from the current project through AudioEngineApi.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.talridex.aenative.AddTrackCommand;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.GridOption;
import com.talridex.aenative.Insert;
import com.talridex.aenative.ParmVector;
import com.talridex.aenative.Preset;
import com.talridex.aenative.SFTrack;
import com.talridex.aenative.Track;
import com.talridex.aenative.TrackType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * All members are static and share no state except the color arrays and the activity reference in
 * AE5MobileActivity.m_activity.
 */
public class MiscGui
	{
	/**
	 * Fixed palette filled by FillPenArray and read by position; it is null until FillPenArray has
	 * run.
	 */
	static int[] penColors;
	/**
	 * The three hue tables are parallel: each index is the same hue, and the tables differ only in
	 * saturation and value. All three are null until FillPenArray runs.
	 */
	static int[] darkHueColors;
	static int[] hueColors;
	static int[] lightHueColors;

	    /**
	     * Posts a ToastRunnable to the main Looper, so it can be called from a worker thread. When
	     * no activity is set the message is dropped without logging.
	     */
	    public static void DoMessage(String s) { if (AE5MobileActivity.m_activity != null) new Handler(Looper.getMainLooper()).post(new ToastRunnable(s));}

		/***********************************************************************************************/
		/*                                      DoMessageLong                                          */
		/***********************************************************************************************/
		public static void DoMessageLong(final String s) { if (AE5MobileActivity.m_activity != null) new Handler(Looper.getMainLooper()).post(new LongToastRunnable(s));}

    /**
     * Draws a horizontal line from x1 to x2 at row y. The int coordinates are widened to float for
     * Canvas.
     */
    public static void DRAWHLINE(Canvas canvas, int x1, int y, int x2, Paint pen)
    {
    	canvas.drawLine((float)x1, (float)y, (float)x2, (float)y, pen);
    }

    /**
     * Draws a vertical line from y1 to y2 at column x, the counterpart of DRAWHLINE.
     */
    public static void DRAWVLINE(Canvas canvas, int x, int y1, int y2, Paint pen)
    {
    	canvas.drawLine((float)x, (float)y1, (float)x, (float)y2, pen);
    }

    /**
     * Deletes only regular files; directories are left alone, and deleteDir handles those. The
     * result of delete() is ignored and any exception is swallowed, so the caller gets no sign of
     * failure.
     */
    public static void DeleteFile(String fileName) {
        try {
            File f = new File(fileName);
            if (f.exists() && f.isFile()) {
                AE5MobileActivity.appendLog("DeleteFile " + fileName);
                f.delete();
            }
        } catch (Exception ex) {
        }
    }

	/***********************************************************************************************/
	/*                                      FillPenArray()                                         */
	/***********************************************************************************************/
	public static void FillPenArray()
	{
		// The order of entries is the index callers use, so inserting an entry shifts every color
		// after it.
		penColors = new int[] {
			Color.rgb(170, 162, 170),
			Color.rgb(0, 0, 0),
			Color.rgb(255, 255, 255),
			Color.rgb(101, 138, 186),
			Color.rgb(186, 174, 186),
			Color.rgb(255, 255, 0),
			Color.rgb(101, 101, 101),
			Color.rgb(0, 255, 0),
			Color.rgb(81, 81, 81),
			Color.rgb(113, 113, 113),
			Color.rgb(39, 37, 38),
			Color.rgb(206, 206, 206),
			Color.rgb(0, 0, 255),
			Color.rgb(255, 129, 133),
			Color.rgb(178, 206, 214),
			Color.rgb(223, 223, 0),
			Color.rgb(0, 223, 223),
			Color.rgb(121, 0, 0),
			Color.rgb(77, 227, 77),
			Color.rgb(255, 20, 20),
			Color.rgb(0, 150, 0),
			Color.rgb(136, 136, 136),
			Color.rgb(39, 148, 255),
			Color.rgb(3, 219, 255),
			Color.rgb(107, 252, 255),
			Color.rgb(44, 255, 0),
			Color.rgb(116, 255, 74),
			Color.rgb(163, 255, 133),
			Color.rgb(190, 190, 190),
			Color.rgb(215, 215, 215),
			Color.rgb(240, 240, 240),
			Color.rgb(255, 255, 255),
			Color.rgb(211, 37, 37),
			Color.rgb(228, 74, 74),
			Color.rgb(246, 112, 112),
			Color.rgb(49, 49, 49),
			Color.rgb(181, 0, 0),
			Color.rgb(51, 130, 122),
			Color.rgb(110, 127, 198),
			Color.rgb(55, 55, 55),
			Color.rgb(69, 72, 74),
			Color.rgb(57, 85, 86),
			Color.rgb(233, 233, 233),
			Color.rgb(192, 250, 5),
			Color.rgb(248, 200, 35)
		};

		// the same hues at three saturation/value levels
		float[] hues = { 355.0f, 320.0f, 285.0f, 240.0f, 205.0f, 170.0f, 135.0f, 100.0f, 65.0f, 30.0f };

		// The arrays are sized from hues, so adding or removing a hue keeps all three tables the
		// same length.
		darkHueColors = new int[hues.length];
		hueColors = new int[hues.length];
		lightHueColors = new int[hues.length];
		for (int i = 0; i < hues.length; i++)
		{
			// The dark variant is fully saturated at 30% value. The normal and light variants
			// share 0.69 saturation and differ only in value, 0.59 against 0.69, so each light
			// entry is slightly brighter than its normal partner.
			darkHueColors[i] = Color.HSVToColor(new float[] { hues[i], 1.0f, 0.3f });
			hueColors[i] = Color.HSVToColor(new float[] { hues[i], 0.69f, 0.59f });
			lightHueColors[i] = Color.HSVToColor(new float[] { hues[i], 0.69f, 0.69f });
		}
	}

	/***********************************************************************************************/
	/*                                      getColorForIndex()                                     */
	/***********************************************************************************************/
	static int getColorForIndex(short index)
	{
		// Indices 0 to 15 have their own colors. Any other value, including a negative one, falls
		// to default and returns the same yellow as index 5.
		switch (index)
		{
			case 0: return Color.rgb(0, 255, 0);
			case 1: return Color.rgb(255, 0, 0);
			case 2: return Color.rgb(0, 0, 255);
			case 3: return Color.rgb(180, 180, 255);
			case 4: return Color.rgb(0, 255, 255);
			case 5: return Color.rgb(255, 255, 0);
			case 6: return Color.rgb(187, 187, 0);
			case 7: return Color.rgb(255, 128, 192);
			case 8: return Color.rgb(64, 0, 0);
			case 9: return Color.rgb(150, 150, 150);
			case 10: return Color.rgb(0, 0, 0);
			case 11: return Color.rgb(120, 240, 30);
			case 12: return Color.rgb(235, 35, 105);
			case 13: return Color.rgb(64, 128, 128);
			case 14: return Color.rgb(64, 64, 64);
			case 15: return Color.rgb(255, 0, 128);
			default: return Color.rgb(255, 255, 0);
		}
	}

    /**
     * Draws time as three numeric fields in the chosen display type, shrinking the text to fit
     * width w. Besides drawing, it changes the caller's Paint: the color, the 0.9 text scale and
     * possibly a reduced text size remain set. Style ends as STROKE, anti-aliasing off and
     * typeface DEFAULT.
     */
    static void drawTimeText(Canvas canvas, Paint p, double time,  int x, int y, TimeDisplayType displayType, int charHeight, int displayColor, int w, boolean rightPart)
    {   
    	// A negative time is drawn as zero, so every field stays non-negative and the zero-padded
    	// format holds.
    	if (time < 0) time = 0;

		p.setColor(displayColor);

		p.setTypeface(Typeface.MONOSPACE);
		p.setTextScaleX(0.9f);	
		p.setTextSize(charHeight);	

		char separator = ':';
		int major, middle, minor;

        // Each branch fills major, middle and minor; the format line below joins them. middle is
        // reduced modulo 60 only at formatting time.
        switch (displayType)
        {
            case BARS_TYPE:
            {                
            	 // bars/beats/sixtyfourth
                double signature = 1.0;
                
                // barSignature is one beat in seconds: 1 / signatureLow * 4 *
                // 60 / tempo. At 120 BPM in 4/4 that is 0.25 * 4 * 60 / 120 = 0.5 s.
                double barSignature = signature / AudioEngineApi.getSignatureLow() * 4.0 * 60.0 / AudioEngineApi.getCurrentProject().getTempo();
                                	                
                // barsDecimal counts beats, not bars. Example at 120 BPM in 4/4 with time 5.3 s:
                // barsDecimal = 10.6, major = (int)(10.6/4 + 1) = 3 and middle = 10 % 4 + 1 = 3.
                // minor = (int)(2035.2) % 192 = 115, giving "03/03/115".
                double barsDecimal = time / barSignature;
                major = (int)(barsDecimal / AudioEngineApi.getSignatureHigh() + 1.0);
    			middle = (int)barsDecimal % AudioEngineApi.getSignatureHigh() + 1;
    			
    			// Each beat is split into 192 steps, so minor ranges from 0 to 191 and always fits
    			// the three-digit field.
    			int sixtyFourthBits = 192;
    			minor = (int)(barsDecimal * sixtyFourthBits) % sixtyFourthBits;
    			separator = '/';
            }
            break;
            // Example with time 75.25: major = 1 minute and middle = 75 total seconds, which the
            // format reduces to 15. minor = 75250 % 1000 = 250, giving "01:15:250".
            case TIME_TYPE:
            {
                // min:sec:millis
                major = (int)(time / 60.0);
                middle = (int)time;
    			minor = (int)(time * 1000.0) % 1000;
            }
            break;
            // The three frame branches differ only in how many parts a second is split into.
            // Example at 25 with time 2.5: (int)62.5 = 62, and 62 % 25 = 12, so the readout is
            // "00:02:012".
            case TIME_TYPE_24:
            	middle = (int)time;
            	major = middle / 60;
            	minor = (int)(time * 24.0) % 24;
            	break;
            case TIME_TYPE_25:
            	middle = (int)time;
            	major = middle / 60;
            	minor = (int)(time * 25.0) % 25;
            	break;
            case TIME_TYPE_30:
            	middle = (int)time;
            	major = middle / 60;
            	minor = (int)(time * 30.0) % 30;
            	break;
            // Any other display type draws "00:00:000" with the ':' separator.
            default:
            	middle = 0;
            	major = 0;
            	minor = 0;
            	break;
        }

        // The null Locale turns off localization, so digits stay ASCII whatever the device
        // language. major is not wrapped, so a value above 99 simply widens the first field.
        String text = String.format((java.util.Locale) null, "%02d%c%02d%c%03d", major, separator, middle % 60, separator, minor);

		// When the text is wider than w, the size is scaled by w/tw. Example: charHeight 20, tw
		// 120 and w 100 give size 16.67. The text is not measured again, since width scales almost
		// linearly with size.
		float tw = p.measureText(text);
		if (tw > w)	p.setTextSize(charHeight * ((float)w / tw));						
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.FILL);
		canvas.drawText(text, x, y, p);
		p.setStyle(Paint.Style.STROKE);
		p.setAntiAlias(false);
		
		p.setTypeface(Typeface.DEFAULT);			                
    }
    
    /**
     * Repeats the BARS_TYPE arithmetic of drawTimeText but returns the string. The two must be
     * changed together or the drawn and returned readouts will differ. At 120 BPM in 4/4, 5.3 s
     * gives "03/03/115".
     */
    static String formatBarsTime(double time) {
        if (time < 0) time = 0;

        double barSignature = 1.0 / AudioEngineApi.getSignatureLow() * 4.0 * 60.0 / AudioEngineApi.getCurrentProject().getTempo();

        double barsDecimal = time / barSignature;
        int bars = (int) (barsDecimal / AudioEngineApi.getSignatureHigh() + 1);
        int beats = (int) barsDecimal % AudioEngineApi.getSignatureHigh() + 1;

        int sixtyFourthBits = 192;
        int sixtyfourth = (int) (barsDecimal * sixtyFourthBits) % sixtyFourthBits;

        return String.format((java.util.Locale) null, "%02d/%02d/%03d", bars, beats % 60, sixtyfourth);
    }

    /**
     * Uses the main activity as the dialog context.
     */
    public static void ShowErrorDialog(String text)
    {
		ShowErrorDialog(AE5MobileActivity.m_activity, text);
    }
	
    /**
     * The null check is on the main activity, which posts the work, not on con, which is handed to
     * ShowInfoRunnable for the dialog.
     */
    public static void ShowErrorDialog(Context con, String text) {
		if (AE5MobileActivity.m_activity != null)
			AE5MobileActivity.m_activity.runOnUiThread(new ShowInfoRunnable(con, text));
	}
    
    /**
     * Wraps the text in a RuntimeException so both overloads share one logging and dialog path.
     */
    public static void ShowException(String location, String text, boolean continuous)
    {
    	ShowException(location, new RuntimeException(text), continuous);
    }

    /**
     * Nothing happens, not even logging, when there is no activity or location is null. Otherwise
     * it logs "location, message" and then posts the dialog, passing continuous through unchanged.
     */
    public static void ShowException(String location, Exception e, boolean continuous)
    {
    	if (AE5MobileActivity.m_activity != null)
    		if (location != null)
    		{
    			AE5MobileActivity.appendLog(location + ", " + e.getMessage());
    			AE5MobileActivity.m_activity.runOnUiThread(new ExceptionDialogRunnable(location, e, continuous));
    		}
    }
	
	/***********************************************************************************************/
	/*                                      DrawTriangle()                                         */
	/***********************************************************************************************/
	static void drawTriangle(Canvas canvas, int color1, int color2, Point p1, Point p2, Point p3)
	{
	    // A fresh Paint is made on each call, so the caller's paints are never changed. It fills
	    // with color1 first and then strokes the outline in color2 on top.
	    Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
	    p.setColor(color1);
	    p.setStyle(Paint.Style.FILL);
	    
	    Path path = new Path();
	    // For a single non-self-crossing triangle, even-odd gives the same fill as the default
	    // rule.
	    path.setFillType(Path.FillType.EVEN_ODD);
	    path.moveTo(p1.x, p1.y);
	    path.lineTo(p2.x, p2.y);
	    path.lineTo(p3.x, p3.y);
	    path.lineTo(p1.x, p1.y);
	    path.close();

	    canvas.drawPath(path, p);
	    
	    p.setColor(color2);   
	    p.setStyle(Paint.Style.STROKE);
	    p.setAntiAlias(true);
	    
	    // A second path is built for the outline so the stroke follows exactly the same three
	    // points as the fill.
	    Path path1 = new Path();
	    path1.moveTo(p1.x, p1.y);
	    path1.lineTo(p2.x, p2.y);
	    path1.lineTo(p3.x, p3.y);
	    path1.lineTo(p1.x, p1.y);
	    path1.close();

	    canvas.drawPath(path1, p);    
	}
	
	/**
	 * Shows a single-line text prompt whose OK button passes through CheckedTextInputOkListener,
	 * which decides whether the dialog closes. maxLength only sets the initial selection and does
	 * not limit what can be typed. A filter, when given, is the only input restriction.
	 */
	public static void askForText(String title, String defaultName, Context context, int maxLength, MessageListener callback, InputFilter filter)
    {
        final EditText classNameInputText = new EditText(context);
        classNameInputText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        classNameInputText.setText(defaultName);
        if (filter != null)
            classNameInputText.setFilters(new InputFilter[] { filter });

        // Any value of zero or below becomes -1, which skips the initial selection; askForNewName
        // passes -1.
        int length = maxLength > 0 ? maxLength : -1;
        // setSelection throws when length exceeds the text length. For example, maxLength 20 with
        // a 5-character default throws, and the exception is logged and the default caret position
        // kept.
        try {
            if (length > 0)
                classNameInputText.setSelection(0, length);
        } catch (Exception ex)  {
        	Log.e("eXtream","Exception in setSelection");
        }
        
        // pan the window so that the input stays visible above the soft keyboard
        AE5MobileActivity.m_activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		
		builder.setView(classNameInputText);
		builder.setPositiveButton(android.R.string.ok, new LogClickListener());
		// Cancel also gets the callback, together with the input field and context, so the cancel
		// path can react as well as close.
		builder.setNegativeButton(android.R.string.cancel, new HideKeyboardClickListener(context, classNameInputText, callback));
		
		final AlertDialog alertDialog = builder.create();
		alertDialog.setOnShowListener(new ShowKeyboardListener(classNameInputText, context));
		alertDialog.show();
		
		Button okButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		// getButton returns the button only after show(), so this call must follow it. Replacing
		// the click listener here bypasses AlertDialog's automatic dismiss. The dialog then closes
		// only if CheckedTextInputOkListener closes it, and the LogClickListener set on the builder no
		// longer runs on click.
		okButton.setOnClickListener(new CheckedTextInputOkListener(classNameInputText, alertDialog, callback, context));
    }

    /**
     * Asks a yes/no question and performs the code of the handler in case of yes
     * @param con: context
     * @param question to ask
     * @param yesLabel to use on the positive button
     * @param h handler that does the work in case user selects yes
     */
    public static void askQuestion(Context con, String question, String yesLabel, String noLabel, StateHandler h)
    {
    	// Posted to the UI thread, so it can be called from any thread. Note that
    	// QuestionDialogRunnable takes the handler before noLabel, unlike the order of this
    	// method's parameters.
    	if (AE5MobileActivity.m_activity != null)
    		AE5MobileActivity.m_activity.runOnUiThread(new QuestionDialogRunnable(con, question, yesLabel, h, noLabel));
	}
    
    /**
     * Here the question text is the last parameter and the second one is the title, unlike
     * askQuestion.
     */
    public static void askQuestionScrollable(Context con, String title, String yesLabel, String noLabel, StateHandler h, String question)
    {
    	if (AE5MobileActivity.m_activity != null)
    		AE5MobileActivity.m_activity.runOnUiThread(new QuestionScrollableDialog(con, title, question, yesLabel, h, noLabel));
	}
    
    /**
     * Takes a TransportListener rather than a StateHandler, with a third, middle button label
     * between yes and no.
     */
    public static void askThreeButtonQuestion(Context con, String question, String yesLabel, String middleLabel, String noLabel, TransportListener h)
    {
    	if (AE5MobileActivity.m_activity != null)
    		AE5MobileActivity.m_activity.runOnUiThread(new NeutralQuestionDialog(con, question, yesLabel, h, middleLabel, noLabel));
	}
	
	/**
	 * Not posted, so it must run on the UI thread. Input is digits only unless isSigned adds a
	 * sign. The whole default text is selected so typing replaces it: default 12 selects two
	 * characters.
	 */
	static void showNumberInputDialog(Context context, String text, int defaultValue, boolean showKeyboard, boolean isSigned, MessageListener listener)
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final EditText et = new EditText(context);
        et.setText(Integer.toString(defaultValue));
        
        if (isSigned == false)
        	et.setInputType(InputType.TYPE_CLASS_NUMBER);
        else
        	et.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED);

        
        builder.setView(et);
        builder.setMessage(text);
        et.setFocusableInTouchMode(true);
        et.setSelection(0, Integer.toString(defaultValue).length());
        
        // Hiding here happens before the dialog exists. Whether the keyboard shows once the dialog
        // appears is decided by InputFocusShowListener, which is given showKeyboard.
        if (showKeyboard == false)
        {
        	final InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        	inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }
        
        builder.setPositiveButton(android.R.string.ok, new TextInputOkListener(et, listener, context));
        builder.setNegativeButton(android.R.string.cancel, new TextInputCancelListener(context, et));
        
        AlertDialog ad = builder.create();
        ad.setOnShowListener(new InputFocusShowListener(showKeyboard, et, context));	
        
        ad.show();		
	}
	
	/**
	 * The default is written with two decimals and no localization, so 1.5 shows as "1.50" with a
	 * '.' separator. The input allows sign and decimal point. Reading the value back is left to
	 * DoubleInputOkListener.
	 */
	static void showDecimalInputDialog(Context context, String text, double defaultValue, ValueListener listener)
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final EditText et = new EditText(context);
        et.setText(String.format((java.util.Locale) null, "%.2f", defaultValue));
        et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        
        builder.setView(et);
        builder.setMessage(text);
        et.setFocusableInTouchMode(true);        
        et.requestFocus();
                
        builder.setPositiveButton(android.R.string.ok, new DoubleInputOkListener(et, listener, context));
        
        builder.setNegativeButton(android.R.string.cancel, new InputCancelClickListener(context, et));
        
        AlertDialog ad = builder.create();
        ad.setOnShowListener(new FocusInputShowListener(et, context));
        
        ad.show();		
	}
	
	/**
	 * Posting goes through the main activity, but con is what MessageDialogRunnable receives.
	 */
	public static void showTextBlock(Context con, String title, String message)
	{
		if (AE5MobileActivity.m_activity != null)
			AE5MobileActivity.m_activity.runOnUiThread(new MessageDialogRunnable(con, message, title));
	}
	
	/**
	 * Uses only the given activity, both to post and as the dialog owner, so it works while
	 * AE5MobileActivity.m_activity is null.
	 */
	public static void showTextBlockNoMainActivity(Activity activity, String title, String message)
	{
		if (activity != null)
			activity.runOnUiThread(new ActivityMessageDialogRunnable(activity, message, title));
	}
	
	/***********************************************************************************************/
    /*                                      setUpDirsForProject()                                  */
    /***********************************************************************************************/
	public static boolean setUpDirsForProject(Context context, String directoryName, boolean isCurrentDirectory)
    {
        // Create default directories if needed
    	if (AE5MobileActivity.getProjectsDirectory(false) == null)
		{
			return false;
		}
    	
		// The lookup is repeated with true; a null result here shows the no-external-storage
		// message at the end.
		File baseDir = AE5MobileActivity.getProjectsDirectory(true);
		if (baseDir != null)
		{		
        	// Only a trailing ".prj" is stripped and the rest trimmed: "Song .prj" becomes "Song".
        	// A name without the suffix is used as given.
        	if (directoryName.endsWith(".prj"))
        		directoryName = directoryName.substring(0, directoryName.length() - 4).trim();
        	
        	File dir = new File(baseDir, directoryName);  
            
        	// mkdirs is tried first and mkdir only as a fallback. Only the mkdirs success path
        	// scans the new folder here; the later scan covers the other case.
        	if (dir.exists() == false)
        	{
        		AE5MobileActivity.appendLog("ProjectDir does not exist yet, mkdirs " + dir);
        		if (dir.mkdirs() == false)
            	{        		
					if (dir.mkdir() == false)
						{
		    			AE5MobileActivity.appendLog("Error creating project directories!\n\r");
                	
		    			DoMessage(AE5MobileActivity.m_activity.getString(StringIds.error_creating_project_dir));
                        return false;	                            
					}
					else
	    			{
		        		AE5MobileActivity.appendLog("mkdir() went ok.\n\r");		                                
	    			}
            	}		                    	
        		else
                {
	        		AE5MobileActivity.appendLog("mkdirs() went ok.\n\r");		                                
		        	AE5MobileActivity.scanFileOrDirectory(dir, false);
                }
        	}
	        
			// Reached whether the folder existed before or was just created.
			if (dir.exists() == true)
			{	
				// now create the subdirectories if needed
				if (ensureProjectSubDirs(context, dir))
				{
				    // The session's project directory changes only when isCurrentDirectory is set
				    // and all subfolders are in place.
				    if (isCurrentDirectory)					
						GlobalSession.getInstance().setProjectDirectory(dir.getAbsolutePath());
					
				    // Scan project dir
	                try
                	{
	                	// A failed scan is only logged and does not change the true result.
	                	File root = new File(dir.getAbsolutePath());
	                	if (root.exists() == true)
	                    	AE5MobileActivity.scanFileOrDirectory(root, false);
	                	else
	                		Log.e("eXtream","setUpDirsForProject: Scanfile " + dir.getAbsolutePath() + " did not exist!");
                	} catch (Exception ex) {Log.e("eXtream","Exception in scanning! e = " + ex.getMessage());}		                					
	                
					return true;
				}		                	           	
			} 
		    else 
	        {
	        	AE5MobileActivity.appendLog(context.getString(StringIds.error_creating_project_dir));
	        	DoMessage(AE5MobileActivity.m_activity.getResources().getString(StringIds.error_creating_project_dir));
	        }
        }
		else
			DoMessage(AE5MobileActivity.m_activity.getResources().getString(StringIds.no_external_storage));			
				
		return false;
    }
	
    /**
     * Android's media scanner skips folders that hold a ".nomedia" file. An existing file is left
     * untouched, and only IOException is caught and logged.
     */
    public static void createNoMediaFile(String dirPath)
	{        	
    	File file = new File(dirPath, ".nomedia");
    	if (file.exists() == false)
    		try
    		{
    			file.createNewFile();
    		}
    		catch (IOException e)
    		{
    			AE5MobileActivity.logError("Exception creating nomedia file! " + e + ", folder = " + dirPath);
    		}
	}
    
    /***********************************************************************************************/
    /*                                      ensureProjectSubDirs()                                 */
    /***********************************************************************************************/
	public static boolean ensureProjectSubDirs(Context context, File projectDir)
    {
		// now create the subdirectories if needed
    	boolean scanneeded = false;
		// scanneeded holds whether the folder already existed, so a scan runs only for folders
		// created now. The test reduces to "missing and mkdir failed". Folders are made in the
		// order Samples, Recordings, MixDowns, and processing stops at the first failure.
		File f = new File(projectDir, "Samples");
		scanneeded = f.exists(); 
        if ( (false == f.exists()) && ( (f.exists() == true) || (f.mkdir() == false) ) )
        {
        	DoMessage(AE5MobileActivity.m_activity.getString(StringIds.error_creating_samples_dir));                                		
        }
        else
        {                                
        	if (scanneeded == false) AE5MobileActivity.scanFileOrDirectory(f, false);
        	// The marker is written even when Samples already existed, so older projects get it
        	// too.
        	MiscGui.createNoMediaFile(f.getAbsolutePath());
        	
            scanneeded = false;
            f = new File(projectDir, "Recordings");
            scanneeded = f.exists();
            // A failure here shows the Recordings error and returns false. Samples has already
            // been made by then and is not removed.
            if ( (false == f.exists()) && ( (f.exists() == true) || (f.mkdir() == false) ) )
            {
            	DoMessage(AE5MobileActivity.m_activity.getString(StringIds.error_creating_recordings_dir));                                	
            }
            else
            {            	
            	if (scanneeded == false) AE5MobileActivity.scanFileOrDirectory(f, false);
            	
                f = new File(projectDir, "MixDowns");
                scanneeded = f.exists();
                // A MixDowns failure returns false with no message, unlike the two folders before
                // it.
                if ( (false == f.exists()) && ( (f.exists() == true) || (f.mkdir() == false) ) )
                {
                	// error
                }
                else
                {
                	if (scanneeded == false) AE5MobileActivity.scanFileOrDirectory(f, false);
                	return true;
                }                			
            }
        }		        
        
        return false;
    }

    /***********************************************************************************************/
    /*                                      askForNewName()                                        */
    /***********************************************************************************************/
	static void askForNewName(Context ctx, Task task)
	{
		// ask the user for a file name first
		askForText(AE5MobileActivity.m_activity.getResources().getString(StringIds.new_project_name), "", ctx, -1, new NewProjectCallback(ctx, task), new FileNameInputFilter());
	}

    /***********************************************************************************************/
    /*                                      deleteDir()                                            */
    /***********************************************************************************************/
	public static boolean deleteDir(File dir) {
        // Deletes depth-first and returns false at the first child that fails, leaving the
        // remaining children and this folder in place. A path that does not exist returns false.
        // Only file deletions are logged.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i=0; i<children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        
        // The directory is now empty so delete it
        if (dir.exists() && dir.isFile() )
        {
        	AE5MobileActivity.appendLog("deleteDir: deleting " + dir);
        	return dir.delete();
        }
        
        else if (dir.exists() && dir.isDirectory())        
        	return dir.delete();
        else
        	return false;
    }

	/***********************************************************************************************/
    /*                                      askToAddTracks()                                       */
    /***********************************************************************************************/
	static void askToAddTracks(Context context, TrackType trackType) 
	{
		// For SoundFont instrument and drum tracks, a true result from ensureSoundFonts ends the
		// call before any track is added.
		if ( (trackType == TrackType.SF_VIRTUAL_INSTRUMENT) || (trackType == TrackType.SF_DRUM_PATTERN) )
			if (SampleImporter.ensureSoundFonts(true, trackType))
				return;
		
		// Without a virtual instrument manager, no track of any type is added and no message is
		// shown.
		if (GlobalSession.getInstance().getVirtualInstrumentManager() != null)
		{			
			if (	(trackType == TrackType.SF_VIRTUAL_INSTRUMENT) || (trackType == TrackType.SF_DRUM_PATTERN) 
					)
			{
				// add one automatically
				AddTrackCommand cmd = new AddTrackCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, (int)AudioEngineApi.getTracks().size(), trackType, true);
	    		cmd.swigReleaseOwnership();

	    		if (cmd.Execute(false)) {
	    			// The new track is taken to be the last one, which holds because it was
	    			// inserted at index size().
	    			int lastTrack = (int)(AudioEngineApi.getTracks().size()-1);
	    			
	    			SFTrack sfTrack = AudioEngineApi.castToSfTrack(AudioEngineApi.getTracks().get(lastTrack));
	    			if (null != sfTrack)
	    			{
                        if (trackType == TrackType.SF_DRUM_PATTERN)
                        {
                            // Drum pattern tracks get the default instrument on their SoundFont
                            // bus before the SoundFont check below.
                            GlobalSession.getInstance().getVirtualInstrumentManager().assignDefaultInstrumentToSfBus(true, sfTrack.getSFBus());                                            
                        }
	    				
	    				// match a soundfont to the track
	    				if (SampleImporter.ensureSoundFonts(true, trackType) == false)
	    					OutputBusItem.toggleMonitor(sfTrack, (trackType == TrackType.SF_DRUM_PATTERN)?true:false);
	    			}
	    			else
	    				AE5MobileActivity.logError("sfTrack was null in AskToAddTracks2: lastTrack = " + lastTrack);
	    		}
			}
			else
			{		
				boolean done = false;
				
				// The custom count dialog is used only for audio tracks whose current output
				// device exists and is not named "Android". Every other case, including other
				// track types, falls through to the plain number dialog below.
				if (	(trackType == TrackType.AUDIO) && 
						(GlobalSession.getInstance().getAudioDeviceManager().getCurrentOutputDevice() != null) &&
						(GlobalSession.getInstance().getAudioDeviceManager().getCurrentOutputDevice().getName().equals("Android") == false) )
				{		
					AddTracksCallback callback = new AddTracksCallback(trackType);

		            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
					LayoutInflater inflater = LayoutInflater.from(context);
					// The layout has its own OK and Cancel buttons, so the builder gets no buttons
					// and closing is left to their listeners.
					View newTracksView = inflater.inflate(LayoutIds.add_tracks_dialog, null);						        
			                    
					alertDialogBuilder.setView(newTracksView);
			        alertDialogBuilder.setTitle(context.getString(StringIds.number_of_tracks));
			        
					final EditText input = (EditText) newTracksView.findViewById(ViewIds.number_input);       
					Button okButton = (Button) newTracksView.findViewById(ViewIds.ok_button);
					Button cancelButton = (Button) newTracksView.findViewById(ViewIds.cancel_button);

					CheckBox showKeyboard = (CheckBox) newTracksView.findViewById(ViewIds.show_keyboard);
					SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);					
					// The checkbox starts from the "ShowInput" preference, default true. The
					// preference object is handed to the OK listener together with the checkbox.
					showKeyboard.setChecked(pref.getBoolean("ShowInput", true));
					
					input.setFocusableInTouchMode(true);				
			        // This selects one character, since "1" has length 1. The layout's input must
			        // already hold at least one character, or setSelection throws.
			        input.setSelection(0, Integer.toString(1).length());
			             
			    	final InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
			    	inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
			    	
			        AlertDialog alertDialog = alertDialogBuilder.create();
			        alertDialog.setCanceledOnTouchOutside(true);		        							          
			        alertDialog.getWindow().setWindowAnimations(AnimationIds.dialog_animation);							        
													        
			    	alertDialog.setOnShowListener(new InputHideShowListener(input, context));
						
					okButton.setOnClickListener(new InputCheckBoxClickListener(input, context, showKeyboard, pref, alertDialog, callback));

					cancelButton.setOnClickListener(new InputDismissClickListener(context, input, alertDialog));
			        			        
					alertDialog.show();
					
					done = true;
				}
				
				if (done == false) {						
					// Fallback count prompt: default 1, unsigned, keyboard not shown; the result
					// goes to AddTracksTypedCallback with the track type.
					showNumberInputDialog(context, AE5MobileActivity.m_activity.getResources().getString(StringIds.number_of_tracks), 1, false, false, new AddTracksTypedCallback(trackType));
				}
			}
		}				
	}

    /***********************************************************************************************/
    /*                                      showDefaultNumberDialog()                              */
    /***********************************************************************************************/
	static void showDefaultNumberDialog(Context context) 
	{
		// Same prompt setup as the add-tracks fallback, with the result going to
		// MixerUpdateCallback.
		showNumberInputDialog(context, AE5MobileActivity.m_activity.getResources().getString(StringIds.number_prompt), 1, false, false, new MixerUpdateCallback());											    				
	}

    /***********************************************************************************************/
    /*                                    showExternalStorageWarning()                             */
    /***********************************************************************************************/
	public static void showExternalStorageWarning() 
	{
		// Posted through showTextBlock, so it also works off the UI thread, and then logged.
		showTextBlock(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.external_storage_warning_title), AE5MobileActivity.m_activity.getResources().getString(StringIds.external_storage_warning));		
		AE5MobileActivity.appendLog("External storage warning");
	}

	/**
	 * Returns true when the display is taller than wide, meaning the app is in portrait. A square
	 * display, a missing activity or a missing window manager all return false. The warning is
	 * shown only when isRotateInstalled reports true.
	 */
	public static boolean testLandscape() 
	{
		if (AE5MobileActivity.m_activity != null)
			if (AE5MobileActivity.m_activity.getWindowManager() != null)
			{
				DisplayMetrics metrics = new DisplayMetrics();		
				AE5MobileActivity.m_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);	
				if (metrics.widthPixels < metrics.heightPixels)
				{
					if (AE5MobileActivity.m_activity.isRotateInstalled())
						ShowErrorDialog(AE5MobileActivity.m_activity, "This app can only run in landscape mode!\nIf you are using apps like Ultimate Rotation Control, please change its settings so that Audio Evolution Mobile is not affected.\nPlease close the app, otherwise it will crash on almost any function." );
					return true;
				}				
			}
		return false;
	}
	
    /***********************************************************************************************/
    /*                                     showFirstTimeTextForce()                                */
    /***********************************************************************************************/
	public static void showFirstTimeTextForce(String id, int stringId)
	{
		// Shows the text only while the flag under id is unset or true, then stores false, so
		// later calls with the same id do nothing. The text is posted, and apply() writes the flag
		// in the background.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);

		if (pref.getBoolean(id, true) == true)
		{
			MiscGui.showTextBlock(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.first_time_info_title), AE5MobileActivity.m_activity.getResources().getString(stringId));
		
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean(id, false);
			editor.apply();
		}    		
	}
	
    /***********************************************************************************************/
    /*                                     showFirstTimeText()                                     */
    /***********************************************************************************************/
	public static void showFirstTimeText(String id, int stringId)
    {    
    	// With no tracks the flag is left untouched, so the text can still appear on a later call.
    	if (AudioEngineApi.getTracks().size() > 0) 
    		showFirstTimeTextForce(id, stringId);
	}

	/***********************************************************************************************/
	/*                                         OnGrid()                                            */
	/***********************************************************************************************/
	public static void OnGrid() 
	{
    	// Builds and shows the grid dialog in place, so it must run on the UI thread. The current
    	// project's grid option picks the radio, and its grid size picks the spinner row.
    	LayoutInflater inflater = LayoutInflater.from(AE5MobileActivity.m_activity);
		final View gridOptionsView = inflater.inflate(LayoutIds.grid_options_dialog, null);                        

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AE5MobileActivity.m_activity);

        alertDialogBuilder.setTitle(StringIds.grid_options);
		alertDialogBuilder.setView(gridOptionsView);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        
        alertDialog.getWindow().setWindowAnimations(AnimationIds.dialog_animation);							        		        		
        		
		final Button okButton = (Button) gridOptionsView.findViewById(ViewIds.ok_button);
		final Button cancelButton = (Button) gridOptionsView.findViewById(ViewIds.cancel_button);
		Spinner gridSpinner = (Spinner) gridOptionsView.findViewById(ViewIds.grid_spinner);
		final RadioButton gridRadio = (RadioButton) gridOptionsView.findViewById(ViewIds.no_grid_radio);
		final RadioButton displayGridRadio = (RadioButton) gridOptionsView.findViewById(ViewIds.display_grid_radio);
		final RadioButton snapGridRadio = (RadioButton) gridOptionsView.findViewById(ViewIds.snap_grid_radio);
		final RadioButton regionMagnetRadio = (RadioButton) gridOptionsView.findViewById(ViewIds.region_magnet_radio);
		
		// The adapter is set only from API 23, which added setDropDownViewTheme. Below that the
		// spinner gets no adapter here.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
		{
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(AE5MobileActivity.m_activity, ArrayIds.grid_sizes, android.R.layout.simple_spinner_dropdown_item);
			adapter.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());
			gridSpinner.setAdapter(adapter);
		}
		
		// Any option other than snap, display or region magnet checks the no-grid radio.
		if (AudioEngineApi.getCurrentProject().getGridOption() == GridOption.SNAP_TO_GRID)
			snapGridRadio.setChecked(true);
		else if (AudioEngineApi.getCurrentProject().getGridOption() == GridOption.DISPLAY_GRID)
			displayGridRadio.setChecked(true);
		else if (AudioEngineApi.getCurrentProject().getGridOption() == GridOption.REGION_MAGNET)
			regionMagnetRadio.setChecked(true);
		else
			gridRadio.setChecked(true);

		// Maps each stored grid size to its row in the spinner; the rows are not in ascending size
		// order. A size not listed keeps the spinner's default row. This mapping must match the
		// order of ArrayIds.grid_sizes.
		switch (AudioEngineApi.getCurrentProject().getGridSize())
		{
			case 21: gridSpinner.setSelection(0); break;
			case 23: gridSpinner.setSelection(1); break;
			case 24: gridSpinner.setSelection(2); break;
			case 25: gridSpinner.setSelection(3); break;
			case 26: gridSpinner.setSelection(4); break;
			case 50: gridSpinner.setSelection(5); break;
			case 51: gridSpinner.setSelection(6); break;
			case 33: gridSpinner.setSelection(7); break;
			case 34: gridSpinner.setSelection(8); break;
			case 35: gridSpinner.setSelection(9); break;
			case 36: gridSpinner.setSelection(10); break;
			default: break;
		}

		// The listener receives the radios and spinner and reads the user's choice when OK is
		// pressed.
		okButton.setOnClickListener(new GridOptionsClickListener(gridRadio, displayGridRadio, regionMagnetRadio, gridSpinner, alertDialog));
		
		cancelButton.setOnClickListener(new DismissClickListener6(alertDialog));
		    		
		alertDialog.show();				
	}
	
    /***********************************************************************************************/
    /*                                     getRegionMagnetMarginFrames()                             */
    /***********************************************************************************************/
	static int getRegionMagnetMarginFrames()
	{
		// In frames, not pixels! 
	   	double marginWidthInFrames = GfxView.DipToPix(10.0f);
	   	marginWidthInFrames *= AudioEngineApi.getMainSampleRate();
		marginWidthInFrames /= AE5MobileActivity.m_activity.getTimeLineDisplay().getZoomLevel();
    						    	
		return (int)marginWidthInFrames;
	}

	/***********************************************************************************************/
	/*                                         OpenPresets()                                       */
	/***********************************************************************************************/
	public static void openPresetsDialog(final Insert pif, Task nextTask) 
	{
		// Item order is: save entry at 0, default entry at 1, then the user presets from disk,
		// then the plugin's built-in presets. PresetSelectionListener receives the user preset
		// vector, so it must decode item positions in this same order.
		int numberOfPresetEntries = pif.getNrOfPresets();

		final ArrayList<String> arraylistPreset = new ArrayList<String>();
		
		arraylistPreset.add(AE5MobileActivity.m_activity.getString(StringIds.save_preset));
		arraylistPreset.add(AE5MobileActivity.m_activity.getString(StringIds.default_preset));

		Vector<Preset> presets = loadPresetsForPlugin(pif);
		for (Preset preset : presets)
		{
			arraylistPreset.add(preset.getPresetName());
		}   				
		   		
		for (int i = 0; i < numberOfPresetEntries; i++)
		{                            
			arraylistPreset.add(pif.getPreset(i).getPresetName());
		}
        
        CharSequence [] charSequenceItems = arraylistPreset.toArray(new CharSequence[arraylistPreset.size()]);
        
        final AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
        builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.choose_preset));
        builder.setItems(charSequenceItems, new PresetSelectionListener(pif, presets, nextTask));
        AlertDialog alert = builder.create();                
        alert.show();
	}

	/**
	 * Item 0 is the factory entry, and item i for i ≥ 1 is user preset i-1 in the vector passed to
	 * PluginSelectionListener.
	 */
	protected static void showPresetsListDialog(final Insert insert) 
	{
		final ArrayList<String> arraylistPreset = new ArrayList<String>();
		
		arraylistPreset.add(AE5MobileActivity.m_activity.getString(StringIds.factory_preset));

		Vector<Preset> presets = loadPresetsForPlugin(insert);
		for (Preset preset : presets)
		{
			arraylistPreset.add(preset.getPresetName());
		}   		
				
        CharSequence [] charSequenceItems = arraylistPreset.toArray(new CharSequence[arraylistPreset.size()]);
        
        final AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
        builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.choose_preset));
        builder.setItems(charSequenceItems, new PluginSelectionListener(insert, presets));        
    	AlertDialog alert = builder.create();                
    	alert.show();
	}

	/**
	 * Lists only user presets, so each item index equals its index in the vector given to
	 * PresetDeleteListener. With no presets it shows a message instead of a dialog.
	 */
	public static void deletePreset(Insert pif)
	{
		Vector<Preset> presets = loadPresetsForPlugin(pif);
		if ((presets != null) && (presets.size() > 0))
		{
			final ArrayList<String> arraylistPreset = new ArrayList<String>();
			
			for (Preset preset : presets)
			{
				arraylistPreset.add(preset.getPresetName());
			}                            
	        
	        CharSequence [] charSequenceItems = arraylistPreset.toArray(new CharSequence[arraylistPreset.size()]);		        		        
	        final AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
	        builder.setTitle(AE5MobileActivity.m_activity.getString(StringIds.delete_preset));
	        builder.setItems(charSequenceItems, new PresetDeleteListener(presets, pif));        
	        AlertDialog alert = builder.create();                
	        alert.show();
	        return;
		}
		MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.no_presets));
	}
    
	
    /***********************************************************************************************/
    /*                                    loadPresetsForPlugin()                                   */
    /***********************************************************************************************/
	private static Vector<Preset> loadPresetsForPlugin(final Insert pif)
	{
		// Returns an empty vector when there is no preset directory or it does not exist;
		// otherwise it returns whatever PresetStore.loadPresets yields.
		Vector<Preset> presets = new Vector<Preset>();
		File pfds = PresetStore.getPresetDirectory(pif);
		if ((pfds != null) && pfds.exists())
		{
			// search for presets files in this directory
			return PresetStore.loadPresets(pfds);
		}
		return presets;
	}
	    
	/**
	 * The preference is stored as a string. A missing key gives 0; an unparsable value such as
	 * "abc" is logged and also gives 0, while "2" gives 2.
	 */
	public static int getRotationMethod()
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
		if (pref.contains("RotationMethod"))
		{
			String rotateStr = pref.getString("RotationMethod", "0");
			int rotateInt = 0;
			
			try
			{
				rotateInt = Integer.parseInt(rotateStr);
			}
			catch (Exception ex)
			{
				Log.e("eXtream", "Error in getRotationMethod()");
			}				
			return rotateInt;
		}
		return 0;
	}

	/**
	 * Multiplying by gray darkens the icon, so the disabled look and the disabled state always
	 * change together.
	 */
	public static void disableButton(ImageButton button) 
	{ 				
		button.setColorFilter(new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY)); 
		button.setEnabled(false); 			
	} 		
				
	/**
	 * Clears any color filter on the button, not only the one disableButton set.
	 */
	public static void enableButton(ImageButton button) 
	{ 			
		button.setColorFilter(null); 	
		button.setEnabled(true); 			
	}
	
    /**
     * Example of the diagonal test: 1080 × 1920 pixels at 420 dpi gives 2.57 × 4.57 inches and a
     * diagonal of about 5.24. That is under 6.5, so the device counts as a phone.
     */
    public static boolean isPhone(){

    	// Compute screen size
        DisplayMetrics dm = new DisplayMetrics();
        AE5MobileActivity.m_activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float screenWidth  = dm.widthPixels / dm.xdpi;
        float screenHeight = dm.heightPixels / dm.ydpi;
        double size = Math.sqrt(screenWidth * screenWidth + screenHeight * screenHeight);
        if(size < 6.5)
        	return true;
        
        // In case panel size was reported badly, check also the screen layout size
        int screenSize = AE5MobileActivity.m_activity.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
		// Small, normal and undefined layout sizes count as a phone; large and xlarge do not.
		return screenSize < Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/***********************************************************************************************/
	/*                                     updateUIAfterCommand()                                  */
	/***********************************************************************************************/
	public static void updateUIAfterCommand(final int editOption) 
	{
		// Always posts to the UI thread; AE5MobileActivity.m_activity must be set, since there is
		// no null check here.
		AE5MobileActivity.m_activity.runOnUiThread(new UpdateUiRunnable(editOption));		
	}
    
    /**
     * Asks a yes/no question; askAgainIdentifier identifies the question
     * @param con: context
     * @param question to ask
     * @param yesLabel to use on the positive button
     * @param h handler that does the work in case user selects yes
     */
    public static void askAgainDialog(Context con, String question, String yesLabel, String noLabel, String askAgainIdentifier, StateHandler h)
    {
    	// Like askQuestion, but also passes askAgainIdentifier to PreferenceCheckRunnable along
    	// with the labels and handler.
    	if (AE5MobileActivity.m_activity != null)
    		AE5MobileActivity.m_activity.runOnUiThread(new PreferenceCheckRunnable(askAgainIdentifier, con, question, yesLabel, h, noLabel));
	}

	/***********************************************************************************************/
	/*                                     showTrackDialog()                                       */
	/***********************************************************************************************/
	static void showTrackDialog(int trackIndex)
	{
		// trackIndex must be a valid index into the current track list.
		// Audio tracks get the audio input dialog; MIDI, instrument and drum tracks their MIDI input.
		Track track = AudioEngineApi.getTracks().get(trackIndex);
		// Each branch passes a NextTrackCallback carrying the same trackIndex to the selection
		// window.
		if (AudioEngineApi.castToAudioTrack(track) != null)
			MeterComponent.showInputSelectionWindow(AudioEngineApi.castToAudioTrack(track), new NextTrackCallback(trackIndex));
		else
			MeterComponent.showMidiInputSelectionWindow(track, new NextTrackCallback(trackIndex));
	}

	/***********************************************************************************************/
	/*                                       savePreset()                                          */
	/***********************************************************************************************/
	static void savePreset(Insert insert, String presetName)
	{
		// Collects the insert's parameter values in index order and writes them to presetName +
		// ".xml" in the insert's preset directory. When there is no directory nothing is saved and
		// no message is shown.
		Vector<Float> values = new Vector<Float>();
		try
		{
			ParmVector parameters = insert.getParms();
			for (int i = 0; i < parameters.size(); i++)
			{
				// Each value is cast to float, and the vector keeps parameter index order.
				values.add((float)parameters.get(i).getValue());
			}

			File presetDir = PresetStore.getPresetDirectory(insert);
			if (presetDir != null)
			{
				PresetStore.savePreset(new File(presetDir, presetName + ".xml").getAbsolutePath(), presetName, values);
			}
		}
		catch (Exception ex)
		{
			// Any failure while reading parameters or writing the file is logged and shown through
			// ShowException with continuous set to true.
			ShowException("in saveIt", ex, true);
		}
	}
}
