/*
 * Builds and drives the loop-pack browser dialog. show checks for a sample-pack folder and free
 * disk space, then, while the transport is stopped, inflates a dialog with a pack table and a file
 * table. Choosing a pack through selectLoop points loopDir at that folder and refills the file
 * table. selectedLoop and selectedFile are plain indexes into the sorted lists from listLoopPacks
 * and listDirectory, and every table is built in that same order, so row index equals list index.
 * The static helpers preview a file, select a file row, or read tempo and key from a file name to
 * open a stretch/pitch dialog.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.GlobalSession;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public final class LoopBrowser
{
	/**
	 * Source of the string resources used in messages.
	 */
	Context context;
	/**
	 * Index of the chosen pack in listLoopPacks' sorted list, or -1 when none is chosen. Readers
	 * bounds-check it against a fresh listing.
	 */
	int selectedLoop = -1;
	/**
	 * Row index in the file table, equal to the index in listDirectory(loopDir), or -1 when no
	 * file is chosen.
	 */
	int selectedFile = -1;
	/**
	 * Preview player. It is set to null whenever it is released, so a null check tells whether one
	 * exists.
	 */
	MediaPlayer player;
	/**
	 * Source path of the file last started for preview. previewSelectedFile uses it to make a
	 * second tap on the same file only stop playback.
	 */
	String previewPath = null;
	/**
	 * Browser dialog, created in show and dismissed by the OK and Cancel listeners.
	 */
	android.app.AlertDialog dialog = null;
	/**
	 * Folder whose entries fill the file table. It starts at the sample-pack root, and selectLoop
	 * sets it to the chosen pack folder.
	 */
	File loopDir;
	
	public LoopBrowser(Context context)
	{
		this.context = context;
		loopDir = AE5MobileActivity.getSamplePacksDir(); // initial
	}

	final void show()
	{
		// Without a sample-pack folder there is nothing to list, so a message is shown in place of
		// the dialog.
		if (AE5MobileActivity.getSamplePacksDir() == null)
		{
			MiscGui.showTextBlock(AE5MobileActivity.m_activity, context.getString(StringIds.noSamplePacksTitle), context.getString(StringIds.noSamplePacksMessage) );
			return;
		}

		long availableMb = Misc.getAvailableSpaceMb(GlobalSession.getInstance().getProjectDirectory());	
		

		// Value is in megabytes, so 80 or less blocks opening.
		if (availableMb <= 80)
		{
			MiscGui.showTextBlock(AE5MobileActivity.m_activity, context.getString(StringIds.lowDiskSpaceTitle), String.format(context.getString(StringIds.lowDiskSpaceMessage), Misc.getAvailableSpaceMb(GlobalSession.getInstance().getProjectDirectory())) );
			return;
		}

		// The dialog opens only while playback is stopped. During playback show returns without
		// any message.
		if (!AudioEngineApi.getCurrentProject().getTransport().isPlaying() && AE5MobileActivity.m_activity != null)
		{
			View view = LayoutInflater.from(AE5MobileActivity.m_activity).inflate( LayoutIds.loopBrowser, null);
				
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
			
			alertDialogBuilder.setTitle("Loop browser");
			alertDialogBuilder.setView(view);
			dialog = alertDialogBuilder.create();

			dialog.getWindow().setWindowAnimations(AnimationIds.windowAnimationStyle);
			
			ArrayList<String> packs = listLoopPacks();	

			Button okButton = (Button) view.findViewById(ViewIds.okButton);
			Button cancelButton = (Button) view.findViewById(ViewIds.cancelButton);	
			Button shopButton = (Button) view.findViewById(ViewIds.shopButton);	
			
			// OK stays disabled until a pack is selected, and selectLoop enables it.
			okButton.setEnabled(false);
			
			// Filling the pack list may already select a pack, which also fills the file table and
			// enables OK.
			populateLoopList(packs, view);
		    
		    // add a click listener to the button
			okButton.setOnClickListener(new LoopOkListener(this));
			cancelButton.setOnClickListener(new LoopCancelListener(this));
			shopButton.setOnClickListener(new LoopShopListener(this, view));
		    
			
			// Back presses and outside taps go through this listener, separate from the Cancel
			// button.
			dialog.setOnCancelListener(new LoopBrowserCancelListener(this));
		    
		    dialog.show(); 

	        DisplayMetrics dm = new DisplayMetrics();
	        AE5MobileActivity.m_activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

	        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
	        lp.copyFrom(dialog.getWindow().getAttributes());
	        // Width is 98% of the screen, applied after show; for example, a 1080-pixel display
	        // gives (int) 1058.4 = 1058.
	        lp.width = (int) (dm.widthPixels * 0.98);
	        
	        dialog.getWindow().setAttributes(lp);
		}		 	          
	}
	
	/**
	 * Reads the tempo from the digits between an underscore and "bpm". The underscore search
	 * starts four characters before "bpm". For example, with "drums_c_120bpm.wav", bpmIdx is 11,
	 * the underscore at 7 is found and substring(8, 11) gives "120", so the result is 120. The
	 * result is 0 when "bpm" is missing or sits at index 4 or lower, or when the text between does
	 * not decode as a number.
	 */
	static int parseBpm(String fileName)
	{
		String name = fileName.toLowerCase();
		
		int bpmIdx = name.indexOf("bpm");
		if (bpmIdx > 4)
		{
			String bpmStr = name.substring(name.indexOf("_", bpmIdx - 4) + 1, bpmIdx);
			try {
				return Integer.decode(bpmStr);
			} catch(Exception e)
			{
				return 0;
			}			
		}
		
		return 0;
	}
	
	/**
	 * Reads the key from the segment before the tempo. It finds the underscore that precedes the
	 * tempo digits, takes up to three characters before it and keeps what follows the first
	 * underscore in that window. For example, "drums_c#_120bpm" gives endBPM 8, window "_c#" and
	 * key text "c#", so the result is 1. The result is -1 when nothing matches. An exception shows
	 * a naming-scheme error dialog and also returns -1.
	 */
	static int parseKey(String fileName)
	{
		try {
			String name = fileName.toLowerCase();
			
			int bpmIdx = name.indexOf("bpm");
			if (bpmIdx > 4)
			{
				int endBPM = name.indexOf("_", bpmIdx - 4);
				String keyStr = name.substring(Math.max(0, endBPM - 3), endBPM);
				
				int startBPM = keyStr.indexOf("_", 0);
				if (startBPM >= 0)
				{
					keyStr = keyStr.substring(startBPM + 1);
					
					// The order of this array defines the returned key number, from 0 for C up to
					// 11 for B.
					String keyNames[] = { "C", "C#", "D", "Eb", "E", "F", "F#", "G", "Ab", "A", "Bb", "B" };
					
					for(int itt = 0; itt < 12; itt++)
					{
						if (keyStr.compareToIgnoreCase(keyNames[itt]) == 0)
							return itt;
					}
				}				
			}
			
			return -1;
		} catch(Exception e)
		{
			MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, "Error in sample name! If you are trying to put your own samples in here, make sure they adhere to the naming scheme of the official loops.\nAllowed key names are C, C#, D, Eb, E, F, F#, G, Ab, A, Bb, B");
			return -1;
		}
	}
	
	/**
	 * Rebuilds the pack table with one clickable row per name, in packs order, so child index
	 * equals list index. It then reselects the pack saved under LastUsedLoopPack, or the first
	 * pack when nothing is saved. If a saved name is no longer present, no pack is selected.
	 */
	void populateLoopList(ArrayList<String> packs, View view)
	{
		TableLayout list = (TableLayout) view.findViewById(ViewIds.loopPackTable);
		// The table is cleared first, so a refresh after the shop does not duplicate rows.
		list.removeAllViews();
		
		for(int itt = 0; itt < packs.size(); itt++)
		{

		    TableRow tableRow = new TableRow(AE5MobileActivity.m_activity);
		    tableRow.setLayoutParams(new TableRow.LayoutParams(android.widget.TableRow.LayoutParams.MATCH_PARENT,android.widget.TableRow.LayoutParams.WRAP_CONTENT));
		    
			TextView textRow = new TextView(AE5MobileActivity.m_activity);
			textRow.setText(packs.get(itt));
			textRow.setTextSize(26);
			textRow.setLayoutParams(new android.widget.TableRow.LayoutParams(android.widget.TableRow.LayoutParams.MATCH_PARENT,android.widget.TableRow.LayoutParams.WRAP_CONTENT));
			textRow.setTextColor(AE5MobileActivity.m_activity.getResources().getColorStateList(DrawableIds.textColorSelector));			
			textRow.setBackgroundResource(DrawableIds.rowBackground);
		
			// Add the views to the row
			tableRow.addView(textRow);			
			list.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.WRAP_CONTENT));
			
	    	tableRow.setOnClickListener(new RowClickListener(this, packs, view));
		}
		
		// See if we had a pack last time
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
		String prevPack = settings.getString("LastUsedLoopPack", "");	
        if (prevPack != null && prevPack.length() > 0)
        {
        	// Find this one
        	for(int itt = 0; itt < packs.size(); itt++)
        	{
        		if (packs.get(itt).contentEquals(prevPack))
        		{
        			// The return stops at the first matching name; the child at the same index is
        			// that pack's row.
        			selectLoop(view, (TableRow)list.getChildAt(itt), packs);	        			
        			return;     			
        		}
        	}
        }
        else
        {
        	// Select the first one
        	if (packs.size() > 0)
			{
				selectLoop(view, (TableRow)list.getChildAt(0), packs);
			}
        }
	}
	
	/**
	 * Highlights only the given row and records its index. It points loopDir at that pack folder
	 * and resets selectedFile, which populateFileList may set back to 0. It then enables OK and
	 * saves the pack name as LastUsedLoopPack.
	 */
	final void selectLoop(View view, TableRow row, ArrayList<String> packs)
	{
		TableLayout list = (TableLayout) view.findViewById(ViewIds.loopPackTable);
		clearSelection(view);

		TextView textView = (TextView)row.getChildAt(0);
		textView.setSelected(true);

		selectedLoop = list.indexOfChild(row);
		selectedFile = -1;
		
		loopDir = new File(AE5MobileActivity.getSamplePacksDir(), packs.get(selectedLoop));
		populateFileList(view, packs);	
		Button okButton = (Button) view.findViewById(ViewIds.okButton);
		okButton.setEnabled(true);
		
		if (selectedLoop >= 0 && selectedLoop < packs.size())
		{
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity).edit();
			editor.putString("LastUsedLoopPack", packs.get(selectedLoop));
			// commit writes the preference synchronously before returning.
			editor.commit();
		}
	}	
	
	/**
	 * Unselects the text view in every pack row. Each row must have a TextView as its first child,
	 * as populateLoopList builds them.
	 */
	static public void clearSelection(View view)
	{
		TableLayout list = (TableLayout) view.findViewById(ViewIds.loopPackTable);
		for(int itt = 0; itt < list.getChildCount(); itt++)
		{
			TableRow row = (TableRow)list.getChildAt(itt);
			TextView textView = (TextView)row.getChildAt(0);
			textView.setSelected(false);
		}
	}
		
    /**
     * Rebuilds the file table from listDirectory(loopDir) in the same order, which selectedFile
     * relies on. Each row is a horizontal layout: an icon for "<Up>" or for a folder, then the
     * name text. If the first entry is a plain file, it is preselected by setting selectedFile to
     * 0. An exception is shown and leaves the table partly built.
     */
    void populateFileList(View view, ArrayList<String> packs)
    {
    	try
    	{
	    	TableLayout projectsTableLayout = (TableLayout)view.findViewById(ViewIds.loopFileTable);
	    	projectsTableLayout.removeAllViews();
	    	
	    	ArrayList<String> fileList = listDirectory(loopDir.getAbsolutePath());
	    		    	
	        // Now traverse the list and add lines to the view to represent them
	        for(int itt = 0; itt < fileList.size(); itt++)
	        {
	    	    TableRow tableRow = new TableRow(AE5MobileActivity.m_activity);
	    	    tableRow.setLayoutParams(new TableRow.LayoutParams(android.widget.TableRow.LayoutParams.MATCH_PARENT,android.widget.TableRow.LayoutParams.WRAP_CONTENT));
	    	   
	    	    LinearLayout topLayout = new LinearLayout(AE5MobileActivity.m_activity);
	    	    topLayout.setOrientation(LinearLayout.HORIZONTAL);

	    	    File childFile = new File(loopDir, fileList.get(itt));
	    		
	    	    if (fileList.get(itt).contentEquals("<Up>"))
	    	    {
		    	    ImageView image = new ImageView(AE5MobileActivity.m_activity);
		    	    image.setImageResource(DrawableIds.upIcon);
		    	    topLayout.setPadding(0, 0, 0, GfxView.DipToPix(5));
		    	    topLayout.addView(image);
	    	    }
	    	    else if (childFile.isDirectory())
	    	    {	    		    	    	
		    	    ImageView image = new ImageView(AE5MobileActivity.m_activity);
		    	    image.setImageResource(DrawableIds.folderIcon);
		    	    topLayout.setPadding(0, 0, 0, GfxView.DipToPix(5));
		    	    topLayout.addView(image);		    	    	
	    	    }
	    	    
				TextView textRow = new TextView(AE5MobileActivity.m_activity);
				// The "<Up>" row shows only its icon, and its text view stays empty.
				if (!fileList.get(itt).contentEquals("<Up>"))
					textRow.setText(fileList.get(itt));
				textRow.setTextSize(26);

				textRow.setTextColor(AE5MobileActivity.m_activity.getResources().getColorStateList(DrawableIds.textColorSelector));				
				textRow.setBackgroundResource(DrawableIds.rowBackground);
				
				textRow.setLayoutParams(new android.widget.TableRow.LayoutParams(android.widget.TableRow.LayoutParams.MATCH_PARENT,android.widget.TableRow.LayoutParams.WRAP_CONTENT));
				
	    		// Only index 0 can be preselected, and only when it is a plain file. An "<Up>"
	    		// entry or a folder in first place leaves selectedFile as the caller set it.
	    		if (itt == 0 && !fileList.get(itt).contentEquals("<Up>") && !childFile.isDirectory())
	    		{
		    		selectedFile = 0;
		    		textRow.setSelected(true);
	    		}
	    		
	    		textRow.setPadding(GfxView.DipToPix(10), 0, 0, 0);
	    		// This replaces the 5-dip bottom padding set for icon rows, so every row ends with
	    		// 7 dip.
	    		topLayout.setPadding(0, 0, 0, GfxView.DipToPix(7));
	    		// Add the views to the row
	    		topLayout.addView(textRow);		
	    		tableRow.addView(topLayout);
	    		
				projectsTableLayout.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));							
				
	    		tableRow.setOnClickListener(new FileBrowserClickListener(this,projectsTableLayout, fileList, view,packs));	
	        }
    	} catch(Exception e)
		{
    		MiscGui.ShowException("in onClick projectsTableLayout", e, true);			
		}
    }
    
	/**
	 * Returns the names of the visible subfolders of the sample-pack folder, sorted, and has
	 * MiscGui.createNoMediaFile run on each folder. The list is empty when
	 * getProjectsDirectory(true) is null or the folder cannot be listed.
	 */
	static public ArrayList<String> listLoopPacks()
	{		
		if (AE5MobileActivity.getProjectsDirectory(true) == null)
		{
			return new ArrayList<String>();
		}
		 
		File root = AE5MobileActivity.getSamplePacksDir();
		File[] list = root.listFiles();
		
		ArrayList<String> result = new ArrayList<String>();
		
		if (list != null)
		{
			for ( File f : list ) {
				if (f.isDirectory() && !f.isHidden()) {				
					result.add(f.getName());				
					MiscGui.createNoMediaFile(f.getAbsolutePath() );
				}
			}
		}
	    
    	// Sorting keeps the order, and so selectedLoop, the same on every call, which
    	// LoopOkListener relies on when it lists again. String order is case-sensitive, so
    	// uppercase names come before lowercase ones.
    	Collections.sort(result);
       
    	return result;
	}
    
	/**
	 * Lists the visible files and folders of packPath by name. It puts "<Up>" first unless the
	 * parent of packPath is the sample-pack root, that is, unless packPath is a pack's top folder.
	 * For example, root/Drums/Kicks gets "<Up>" at index 0, but root/Drums does not.
	 */
	static ArrayList<String> listDirectory(String packPath)
	{
		File root = new File(packPath);
		File[] list = root.listFiles();
		
		ArrayList<String> result = new ArrayList<String>();
		
		if (list != null)
		{
			for ( File f : list ) {
				if (!f.isHidden())
					result.add(f.getName());	    				    			
			}
		}
	    
    	Collections.sort(result);
       
    	if (!new File(packPath).getParent().contentEquals(AE5MobileActivity.getSamplePacksDir().getAbsolutePath()))
    		result.add(0, "<Up>");
    	
    	return result;
	}
	
	static void showLoopDialog(LoopBrowser browser, String packPath, String fileName)
	{
		int bpm = parseBpm(fileName);
		int key = parseKey(fileName);

		// A tempo below 30 counts as unknown, which also covers parseBpm's 0 for names it cannot
		// read.
		if (bpm < 30)
		{
			// We could not determine BPM
			MiscGui.DoMessage(browser.context.getString(StringIds.bpmUnknownMessage));
			return;
		}
		
		String fullPath = packPath + "/" + fileName;
		
		View stretchPitchView = LayoutInflater.from(AE5MobileActivity.m_activity).inflate(LayoutIds.stretchPitchDialog, null);
        // Creating the Builder object for the dialog, and sets a Title 
        AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
		builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.stretchPitchTitle));
		builder.setView(stretchPitchView);
                      
        // Creating the dialog object and setting the layout to the view dialog    
        AlertDialog stretchPitchDialog = builder.create();
		WindowManager.LayoutParams stretchPitchDialogLp = new WindowManager.LayoutParams();
		stretchPitchDialogLp.copyFrom(stretchPitchDialog.getWindow().getAttributes());
		// FILL_PARENT is the older name of MATCH_PARENT, so the dialog takes the full window.
		stretchPitchDialogLp.width = WindowManager.LayoutParams.FILL_PARENT;
		stretchPitchDialogLp.height = WindowManager.LayoutParams.FILL_PARENT;

		Button okButton = (Button) stretchPitchView.findViewById(ViewIds.okButton);
		Button cancelButton = (Button) stretchPitchView.findViewById(ViewIds.cancelButton);	
		TextView fileNameView = (TextView) stretchPitchView.findViewById(ViewIds.fileNameText);
		TextView bpmTextView = (TextView) stretchPitchView.findViewById(ViewIds.bpmText);
		EditText tempoText = (EditText) stretchPitchView.findViewById(ViewIds.tempoEdit);			
		Spinner srcKeyTextView = (Spinner) stretchPitchView.findViewById(ViewIds.sourceKeySpinner);
		Spinner destKeyTextView = (Spinner) stretchPitchView.findViewById(ViewIds.destKeySpinner);
		RadioButton isotropicRB = (RadioButton) stretchPitchView.findViewById(ViewIds.isotropicRadio);
		CheckBox fade = (CheckBox) stretchPitchView.findViewById(ViewIds.fadeCheckBox);
		SeekBar fadeToVol = (SeekBar) stretchPitchView.findViewById(ViewIds.fadeVolumeSeekBar);
		// The seek bar starts disabled, and the fade checkbox gets a SeekBarEnabler that holds
		// this seek bar.
		fadeToVol.setEnabled(false);	
		
		fileNameView.setText(fileName);
		// A null Locale in String.format applies no localization, so the digits stay plain ASCII.
		bpmTextView.setText(String.format((Locale) null, "%d", bpm));

		// Set BPM of project
		if (AudioEngineApi.getTracks().size() == 0 && bpm >= 30 && bpm < 300)
		{
			AudioEngineApi.getCurrentProject().setTempo((double) bpm);
		}
		
		// %f prints six decimals, for example 120.000000.
		tempoText.setText(String.format((Locale) null, "%f", AudioEngineApi.getCurrentProject().getTempo()) );

		destKeyTextView.setSelection(AudioEngineApi.getKey());		
		// Spinner positions are one above parseKey's 0..11 numbering; for example, C# (1) selects
		// position 2. When the key is -1, the spinner keeps its default.
		if (key >= 0 && key < 12)
			srcKeyTextView.setSelection(key + 1);
		
		fade.setOnCheckedChangeListener(new SeekBarEnabler(browser,fadeToVol));
	    StretchPitchOkListener per = new StretchPitchOkListener(browser,
				tempoText,
				srcKeyTextView,
				destKeyTextView,
				bpm,
	    		isotropicRB,
	    		fullPath,
	    		fade,
	    		fadeToVol,
	    		fileName,
	    		stretchPitchDialog
	    		);
		okButton.setOnClickListener(per);
		cancelButton.setOnClickListener(new DismissClickListener4(browser,stretchPitchDialog));

		stretchPitchDialog.show();
		// The full-size layout is applied to the window after it is shown.
		stretchPitchDialog.getWindow().setAttributes(stretchPitchDialogLp);
		
	}
	
	/**
	 * Unselects the text view of every file row, selects the given row's text and stores its table
	 * index in selectedFile. Icon rows hold the ImageView first and the text second, so the loop
	 * checks child 0 and then child 1.
	 */
	static void selectFileRow(LoopBrowser browser, View view, TableRow row)
	{
		// Deselect all rows
		TableLayout fileTable = (TableLayout) view.findViewById(ViewIds.loopFileTable);
		for(int itt = 0; itt < fileTable.getChildCount(); itt++)
		{
			TableRow currentRow = (TableRow)fileTable.getChildAt(itt);
	    	LinearLayout topLayout = (LinearLayout)currentRow.getChildAt(0);
	    	TextView textView = null;
	    	
	    	if (topLayout.getChildAt(0) instanceof TextView)
	    		textView = (TextView)topLayout.getChildAt(0);
	    	else {
	    		// Has image maybe
	    		if (topLayout.getChildCount() > 1 && topLayout.getChildAt(1) instanceof TextView)
	    		{
	    			textView = (TextView)topLayout.getChildAt(1);
		    	}
	    	}
	    	
	    	if (textView != null)
	    	{
	    		textView.setSelected(false);
	    	}
		}

		LinearLayout topLayout = (LinearLayout)row.getChildAt(0);
		TextView textView = (TextView)topLayout.getChildAt(0);
		
		if (textView != null) {
			
			textView.setSelected(true);
		}
		
		row.invalidate();
		// The table position equals the index in listDirectory's list, because rows were added in
		// that order.
		browser.selectedFile = fileTable.indexOfChild(row);
	}

	/**
	 * Toggles a preview of the selected file. It stops and releases any existing player, and
	 * returns early if the player that was playing had this same file. Otherwise it converts the
	 * file with convertTo16bitWav into LoopTemp.wav in the base directory, plays that copy and
	 * records the source path in previewPath.
	 */
	static void previewSelectedFile(LoopBrowser browser, ArrayList<String> packs)
	{			
		try {
			if (browser.selectedLoop >= 0 && browser.selectedLoop < packs.size())
			{
				String packPath = browser.loopDir.getAbsolutePath();
				ArrayList<String> fileList = listDirectory(packPath);
				if (browser.selectedFile >= 0 && browser.selectedFile < fileList.size())
				{
					String fullPath = packPath + "/" + fileList.get(browser.selectedFile);
					String toPath = AE5MobileActivity.getBaseDirectory(true, browser.context) + "/LoopTemp.wav";
					if (browser.player != null && browser.player.isPlaying())
					{
						browser.player.stop();
						browser.player.release();
						browser.player = null;

						// This is the stop-only case: a tap on the file that is playing just ends
						// the preview.
						if (browser.previewPath != null && browser.previewPath.contentEquals(fullPath))
							return;
					}
					else if (browser.player != null)
					{
						browser.player.release();
						browser.player = null;
					}
					
					// Every preview overwrites the same temporary file. A failed conversion leaves
					// player null.
					boolean converted = AudioEngineApi.convertTo16bitWav(fullPath, toPath);
					if (converted)					
					{						
						browser.player = new MediaPlayer();
						try {
							browser.player.setDataSource(toPath); 
							browser.player.prepare();
							browser.player.start();
							browser.previewPath = fullPath;
						} catch (IOException e) {
							Log.e("eXtream", "Could not open file " + toPath + " for playback: " + e );
							browser.player.release();
							browser.player = null;
						}						
					}
				}
			}
		} catch(Exception e)
		{
			MiscGui.ShowException("in preview", e, true);
		}
	}

}
