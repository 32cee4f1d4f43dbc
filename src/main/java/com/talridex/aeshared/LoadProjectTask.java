/*
 * Loads an AE5Project XML file on a background thread, then refreshes the UI on the UI thread.
 * doInBackground parses the file and checks the root element. It resets project options to
 * defaults and hands each known child element to an AE5ProjectIO loader. It then connects the
 * buses recorded during loading and rethinks the graphics files. onPostExecute closes the progress
 * window and refreshes the timeline, title and mixer. It also repairs overlapping, mis-channelled
 * or empty audio clips, may ask about USB audio, and runs the callback.
 * AE5ProjectIO.isLoadingProject and the ACRA custom value mark the load as in progress until
 * onPostExecute ends.
 */
package com.talridex.aeshared;

import android.os.AsyncTask;
import android.util.Log;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.Bus;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.SamplePiece;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.acra.ACRA;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

final class LoadProjectTask extends AsyncTask
{
	/**
	 * showProgress opens a spinning window and skips the missing-file check and the parse-error
	 * dialog. skipDirSetup leaves the session directory, subdirectories, project name and
	 * last-used entry untouched. callback runs only after a successful load.
	 */
	LoadProjectTask(AE5ProjectIO projectIo, String projectPath, boolean showProgress, boolean skipDirSetup, Task callback)
	{
		this.projectIo = projectIo;
		this.projectPath = projectPath;
		this.showProgress = showProgress;
		this.skipDirSetup = skipDirSetup;
		this.callback = callback;
	}
	
    @Override
    protected final Object doInBackground(Object[] obj) 
    {
    	// The Boolean returned here is what onPostExecute casts back. It is true only when
    	// loadProjectFile reached its end without an early return or exception.
    	return loadProjectFile();
    }    	
    
    private Boolean loadProjectFile() 
    {
    	try
    	{
    		// Every false return below clears this flag. On success it stays set until
    		// onPostExecute clears it.
    		AE5ProjectIO.isLoadingProject = true;
    		ACRA.getErrorReporter().putCustomData("LoadingProject", "true");
	        File projectFile = new File(projectPath);
	        // A missing file is reported through a UI-thread runnable only when no progress window
	        // is shown. With a progress window the load carries on and fails at parsing without a
	        // dialog.
	        if (projectFile.exists() == false && showProgress == false)
	        {
	        	AE5MobileActivity.m_activity.runOnUiThread(new MissingProjectRunnable(this));
	            
	            AE5ProjectIO.isLoadingProject = false;	            
	            
	            return false;
	        }
	        String projectDirectory = projectFile.getParent();
	        
	        if (skipDirSetup == false)
	        {
	        	GlobalSession.getInstance().setProjectDirectory(projectDirectory);
	        	
		        // make sure all project subdirs exist
	        	MiscGui.ensureProjectSubDirs(AE5MobileActivity.m_activity, new File(projectDirectory));
	        }
	
	        // Blocks this background thread until the timeline display is up. Loading stops if the
	        // view is missing or the wait reports failure.
	        if (AE5MobileActivity.m_activity.gfxView == null || AE5MobileActivity.m_activity.gfxView.waitForTimeLineDisplayToComeUp(23) == false)
	        {
	        	AE5MobileActivity.logError("FAILED TO WAIT FOR TLW!");
	            
	            AE5ProjectIO.isLoadingProject = false;
	            
	            return false;
	        }
	        
	        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	        // The feature is set on a best-effort basis. A parser that rejects it throws, the
	        // exception is ignored, and parsing goes ahead with default settings.
	        try
	        {
	        	// refuse DOCTYPE declarations so that no external entities get resolved
	        	dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	        }
	        catch(Exception e){}
	        
	        DocumentBuilder docBuilder = dbf.newDocumentBuilder();
	        Document doc = null;
	
	        File inf = new File(projectPath);
	        // Any parse failure, including an unreadable file, only leaves doc null. It is handled
	        // by the null check below rather than by the outer catch.
	        try
	        {
	        	doc = docBuilder.parse(inf);
	        }
	        catch(Exception e){}
	        
	        // Maps each bus to the index of the bus it should connect to, filled by the bus and
	        // track list loaders. Connections are made after the whole root has been read, so a
	        // target may be loaded later in the file.
	        HashMap<com.talridex.aenative.Bus, Integer> inputConnections = new HashMap<Bus, Integer>();
	            
	        if (doc == null)
	        {
	        	AE5MobileActivity.logError("Error loading project: doc = null! i_FileName = "+projectPath);
	            
	            if (showProgress == false)
	            {
	            	MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.projectLoadError));
	            }
	            
	            AE5ProjectIO.isLoadingProject = false;	        
	            
            	return false;
	        }
	
