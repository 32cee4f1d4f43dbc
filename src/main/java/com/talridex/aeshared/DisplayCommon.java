/*
 * Utility routines shared by the timeline displays, all acting on the engine's current project
 * through AudioEngineApi. computeZoomStep turns a zoom value into a grid spacing and a note
 * quantization that follow tempo and time signature. The chooser methods build marker lists, show
 * them in dialogs and hand the chosen entries to listener objects. scrollToTime moves the playback
 * position and, when given a display, its view, time marker and status bar. Two methods post their
 * work to the UI thread of the shared AE5MobileActivity instance.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.Toast;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.MarkerEntryVector;
import com.talridex.aenative.MarkerType;

import java.util.ArrayList;
import java.util.Vector;

public class DisplayCommon {
	/**
	 * Picks the finest note grid whose beat is at least 20 dip wide, writes its steps-per-bar into
	 * quantizeFactor[0], and returns grid spacing times the input, or -1 if even a whole bar is
	 * too narrow. Example, if DipToPix(20) is 20: tempo 120 and 4/4 give 0.5 s per beat and 2 s
	 * per bar; input 640 gives 640*0.5/16 = 20, so 64th notes: factor 64, step 2/64, result 20.
	 */
	static double computeZoomStep(double seconds, int [] quantizeFactor)
	{
		double minimumPixelsPerBeat = GfxView.DipToPix(20);
		
		double zoomStep;
		
		int sigHigh = AudioEngineApi.getSignatureHigh();
		int sigLow = AudioEngineApi.getSignatureLow();
		
		double secondPerBeat = 60.0/AudioEngineApi.getCurrentProject().getTempo();
		// sigHigh/sigLow bars in quarter notes, hence the factor 4; 6/8 at 0.5 s per beat gives 3
		// s.
		double secondsPerBar = sigHigh / (double) sigLow * secondPerBeat * 4;
		
		double pixelsPerBeat = seconds * secondPerBeat / 16;
		
		if (pixelsPerBeat >= minimumPixelsPerBeat)
		{
			// The 0.5 rounds, so 6/8 gives 48.5 truncated to 48 steps per bar.
			quantizeFactor[0] = (int) ((sigHigh * 64.0/sigLow)+0.5); // 64th note quantization
			zoomStep = secondsPerBar / (double) quantizeFactor[0];
		}
		else if (pixelsPerBeat * 2 >= minimumPixelsPerBeat)
		{
			quantizeFactor[0] = (int) ((sigHigh * 32.0/sigLow)+0.5); // 32th note quantization
			zoomStep = secondsPerBar / (double) quantizeFactor[0];
		}
		else if (pixelsPerBeat * 4 >= minimumPixelsPerBeat)
		{
			quantizeFactor[0] = (int) ((sigHigh * 16.0/sigLow)+0.5); // 16th note quantization
			zoomStep = secondsPerBar  / (double)quantizeFactor[0];
		}
		else if (pixelsPerBeat * 8 >= minimumPixelsPerBeat)
		{
			quantizeFactor[0] = (int) ((sigHigh * 8.0/sigLow)+0.5); // 8th note quantization
			zoomStep = secondsPerBar  / (double)quantizeFactor[0];
		}
		else if (pixelsPerBeat * 16 >= minimumPixelsPerBeat)
		{
			quantizeFactor[0] = (int) ((sigHigh * 4.0/sigLow)+0.5); // quarter note quantization
			zoomStep = secondsPerBar  / (double)quantizeFactor[0];
		}		
		else if (pixelsPerBeat * 64 >= minimumPixelsPerBeat)
		{
			quantizeFactor[0] =  1; // bar quantization
			zoomStep = secondsPerBar;
		}
		else
			return -1;
		
		return zoomStep * seconds;
	}	

	
	/**
	 * Lists a leading start entry followed by marker names; the picked entry goes to
	 * TimeCodeChoiceListener.
	 */
	public static void showTrackChooser(final IDisplay activity)
	{
		MarkerEntryVector trackMarkers = AudioEngineApi.getCurrentProject().getMarkers().getMarkerList();
		
	    // Slot 0 is the start entry added at items[0].
	    int numItems = 1; // extra first entry before the markers
	    
	    for (int i = 0; i < trackMarkers.size(); i++)
	    {
	    	if ((trackMarkers.get(i).getType() == MarkerType.TIME) ||
		        (trackMarkers.get(i).getType() == MarkerType.LOCATOR) ||
		        (trackMarkers.get(i).getType() == MarkerType.LOOP_START) ||
		        (trackMarkers.get(i).getType() == MarkerType.LOOP_STOP) ||
		        (trackMarkers.get(i).getType() == MarkerType.PUNCH_IN) ||
		        (trackMarkers.get(i).getType() == MarkerType.PUNCH_OUT)
		        ){
	            numItems++;
		    }
		 }
	    
		 CharSequence[] items = new CharSequence[numItems];
		 
		 int ctr = 1;
		 // items[0] has no counterpart here, so displayList holds only markers.
		 ArrayList displayList = new ArrayList<>();
		 items[0] = new String(AE5MobileActivity.m_activity.getResources().getString(R.string.start_entry));
		 for (int i = 0; i < trackMarkers.size(); i++)
		 {
			 if ((trackMarkers.get(i).getType() != MarkerType.EDIT_START) &&
					 (trackMarkers.get(i).getType() != MarkerType.EDIT_END)
					 )
			 {
				 items[ctr] = trackMarkers.get(i).getName();
				 displayList.add(trackMarkers.get(i));
				 ctr++;
			 }
		 }
	
		 AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());
		 builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(R.string.choose_marker));
	
		 builder.setItems(items, new TimeCodeChoiceListener(activity, displayList));
		 AlertDialog alert = builder.create();
		 alert.show();
	}	

	
	/**
	 * Lists only LOCATOR markers; with none, a toast replaces the dialog.
	 */
	public static void showRegionChooser(final IDisplay activity)
	{
		MarkerEntryVector trackMarkers = AudioEngineApi.getCurrentProject().getMarkers().getMarkerList();
		
	    int numItems = 0;
	    
	    for (int i = 0; i < trackMarkers.size(); i++)
	    {
	    	if ((trackMarkers.get(i).getType() == MarkerType.LOCATOR))
		    {
	            numItems++;
		    }
	    }
	    
	    if (numItems == 0)
	    {
			Toast.makeText(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(R.string.no_locators_toast), Toast.LENGTH_SHORT).show();
	    }
	    else
	    {
		    
			 CharSequence[] items = new CharSequence[numItems];
			 
			 int ctr = 0;
			 ArrayList displayList = new ArrayList<>();
			 for (int i = 0; i < trackMarkers.size(); i++)
			 {
				 if ((trackMarkers.get(i).getType() == MarkerType.LOCATOR))
				 {
					 items[ctr] = trackMarkers.get(i).getName();
					 displayList.add(trackMarkers.get(i));
					 ctr++;
				 }
			 }
		
			 AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());
			 builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(R.string.choose_locator));
		
			 // displayList and items are filled in the same order, so position i in the dialog and
			 // displayList index i name the same locator.
			 builder.setItems(items, new MarkerChoiceListener(displayList, activity));
			 AlertDialog alert = builder.create();
			 alert.show();
	    }
	 
	}


	/**
	 * Negative times are clamped to 0. Without a display or with scrolling false, only the engine
	 * position changes.
	 */
	public static void scrollToTime(double seconds, boolean scrolling, boolean moveCursor, IDisplay activity)
	{
		if (seconds < 0)
			seconds = 0;
		
		AudioEngineApi.setSeconds(seconds, true, true);
		if (scrolling && (activity != null))
		{
			int newX;
			if (moveCursor)
			{
			      double midX = activity.getVisiblePartX() / 2;
			      // Centres the time on screen: with 800 px visible, zoom 100 and 10 s, the offset
			      // is (10 - 400/100) * 100 = 600; times before the half-width give offset 0.
			      newX = (int) (Math.max(0, seconds - midX/activity.getZoomLevel()) * activity.getZoomLevel());
			      activity.setTLWXOffset(newX);
			      
			      // Validate
			      if (activity.getTLWXOffset() > (activity.getVirtualTimeLineWidth()-activity.getVisiblePartX()))
			    	  activity.setTLWXOffset(activity.getVirtualTimeLineWidth()-activity.getVisiblePartX());
			      
			      activity.redrawTimeLine(true);
			}
			else
			{
				activity.scrollIntoView(seconds);							
			}
			
			if (AudioEngineApi.getCurrentProject().getMarkers().getTimeMarker() != null)
			{
				// The marker stores both a frame position and a beat position for the same time.
				AudioEngineApi.getCurrentProject().getMarkers().getTimeMarker().setTime((int) AudioEngineApi.secondsToFrames(seconds), AudioEngineApi.secondsToBeats(seconds));
				activity.drawTimeCodeRastPort(true);
			}
			
			AE5MobileActivity.m_activity.getStatusBarView().invalidate();
		}
	}	
	
	public static void askToAddLocator(final IDisplay activity)
	{
		AE5MobileActivity.m_activity.runOnUiThread(new AddMarkerRunnable(activity));
	}
	
	/**
	 * Shows every locator with a checkbox pre-set from its lock flag; the choices are applied by
	 * LockMarkerClickListener on OK.
	 */
	public static void showCheckboxChooser(final IDisplay activity)
	{
	    // Holds indices into markerEntries, not marker objects, one per LOCATOR.
	    final Vector<Integer> selectedLocators = new Vector<Integer>();
		 AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());
		 builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(R.string.select_locators));
		 
		 final MarkerEntryVector markerEntries = AudioEngineApi.getCurrentProject().getMarkers().getMarkerList();

		 for (int i = 0; i < markerEntries.size(); i++)
		 {
			 if (markerEntries.get(i).getType() == MarkerType.LOCATOR)
			     selectedLocators.add(i);
		 }
		 
		 if (selectedLocators.size() == 0)
		 {
			 MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(R.string.no_locators_message));
			 return;
		 }		     
		 
		 String[] items = new String[selectedLocators.size()];
		 for (int i = 0; i < selectedLocators.size(); i++)
		 {
			 items[i] = markerEntries.get(selectedLocators.get(i)).getName();				 	
		 }
	     
		 final Vector<Integer> fselectedLocators = new Vector<Integer>(selectedLocators.size());
		 for (int i = 0; i < selectedLocators.size(); i++)
			 fselectedLocators.add(selectedLocators.get(i));
		 
			// No listener and no initial states here; the check states are set after show().
			builder.setMultiChoiceItems(items, null, 
					null);
			
			 builder.setPositiveButton(android.R.string.ok, 
			           new LockMarkerClickListener(fselectedLocators,markerEntries, activity));
			 builder.setNegativeButton(android.R.string.cancel, new DismissClickListener());
		     
			 AlertDialog alert = builder.create();
			 alert.show();

			 // Check the checkboxes
			 ListView lv = alert.getListView();
			 // List position i matches selectedLocators entry i, the order used to build items.
			 for(int i = 0; i < selectedLocators.size(); ++i)
				 lv.setItemChecked(i, markerEntries.get(selectedLocators.get(i)).getLocked());			
	}	
	

	/**
	 * Posts the bus invalidation to the UI thread so callers on other threads can use it.
	 */
	public static void invalidateBus(boolean force, int sleepInBetween)
	{
		AE5MobileActivity.m_activity.runOnUiThread(new InvalidateBusRunnable(force, sleepInBetween));
	}
}