	        Element mainRoot = doc.getDocumentElement();
	        // The root must be named AE5Project, and its first attribute must be Version with the
	        // value 1. With no attributes, item(0) is null, and the exception goes to the outer
	        // catch.
	        if (
	        		mainRoot == null || 
	        		mainRoot.getNodeName().contentEquals("AE5Project") == false || 
	        		mainRoot.getAttributes().item(0).getNodeName().contentEquals("Version") == false ||
	        		mainRoot.getAttributes().item(0).getNodeValue().contentEquals("1") == false			        	        		
	           )
	        {
	        	AE5MobileActivity.m_activity.runOnUiThread(new LoadErrorRunnable(this));
	            
	            AE5ProjectIO.isLoadingProject = false;
	            
	            return false;
	        }
	        
	    	/// firstly clear all settings!
	        AudioEngineApi.fillProjectOptionsWithDefaults();
	        
	        // Walks only the root's direct children in file order. Non-element nodes are skipped
	        // and unlisted element names are ignored, so the loaders run in the order the elements
	        // appear.
	        Node child = mainRoot.getFirstChild();
	        while (child != null) 
	        {
	        	if (child.getNodeType() != Node.ELEMENT_NODE)
	        	{
	        		child = child.getNextSibling();
	        		continue;
	        	}
	        	
	        	Element element = (Element) child;	        
	            
	            if (child.getNodeName().contentEquals("SampleList") == true)
	            {
	            	AE5ProjectIO.loadSampleList(element);           
	            }        
	            else if (child.getNodeName().contentEquals("MasterBusList") == true)
	            {
	            	AE5ProjectIO.loadMasterBusList(child, inputConnections);            
	            }
	            else if (child.getNodeName().contentEquals("TrackList") == true)
	            {
	            	AE5ProjectIO.loadTrackList(child, inputConnections);
	            }    
	            else if (child.getNodeName().contentEquals("Settings") == true)
	            {
	            	AE5ProjectIO.loadProjectSettings(child);
	            }    
	            else if (child.getNodeName().contentEquals("Locators") == true)
	            {
	            	AE5ProjectIO.loadLocators(child);
	            }	
	            else if (child.getNodeName().contentEquals("EventList") == true)
	            {
	            	AE5ProjectIO.loadTrackEvents(child, -1, -1);
	            }
	            else if (child.getNodeName().contentEquals("SFInstrument") == true)
	            {
	            	AE5ProjectIO.loadChannelSettings(child);
	            }
	            else if (child.getNodeName().contentEquals("Notes") == true)
	            {
	            	AE5ProjectIO.loadNotes(child);
	            }	            	            
	            child = child.getNextSibling();
	        }
	        
	        // A pair is connected only when its index resolves to a bus and both ends cast to
	        // audio buses. Other entries are dropped without a message.
	        Set<com.talridex.aenative.Bus> keys = inputConnections.keySet();
	        for (com.talridex.aenative.Bus b : keys)
	        {
	        	Integer connected = inputConnections.get(b);
	        	com.talridex.aenative.Bus connectedBus = AE5ProjectIO.getBusByIndex(connected.intValue());
	        	if (connectedBus != null)
	        	{
		        	com.talridex.aenative.AudioBus busA = com.talridex.aenative.AudioEngineApi.castToAudioBus(b);
		        	com.talridex.aenative.AudioBus busB = com.talridex.aenative.AudioEngineApi.castToAudioBus(connectedBus);
		        	if (busA != null && busB != null)
		        		busA.connectTo(busB);
	        	}
	        }
	        inputConnections.clear();
	
	        // The graphics files are rethought only after all lists are loaded and the buses are
	        // connected.
	        AudioEngineApi.getCurrentProject().rethinkGraphicsFiles(AE5MobileActivity.m_activity);
	        
	        // getName gives the last path element, extension included.
	        if (skipDirSetup == false)
	        	AudioEngineApi.getCurrentProject().setProjectName(projectFile.getName());
	
	        AE5MobileActivity.appendLog("Finish load "+projectPath);
            	        
    	}
    	catch(java.lang.Exception e)
    	{
    		MiscGui.ShowException(" in load project", e, true);
    		
    		AE5ProjectIO.isLoadingProject = false;	
        	return false;
    	}
    	
        return true;
    }

    @Override
    protected final void onPostExecute(Object obj) 
    {
    	// Never null here, because loadProjectFile returns a Boolean on every path.
    	Boolean data = (Boolean) obj;
    	
    	try
    	{    		
            AE5ProjectIO.isLoadingProject = false;
            
    		// If the activity, view or timeline is gone, only the ACRA value is reset before
    		// returning.
    		if (AE5MobileActivity.m_activity == null ||
    				AE5MobileActivity.m_activity.gfxView == null ||
    				AE5MobileActivity.m_activity.gfxView.timeLineDisplay == null)
    		{
    			ACRA.getErrorReporter().putCustomData("LoadingProject", "false");
    			return;
    		}
    		
    		// Runs for both success and failure, since doInBackground does not close the window
    		// itself.
    		if (showProgress == true)
    			Progress.closeProgressWindow();
    		
    		ComponentHost tlw = AppHolder.host;
    		
    		/// post process the loaded project
    		if (data.booleanValue() == true)
    		{
    			if (skipDirSetup == false)
    				AE5ProjectIO.storeLastUsedProject(projectPath);
    			
            	com.talridex.aenative.AudioEngineApi.checkLargestTrackLength(true);
            	
            	TimeLineDisplay timeLineDisplay = AE5MobileActivity.m_activity.gfxView.timeLineDisplay;
            	
        		try
        		{
	            	if (timeLineDisplay != null)
	            	{
	            		timeLineDisplay.CalcVisibleTracks();
	            		
	            		timeLineDisplay.CheckResizeTimeLine(true);		            		
	                	
	            		timeLineDisplay.RethinkTrackList();
	            		
	            		timeLineDisplay.RethinkLoopButton();
	            		
	            		/// select first track if there is one
	                    if (AudioEngineApi.getTracks().size() > 0)
	                    	timeLineDisplay.SetSelectedTrack(0, false);
	                    
	                    AE5MobileActivity.m_activity.setTitleBar(AudioEngineApi.getTitleString(false));

	                    AE5MobileActivity.m_activity.gfxView.updateMixer();
	                    
	                    AE5MobileActivity.m_activity.getStatusBarView().invalidate();
	                    
	        			// run through all audio clips to check whether we have any issues
	        			for (int trackNr=0; trackNr < AudioEngineApi.getTracks().size(); trackNr++)
	        			{
	        				AudioTrack aTrack = AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(trackNr), false);
	        				MidiTrack mTrack = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(trackNr), false);
	        				
	        				if (aTrack != null)
	        				{
	        					// Clips are walked through getNext from the first one. lastEndInF
	        					// is the last timeline frame covered by the previous clip, and -1
	        					// before the first clip, so the first clip is never treated as an
	        					// overlap.
	        					SamplePiece onePiece = aTrack.getFirstSample();
		        				SamplePiece lastPiece = null;
		        				
		        				// loop through the clips of the track and check whether there is an overlap between them
		        				long lastEndInF = -1;
		        				int trackClipNr = 0;
		        				while (onePiece != null)
		        				{
		        					// check if a clip ends after the start of the next clip
		        					// if so we shorten the previous clip to the offset difference
		        					if (onePiece.getOffsetFrames() <= lastEndInF)
		        					{
		        						Log.e("eXtream", "Track " + trackNr + ", sampleNr = " + (trackClipNr-1) + " ends after start of next sample!");
		        						Log.e("eXtream", "Piece offset = " + onePiece.getOffsetFrames() +
		        								", beginInF " + onePiece.getBeginInSampleFrames() +
		        								", end " + onePiece.getEndInSampleFrames() +
		        								", len = " + onePiece.getLengthFrames() +
		        								", prevEnd = " +lastEndInF);
		        						if (lastPiece != null)
		        						{
			        						// Example: a clip at offset 1000 with length 500 sets
			        						// lastEndInF to 1499. A next clip at offset 1400
			        						// overlaps it, so startDistance is 400 and the
			        						// previous clip's end becomes its begin plus 399. That
			        						// leaves it 400 frames, ending one frame before the
			        						// next clip.
			        						long startDistance = onePiece.getOffsetFrames() - lastPiece.getOffsetFrames();
			        						lastPiece.setEndInSampleFrames(lastPiece.getBeginInSampleFrames() + startDistance - 1);
			        						Log.v("eXtream", "Repaired");		
		        						}
		        					}
			        				
			        				// check if the channel info in SamplePiece matches the Track
		        					if (onePiece.getChannel() != trackNr)
		        					{
		        						// Each clip's channel is forced to the track's index in
		        						// the track list.
		        						AE5MobileActivity.logError("Channel of clip does not match track channel! " + onePiece.getChannel() + ", track nr = " + trackNr);
		        						onePiece.setChannel(trackNr);
		        					}
		        					
	        						// A clip with zero or negative length is removed and the user
	        						// is told. Because the list changed, the walk restarts at the
	        						// track's first clip with all trackers reset.
	        						if (onePiece.getLengthFrames() <= 0)
	        						{
	        							AE5MobileActivity.logError("Length of audio clip was negative! " + onePiece.getLengthFrames() + ", track " + trackNr);
	        	        				aTrack.removeSamplePiece(true, onePiece);
	        	        				MiscGui.DoMessage("Length of audio clip was negative on track "+(trackNr+1)+"! Removed clip from the project.");
	        	        				
	        	        				/// reset while loop
	        	        				onePiece = aTrack.getFirstSample();
	        	        				trackClipNr = 0;
	        	        				lastPiece = null;
	        	        				lastEndInF = -1;
	        						}
	        						
	        						// Null here only when the removal left the track empty, which
	        						// ends the walk.
	        						if (onePiece != null)
	        						{	   
			        					lastEndInF = onePiece.getOffsetFrames() + onePiece.getLengthFrames() - 1;				        					
			        					
			        					SamplePiece nextPiece = onePiece.getNext();
			        					
			        					lastPiece = onePiece;
			        					
			        					onePiece = nextPiece;
	        						}
	        						
	        						trackClipNr++;		        						
		        				}
	        				}
	        				else if (mTrack != null)
	        				{
	        					// MIDI tracks are checked by MidiClips.validateClips instead of
	        					// the audio clip walk.
	        					MidiClips.validateClips(mTrack, trackNr);		        					
	        				}		        					
	        			}		    
	        			
	        			/// ask the user about USB audio when a USB device is ready
	        	    	if (AudioEngineApi.getCurrentProject() != null)
	        	    	{
	        	    		com.talridex.aenative.AudioBus masterBus = AudioEngineApi.getCurrentProject().getMasterBus();
	        	    		// The question is asked only when a master bus exists and a USB audio
	        	    		// device is both present and ready. The answer goes to a
	        	    		// UsbDeviceSelector holding the master bus.
	        	    		if (masterBus != null && UsbAudioController.isUsbReady()
	        	    				&& GlobalSession.getInstance().getAudioDeviceManager().getUSBAudioDevice() != null
	        	    				&& GlobalSession.getInstance().getAudioDeviceManager().getUSBAudioDevice() != null)
	            	    	{
	            	    		MiscGui.askQuestion(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.useUsbAudioQuestion), AE5MobileActivity.m_activity.getString(android.R.string.yes), AE5MobileActivity.m_activity.getString(android.R.string.no), new UsbDeviceSelector(projectIo, masterBus));
	            	    	}
	        	    	}
	        	    	
	        	    	// Reached only on success with a timeline, after the clip checks and any
	        	    	// USB question.
	        	    	if (callback != null)
	        	    		callback.execute();
	            	}
	            	else
	            	{
	            		AE5MobileActivity.appendLog("tlw was NULL");
	            		Log.e("eXtream", "TimeLineDisplay was null!");
	            	}
            	}
            	catch(java.lang.Exception e)
            	{
            		// Exceptions during post-processing are only logged, and the flags below are
            		// still reset.
            		AE5MobileActivity.appendLog("exception: "+e.getMessage());
            		Log.e("eXtream", "Exception caught in onPostExecute of LoadProject: "+e.toString());
            	}
    		}
    		
    		// Runs after success and failure alike, so the load is always marked finished unless
    		// an exception reaches the outer catch, which clears only the static flag.
    		AE5ProjectIO.isLoadingProject = false;
    		ACRA.getErrorReporter().putCustomData("LoadingProject", "false");
    	}
    	catch(java.lang.Exception e)
    	{
    		MiscGui.ShowException("in onPostExecute LoadProject", e, true);

    		AE5ProjectIO.isLoadingProject = false;
    	}
    }

    @Override
    protected final void onPreExecute()
    {
    	// The window opened here is closed at the start of onPostExecute.
    	if (showProgress == true)
			Progress.openSpinningProgressWindow(AE5MobileActivity.m_activity.getResources().getString(StringIds.loadingProject));
    }

	/// Members
	final AE5ProjectIO projectIo;
	final String projectPath;
	final boolean showProgress;
	final boolean skipDirSetup;
	final Task callback;
}
