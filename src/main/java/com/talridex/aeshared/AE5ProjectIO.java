/*
 * Converts the engine's current project to an XML document rooted at AE5Project, and rebuilds a
 * project from such a document one element at a time. Saving walks the engine state from the top
 * down: Settings, SampleList, MasterBusList, TrackList, Locators, a global EventList and Notes,
 * with one create* builder per element kind, and then serializes the tree through a Transformer in
 * ISO-8859-1. The static load* methods are the matching readers; each takes one element and pushes
 * its attributes into engine objects. Buses are referred to by their 1-based position in the
 * master bus list, and a route to a master bus that is not there yet is recorded in a map keyed by
 * bus for the caller. Two static fields are shared: isLoadingProject makes writeProjectFile and
 * autoSave back off while a load runs, and lastAutoSaveTime paces autoSave, which rotates through
 * Autosave0.prj to Autosave4.prj.
 */
package com.talridex.aeshared;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.talridex.aenative.AEMAudioDevice;
import com.talridex.aenative.AddTrackCommand;
import com.talridex.aenative.AudioBus;
import com.talridex.aenative.AudioBusVector;
import com.talridex.aenative.AudioChannel;
import com.talridex.aenative.AudioDevice;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.AudioMode;
import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.AutomationEntry;
import com.talridex.aenative.Bus;
import com.talridex.aenative.CoreJNI;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.GridOption;
import com.talridex.aenative.InputMethod;
import com.talridex.aenative.Insert;
import com.talridex.aenative.InsertType;
import com.talridex.aenative.IntVector;
import com.talridex.aenative.MIDIDeviceVector;
import com.talridex.aenative.MIDIEvent;
import com.talridex.aenative.MIDIEventPtrVector;
import com.talridex.aenative.MIDIEventType;
import com.talridex.aenative.MarkerEntryVector;
import com.talridex.aenative.MidiBus;
import com.talridex.aenative.MidiDevice;
import com.talridex.aenative.MidiRegion;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.Parm;
import com.talridex.aenative.ParmVector;
import com.talridex.aenative.PmEvent;
import com.talridex.aenative.SFTrack;
import com.talridex.aenative.Sample;
import com.talridex.aenative.SamplePiece;
import com.talridex.aenative.SFBus;
import com.talridex.aenative.StdStringVector;
import com.talridex.aenative.Track;
import com.talridex.aenative.TrackType;
import com.talridex.aenative.VirtualInstrument;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/** Class for saving and loading AE5 projects */
public class AE5ProjectIO {

	/**
	 * Shared load guard. While it is true, writeProjectFile returns false without writing and
	 * autoSave returns at once, so a project that is only partly rebuilt is never written over a
	 * good file.
	 */
	public static boolean isLoadingProject=false;
	/**
	 * Wall-clock milliseconds of the last auto-save attempt. Starting at 0 makes the first check's
	 * time difference equal to the current epoch time, which exceeds any period, so the first due
	 * check saves at once.
	 */
	public static long lastAutoSaveTime=0;
	
	/** Overall method for loading or importing a project 
	 * @param i_filename filename of project
	 * @param i_background true when loading from a restore
	 * @returns true for success
	 */	
	public final boolean loadProject(String i_filename, boolean i_background, boolean i_fromTemplate, Task i_callingTask)
	{	
		// Logs the transport state so that a load started during playback can be traced
		// afterwards.
		AE5MobileActivity.appendLog("Load project "+i_filename+" from restore = "+i_background+", isplaying = "+AudioEngineApi.getCurrentProject().getTransport().isPlaying()+", i_fromTemplate = "+i_fromTemplate);		
		// Playback is stopped first because the project it reads from is about to be replaced.
		if (AudioEngineApi.getCurrentProject().getTransport().isPlaying())
		{
			AE5MobileActivity.appendLog("====> PLAYING while loading project!!!");
			AE5MobileActivity.m_activity.m_audioPlayer.Stop(false, false);
		}
		
		// The timeline range is reset so the view does not keep the extent of the project being
		// discarded.
		if (AE5MobileActivity.m_activity != null && AE5MobileActivity.m_activity.getTimeLineDisplay() != null)
			AE5MobileActivity.m_activity.getTimeLineDisplay().resetRange();
		
		// Starts a fresh project before reading. A normal load begins as Untitled.prj, while a
		// template load keeps the current project's name, so the template's content is placed
		// under the name the user already has.
		if (!i_fromTemplate)
			AE5MobileActivity.m_activity.createProject("Untitled.prj");
		else
			AE5MobileActivity.m_activity.createProject(AudioEngineApi.getCurrentProject().getProjectName());
		
		// The GUI is cleared before the task starts, so no view still points at tracks of the old
		// project while the new ones are being added.
		AE5MobileActivity.m_activity.clearProjectGUI();
		// The actual parsing and the load* calls run inside LoadProjectTask, which receives this
		// instance and all four arguments unchanged.
		LoadProjectTask loadProjectTask = new LoadProjectTask(this, i_filename, i_background, i_fromTemplate, i_callingTask);
		loadProjectTask.execute();
		
		// The result is always true; it only means the load was started, not that the file was
		// read successfully.
		return true;
	}
	
	/** Method to save project with given name
	 * @param i_filename
	 */
	public static void saveProject(String i_filename, boolean i_autoSave, boolean i_fromTemplate)
	{
		// Manual saves may not use the reserved TempProject name, with or without the .prj
		// extension. Auto-saves skip this check so they can write to that name.
		if (!i_autoSave)
		{
			if (i_filename.endsWith("TempProject") || i_filename.endsWith("TempProject.prj"))
			{							
				MiscGui.DoMessageLong(AE5MobileActivity.m_activity.getString(StringIds.reservedProjectName));
				return;
			}			
		}
		
		// The test is made on the whole string, so it only matches when the given name itself
		// begins with Autosave. autoSave writes its rotating files through writeProjectFile
		// directly and never comes through here.
		if (i_filename.startsWith("Autosave"))
		{				
			MiscGui.DoMessageLong(AE5MobileActivity.m_activity.getString(StringIds.reservedProjectName));
			return;
		}

		// store it
		AE5ProjectIO projectIO = new AE5ProjectIO();
		// A media scan is requested only after a successful write, so the new or updated file
		// shows up to other apps and file browsers.
		if (AE5ProjectIO.writeProjectFile(i_filename,i_autoSave, i_fromTemplate))
		{
			// Refresh content of storage location according to file I/O result
			try 
			{					
				File projectFile = new File(i_filename);
				// Only an existing file is handed to the scanner. A failure in this block is
				// swallowed and does not turn the save into a failure.
				if (projectFile != null && projectFile.exists())
				{
					AE5MobileActivity.scanFileOrDirectory(projectFile, false);
				}
				else
					Log.e("eXtream", "SaveProject: Scanfile "+i_filename+" did not exist!");
			} catch (Exception e) {				
				// do nothing, rescan not possible
			}
		}
		else
		{
			// Failed auto-saves are not logged here, because writeProjectFile has already reported
			// its own errors through dialogs or the log.
			if (!i_autoSave)
			{
				Log.e("eXtream", "Error saving project "+i_filename+"!");
			}
		}
	}
	
	public static void showProjectNameDialog(boolean i_saveAs)
	{
		// For Save As the text field starts empty. For Save it is prefilled with a name taken from
		// the project.
		String initialText="";
		
		if (!i_saveAs)
		{
			// The reserved temporary and auto-save names are never offered. In their place the
			// dialog offers the name that Misc.getFileName derives from the project directory
			// path, so a TempProject.prj inside a folder called MySong would offer that folder's
			// name.
			if (!AudioEngineApi.getCurrentProject().getProjectName().contains("TempProject") && !AudioEngineApi.getCurrentProject().getProjectName().startsWith("Autosave"))
				initialText = Misc.stripExtension(AudioEngineApi.getCurrentProject().getProjectName());
			else			
				initialText = Misc.getFileName(GlobalSession.getInstance().getProjectDirectory());
		}
		
		String query="";
		if (i_saveAs)
			query= AE5MobileActivity.m_activity.getString(StringIds.saveAsPrompt);
		else
			query= AE5MobileActivity.m_activity.getString(StringIds.savePrompt);
		
		// SaveAsCallback receives the Save or Save As mode and handles the entered text.
		// FileNameInputFilter is applied to what the user types.
		MiscGui.askForText(query,
				initialText, 
				AE5MobileActivity.m_activity, 
				initialText.length(), 
				new SaveAsCallback(i_saveAs), new FileNameInputFilter());				
	}
	
	/** Save the project to the given file; unless saved as template, the project takes the given name
	 * @param i_projectName new name of the project
	 * @param i_file file to store the project in
	 * @param i_asTemplate true to store as template
	 */
	static void saveProjectAs(String i_projectName, File i_file, boolean i_asTemplate)
	{
		// saveProject returns nothing, so the rename and title update that follow do not depend on
		// how the write turned out. Templates leave the current project's name and title bar
		// untouched.
		saveProject(i_file.getAbsolutePath(), false, i_asTemplate);
		if (!i_asTemplate)
		{
			AudioEngineApi.getCurrentProject().setProjectName(i_projectName);
			AE5MobileActivity.m_activity.setTitleBar(AudioEngineApi.getTitleString(false));
		}
	}
	
	/** Store current project to a file, after this one can call scanFileRecursive(projectFile, false) 
	 * @param i_filename filename to store the file in
	 * @return true for success
	 */
	static public boolean writeProjectFile(String i_filename, boolean i_autoSave, boolean i_fromTemplate)
	{
		// This stays false unless the serializer completes and the stream closes. Each error path
		// reports through MiscGui and falls through to return it.
		boolean returnValue=false;
		
		try 
		{
			// An auto-save of a project with zero tracks reports success without writing. autoSave
			// then treats it as saved, shows its message and keeps the timestamp it set.
			if (i_autoSave && AudioEngineApi.getCurrentProject() != null)
			{
				if (AudioEngineApi.getTracks().size() == 0)
					return true; // nothing to auto-save
			}
			
			// Writing during a load could capture a half-built project, so every save is refused
			// while isLoadingProject is set.
			if (isLoadingProject)
			{
				AE5MobileActivity.appendLog("Trying to save when loading project! i_autoSave = "+i_autoSave);
				return false;
			}
			
			// When the activity has flagged a problem with external storage, the user sees the
			// warning and nothing is written.
			if (AE5MobileActivity.externalStorageWarning)
			{
				MiscGui.showExternalStorageWarning();				
				return false;
			}			
			
			// getParent gives the directory part of the path. Its existence and write access are
			// checked before any XML is built.
			File projectFile = new File(i_filename);
			File projectPath = new File(projectFile.getParent());
			
			// These RuntimeExceptions are caught by the outer catch further down, which shows
			// their message through DoMessage and leaves the result false.
			if (!projectPath.exists())
				throw new RuntimeException("Path to save project to ("+projectPath.getAbsolutePath()+") does not exist!");
															
			if (!projectPath.canWrite())
				throw new RuntimeException("Path to save project to ("+projectPath.getAbsolutePath()+") is not writeable!");			
			
			// Free space is measured on the project directory, not on the target file's folder.
			// Anything of 2 MB or less aborts the save with an error dialog.
			long availableSpace = Misc.getAvailableSpaceMb(GlobalSession.getInstance().getProjectDirectory());
			if (availableSpace <= 2)
			{
				MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, "No space left on device!");
				return false;
			}
			
			AE5MobileActivity.appendLog("Store "+i_filename+", i_autoSave = "+i_autoSave);		
			// The DOM is built fully in memory first and written out only after every section has
			// been added.
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.newDocument();	
			Element rootElement = doc.createElement("AE5Project");			
			// Version is written as "1" on every save, however the tracks and MIDI regions inside
			// are laid out.
			rootElement.setAttribute("Version", "1");
			
			doc.appendChild(rootElement);
			
			// fill
			{
				// Every number below is formatted with a null Locale, which applies no
				// localization. The decimal separator is therefore always '.', matching the
				// Double.parseDouble and Long.parseLong calls in loadProjectSettings.
				Element settings = doc.createElement("Settings");
								
				// %f writes six decimals, so a tempo of 120 is stored as "120.000000" and parses
				// back to exactly 120.0.
				settings.setAttribute("Tempo", String.format((Locale)null, "%f", AudioEngineApi.getCurrentProject().getTempo()));
				settings.setAttribute("Seconds", String.format((Locale)null, "%f", AudioEngineApi.getSeconds()));
				settings.setAttribute("SignatureHigh", String.format((Locale)null, "%d", AudioEngineApi.getSignatureHigh()));
				settings.setAttribute("SignatureLow", String.format((Locale)null, "%d", AudioEngineApi.getSignatureLow()));
				settings.setAttribute("MetronomeMode", String.format((Locale)null, "%d", AudioEngineApi.getMetronomeMode()));
				settings.setAttribute("MainSampleRate", String.format((Locale)null, "%d", AudioEngineApi.getMainSampleRate()));				
				settings.setAttribute("FileType", AudioEngineApi.getRecFileType());
				settings.setAttribute("RecResolution", String.format((Locale)null, "%d", AudioEngineApi.getRecResolution()));				
				settings.setAttribute("MetronomeVolume", String.format((Locale)null, "%f", AudioEngineApi.getMetronomeVolume()));
				// Enum settings are stored as their integer value; loadProjectSettings turns them
				// back with GridOption.fromValue.
				settings.setAttribute("GridOption", String.format((Locale)null, "%d", AudioEngineApi.getCurrentProject().getGridOption().getValue()));
				settings.setAttribute("GridSize", String.format((Locale)null, "%d", AudioEngineApi.getCurrentProject().getGridSize()));
				settings.setAttribute("PianoRollGridOption", String.format((Locale)null, "%d", AudioEngineApi.getCurrentProject().getPianoRollGridOption().getValue()));
				settings.setAttribute("PianoRollGridSize", String.format((Locale)null, "%d", AudioEngineApi.getCurrentProject().getPianoRollGridSize()));				
				settings.setAttribute("Key", String.format((Locale)null, "%d", AudioEngineApi.getKey()));
				settings.setAttribute("ZoomLevel", String.format((Locale)null, "%f", AE5MobileActivity.m_activity.getTimeLineDisplay().getZoomLevel()));
				// InputDeviceResolution is written only when an input device exists. A project
				// saved without one loads with the default of 16.
				if (GlobalSession.getInstance().getAudioDeviceManager().getCurrentInputDevice() != null)
					settings.setAttribute("InputDeviceResolution", String.format((Locale)null,"%d",GlobalSession.getInstance().getAudioDeviceManager().getCurrentInputDevice().getCurrentInputResolution()));
				
				// Booleans are stored as 1 or 0 and read back with a greater-than-zero test.
				settings.setAttribute("CountInState", String.format((Locale)null, "%d", AudioEngineApi.getCurrentProject().getCountInState() ? 1 : 0));
				settings.setAttribute("CountInMuteState", String.format((Locale)null, "%d", AudioEngineApi.getCurrentProject().getCountInMuteState() ? 1 : 0));
				settings.setAttribute("CountInTimeOption", String.format((Locale)null, "%d", AudioEngineApi.getCurrentProject().getCountInTimeOption()));								
				
				rootElement.appendChild(settings);
				
				// Templates carry no audio, so the sample list and the global automation list are
				// left out for them.
				if (!i_fromTemplate)
					rootElement.appendChild(createSampleList(doc));
				
				rootElement.appendChild(createMasterBusList(doc));
				
				// The template flag also strips clips, MIDI events and freeze data from each track
				// node; see createTrackNode.
				rootElement.appendChild(createTrackList(doc, i_fromTemplate));				
				
				rootElement.appendChild(createLocatorsNode(doc));
				
				if (!i_fromTemplate)
				{
					// createGlobalEventList always returns an element, possibly with no children,
					// so this null check never skips it.
					Node eventList = createGlobalEventList(doc);
					if (eventList != null)
						rootElement.appendChild(eventList);
				}
				
				// A Notes element is only written when the project has note text, and loadNotes
				// ignores an empty Note attribute.
				if (AudioEngineApi.getCurrentProject().getProjectNotes().length() > 0)
				{
					Element notesElement = doc.createElement("Notes");
					
					notesElement.setAttribute("Note", String.format((Locale)null, "%s", AudioEngineApi.getCurrentProject().getProjectNotes()));
					
					rootElement.appendChild(notesElement);
				}
			}
			
			// write the content into xml file
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			// The output properties ask for an indented XML 1.0 file with a declaration, encoded
			// as ISO-8859-1.
			try 
			{
			   Transformer transformer = transformerFactory.newTransformer();
			   Properties oprops = new Properties();
			   oprops.setProperty("indent", "yes");					
			   oprops.setProperty("method", "xml");			   
			   oprops.setProperty("omit-xml-declaration", "no"); 
			   oprops.setProperty("version", "1.0");			   
			   oprops.setProperty("encoding", "ISO-8859-1");   			   
			   
			   transformer.setOutputProperties(oprops);
			   
			   // Only the document element is passed as the source; the declaration comes from the
			   // omit-xml-declaration setting.
			   DOMSource domSource = new DOMSource(doc.getDocumentElement());
			   File outFile = new File(i_filename);
			   FileOutputStream os;
			   // When the file cannot be opened, the FileNotFoundException skips the writing
			   // entirely and reaches the dedicated catch below.
			   os = new FileOutputStream(outFile);
			   
			   StreamResult streamResult = new StreamResult(os);
			   try {
				   transformer.transform(domSource, streamResult);				   
				   AE5MobileActivity.appendLog("Saved project "+i_filename);
				   
				   // Only a manual, non-template save shows the confirmation toast and records the
				   // file as LastUsedProject. Auto-saves and templates do neither.
				   if (!i_autoSave && !i_fromTemplate)
				   {
					   try {
						   // The toast is guarded on its own, so a failure to show it does not
						   // affect the save that has already completed.
						   Toast.makeText(AE5MobileActivity.m_activity.getBaseContext(), String.format(AE5MobileActivity.m_activity.getResources().getString(StringIds.projectSavedMessage), i_filename), Toast.LENGTH_SHORT).show();
					   }
					   catch(Exception e)
					   {
						   AE5MobileActivity.logError("Exception in Save, Toast.makeText "+e);
					   }
					   storeLastUsedProject(i_filename);   
				   }								   
			   }
			   catch(TransformerException e)
			   {
				   {
					   
					   // When serialization fails, the track count and each MIDI track's event
					   // count are logged before the error is shown, so very large event lists can
					   // be spotted in the log.
					   long numTracks = AudioEngineApi.getTracks().size();
					   AE5MobileActivity.logError("#tracks = "+AudioEngineApi.getTracks().size());
					   for (int i=0;i<numTracks;i++)
					   {
						   if (AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(i)) != null)
						   {
							   AE5MobileActivity.logError("Track "+i+" has "+AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(i)).countAllEvents()+" events");
						   }
					   }
				   }
				   
				   MiscGui.ShowException("in save project", e, true);
				   // The stream is closed on this early return as well, because the close after
				   // the try block is skipped here.
				   os.close();
				   return false;
			   }
			   os.close();
			   
			   // Success is reported only when transform completed and the stream closed without
			   // throwing.
			   returnValue = true;
			} 
			catch (TransformerConfigurationException e) 
			{
				MiscGui.ShowException("in save project", e, true);				
			} catch (FileNotFoundException e) {
				// On API level 19 and later, a file that cannot be opened is explained with a
				// storage-access message. Older versions show the generic exception dialog.
				if (Build.VERSION.SDK_INT >= 19)
	            {
					MiscGui.showTextBlock(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.saveFailedTitle), AE5MobileActivity.m_activity.getString(StringIds.storageAccessMessage));
	            }
				else
					MiscGui.ShowException("in save project", e, true);
			} catch (IOException e) {
				MiscGui.ShowException("in save project", e, true);
			}
			catch(Exception e)
			{
				MiscGui.ShowException("Error storing project!", e, true);
			}
		}
		catch(ParserConfigurationException e){
			MiscGui.ShowException("in save project", e, true);
		}
		catch(RuntimeException e)
		{
			// Catches the path and write-access RuntimeExceptions thrown above and shows their
			// text as a plain message.
			MiscGui.DoMessage(e.getMessage());
		}
		catch(Exception e)
		{
			MiscGui.ShowException("in save project", e, true);
		}
		
		return returnValue;
	}
	
	/**
	 * Reads the auto-save interval in minutes from the string preference AutoSavePeriod. A missing
	 * key or text that does not parse gives 3, and a stored "10" gives 10. A value of zero or less
	 * turns auto-saving off in autoSave.
	 */
	private static int getAutoSavePeriod()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
		boolean contains = prefs.contains("AutoSavePeriod");
		if (!contains)
			return 3;
		
		String period = prefs.getString("AutoSavePeriod", "3");
		int periodInt;
		try
		{
			periodInt = Integer.parseInt(period);
		}
		catch(Exception e)
		{
			periodInt = 3;
		}
		
		return periodInt;
	}
	
	/**
	 * Writes a rotating backup of the project once the configured interval has passed since the
	 * last attempt. Every other call returns without doing anything. Errors are only logged, so a
	 * caller can invoke this as often as it likes.
	 */
	public static void autoSave()
	{

		try
		{			
			// Saving is skipped during playback, during a project load and during an export.
			if (AudioEngineApi.getCurrentProject().getTransport().isPlaying())
				return;  // do not auto save while playing!
			
			if (isLoadingProject)
				return;
			
			if (AppHolder.host.isExporting())
				return; // do not auto save while exporting
			
			// determine if we have to auto save
			int autoSavePeriodMinutes = getAutoSavePeriod();
			
			// use milliseconds for comparison
			long autoSavePeriod = autoSavePeriodMinutes * 60 * 1000;
			
			if (autoSavePeriod <= 0)
				return; // turned off
			
			long time = java.lang.System.currentTimeMillis();
			long timeDiff = time - lastAutoSaveTime;
			
			// The interval is counted from the last attempt, not from the last successful write.
			if (timeDiff < autoSavePeriod)
				return; // not time to store yet
									
			// find last auto store file
			File filesDirFile = new File(GlobalSession.getInstance().getProjectDirectory());
			// Only the files accepted by AutosaveFileFilter in the project directory are
			// candidates when choosing the next slot.
			File[] fileList = filesDirFile.listFiles(new AutosaveFileFilter());									
						
			long newestFile=0;
			int lastIndex=-1;
			
			if (fileList != null && fileList.length>0)
			{						
				File newestAutoSave = null;
				// The newest candidate is the one with the largest lastModified time. Its slot
				// digit decides which slot is written next.
				for (int i=0;i<fileList.length;i++)
				{										
					File fr = fileList[i];
					if (fr.lastModified() > newestFile)
					{						
						newestFile = fr.lastModified();
						newestAutoSave = fr;
					}
				}
				
				// the digit after "Autosave" in the file name
				if (newestFile > 0 && newestAutoSave != null)
					lastIndex = Misc.getFileName(newestAutoSave.getAbsolutePath()).charAt(8)-'0';
			}
			
			// increment
			lastIndex++;
			// After incrementing, the modulo wraps the slot: with no autosave file -1 becomes 0
			// (Autosave0.prj), and 4 becomes 0 again, so at most five backups exist. Java's %
			// keeps the sign, so a name with '.' in that position gives -2, then -1, which fails
			// the range check below.
			lastIndex%=5; // keep it within bounds
			
			// A negative slot is logged and no file is written.
			if (lastIndex>=0 && lastIndex<=4)
			{								
				// save
				File file = new File(GlobalSession.getInstance().getProjectDirectory(), "Autosave"+lastIndex+".prj");
			   
				AE5MobileActivity.appendLog("Auto-save as "+file.getAbsolutePath());
				
				new AE5ProjectIO();
				
				// The timestamp is set before writing, so a failed write is not retried until a
				// full interval has passed.
				lastAutoSaveTime = java.lang.System.currentTimeMillis();
				// The auto-saved message appears only when writeProjectFile reports success, which
				// includes the case of a project with no tracks.
				if (AE5ProjectIO.writeProjectFile(file.getAbsolutePath(), true, false))
					MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.autoSavedMessage));
			}
			else
			{
				Log.e("eXtream", "Error auto-saving: lastIndex was"+lastIndex);
				return;
			}
			
		}
		catch(Exception e)
		{		
			Log.e("eXtream", "Exception in auto-save! "+e);
			AE5MobileActivity.appendLog("Exception in auto-save! "+e);
		}
	}
	
	/**
	 * Records the given path under the LastUsedProject key in the default shared preferences.
	 */
	static void storeLastUsedProject(String i_filename) {
		// Store last loaded project to preferences
		try 
		{
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);							    							
		    SharedPreferences.Editor editor = sharedPref.edit();		    
		    editor.putString("LastUsedProject", i_filename);		    		    
		    // commit writes synchronously, so the value is stored by the time this returns. A
		    // failure is only logged.
		    editor.commit();
		}
		catch(Exception e)
		{
			Log.e("eXtream", "Exception in storing LastSavedProject in prefs!");
		}
	}

	/**
	 * Walks the project's linked list of samples through getFirstSample and getNext, writing one
	 * Sample element per entry. Each has its path relative to the project when possible and its
	 * OrigOffsetFrames, which loadSampleList reads back.
	 */
	private static Node createSampleList(Document doc) {
		Element result = doc.createElement("SampleList");
		
		Sample s = AudioEngineApi.getCurrentProject().getFirstSample();
		while (s != null)
		{
			Element sampleElement = doc.createElement("Sample");
			
			String absPath = s.getFileName().getFullPathAndName();			
			sampleElement.setAttribute("Name",toProjectSampleName(GlobalSession.getInstance().getProjectDirectory(), absPath));
			sampleElement.setAttribute("OrigOffsetFrames", String.format((Locale)null, "%d", s.getOrigOffsetFrames()));			
			
			result.appendChild(sampleElement);								
			
			s = s.getNext();
		}
		
		return result;
	}

	/** Convert sample path, e.g. /storage/emulated/0/Audio Evolution Mobile/Project Name/Samples/mySample.wav
	 * to a name relative to the project's Samples folder, e.g. mySample.wav
	 * @param projectPath path of the project directory
	 * @param samplePath absolute path of the sample
	 * @return relative sample name, or the sample path if it is not inside the project
	 */
	private static String toProjectSampleName(String projectPath, String samplePath)
	{
		// Starts from the unchanged path, so a sample outside the project is stored with its
		// absolute path.
		String sampleName = new String(samplePath);
		
		String projectBasePath = new File(projectPath).getParent();
		// projectDirName is the project folder's last segment with slashes on both sides. For the
		// project path /sd/AEM/Song, the parent /sd/AEM has 7 characters, so this gives "/Song/".
		String projectDirName = String.copyValueOf(projectPath.toCharArray(), projectBasePath.length(), projectPath.length()-projectBasePath.length())+"/";
				
		// Any path that contains this segment counts as being inside the project, wherever the
		// segment appears in it.
		if (samplePath.contains(projectDirName))
		{
			// skip the project directory and "Samples/"
			int posInFile = samplePath.lastIndexOf(projectDirName) + projectDirName.length() + "Samples/".length();
			
			// The eight characters after the project folder are skipped whatever they hold. For
			// /sd/AEM/Song/Samples/kick.wav, the segment "/Song/" is found at index 7, and 7 + 6 +
			// 8 = 21, so the stored name is kick.wav.
			sampleName = String.copyValueOf(samplePath.toCharArray(), posInFile, samplePath.length() - posInFile);				
		}
		
		return sampleName;
	}
	
	// make path relative to i_to
	private static String makeRelativeTo(String i_to, String i_path)
	{
		// Strips the prefix i_to from i_path along with one leading slash. With i_to
		// /sd/SoundFonts and i_path /sd/SoundFonts/gm/piano.sf2 the result is gm/piano.sf2. A path
		// outside i_to is logged and returned unchanged, so the result is never null.
		if (!i_path.startsWith(i_to))
		{
			AE5MobileActivity.logError("MakeRelativeTo2 failed: "+i_to+", "+i_path);
			return i_path;
		}
		
		String fileName = i_path.substring(i_to.length());
		
		if (fileName.startsWith("/"))
			fileName = fileName.substring(1);
		
		return fileName;
	}
	
	/**
	 * Writes one Track element per engine track, in engine order. The 1-based Nr of each track is
	 * the same number that the global EventList uses as TrackNr.
	 */
	private static Node createTrackList(Document doc, boolean i_asTemplate) {
		Element result = doc.createElement("TrackList");
		
		for (int trackNumber = 0;trackNumber < (int)AudioEngineApi.getTracks().size();trackNumber++)
		{
			result.appendChild(createTrackNode(doc, trackNumber, i_asTemplate));										
		}
		
		AE5MobileActivity.appendLog("Stored "+AudioEngineApi.getTracks().size()+" tracks");
		
		return result;
	}

	/**
	 * Builds the element for one track. For tracks frozen with mode 1, the stored copy of the
	 * original track is returned in place of a fresh element; in every other case the current
	 * state is serialized, and for mode 2 the original is added under FrozenPart.
	 */
	static Node createTrackNode(Document doc,
			int trackNumber, boolean i_asTemplate) {
		Track track = AudioEngineApi.getTracks().get(trackNumber);
		
		if (track.isFrozen() == 1)
		{
			// if the track is frozen, simply put the copy of the original track in here
			if (track.getXMLForTrackFreeze() != null)
			{
				// The freeze XML is the standalone Document built in setTrackFrozenContent, and
				// its first child is the saved Track element.
				Document origTrackDocument = (Document)track.getXMLForTrackFreeze();
				// A DOM node can only be appended within the document that owns it, so a node from
				// another document is deep-imported. If the copy has no child, this returns null.
				if (origTrackDocument.getFirstChild() != null && origTrackDocument.getFirstChild().getOwnerDocument() != doc)
					return doc.importNode(origTrackDocument.getFirstChild(), true);
				else
					return origTrackDocument.getFirstChild();
			}
		}
		
		Element trackElement = doc.createElement("Track");											
		// Nr is 1-based. Type is the TrackType value, which loadTrack dispatches on: 0 audio, 1
		// MIDI, and 2, 4 or 5 for SF tracks.
		trackElement.setAttribute("Nr", String.format((Locale)null, "%d", trackNumber+1));
		trackElement.setAttribute("Type", String.format((Locale)null, "%d", AudioEngineApi.getTracks().get(trackNumber).getType().getValue()));			
		trackElement.setAttribute("Color", String.format((Locale)null, "%d", AudioEngineApi.getTracks().get(trackNumber).getColor()));
		
		Node trackInfoNode = createTrackInfo(doc, trackNumber);
		trackElement.appendChild(trackInfoNode);

		SFTrack sfTrack = AudioEngineApi.castToSfTrack(track, true);
		
		// Freeze attributes are written only outside templates; loadTrack ignores Frozen when
		// loading as a template.
		if (!i_asTemplate)
		{
			trackElement.setAttribute("Frozen", String.format((Locale)null, "%d", track.isFrozen()));
			trackElement.setAttribute("FreezeID", String.format((Locale)null, "%d", track.getFreezeId()));								
			
			if (sfTrack != null && sfTrack.getSFBus() != null)
			{
				// The instrument name of a frozen SF track is kept so that loadTrack can set it
				// again with setFrozenVirtualInstrumentName.
				if ((track.isFrozen() == 1) && (sfTrack.getSFBus().getVirtualInstrumentPtr() != null))
					trackElement.setAttribute("FrozenInstrumentName", sfTrack.getSFBus().getVirtualInstrumentPtr().getPresetName());
			}
		}
		
		AudioTrack audioTrack = AudioEngineApi.castToAudioTrack(track);
		MidiTrack midiTrack = AudioEngineApi.castToMidiTrack(track);
		
		// Branch order matters. An SFTrack is passed to methods that take a MidiTrack, so an SF
		// track also casts to MidiTrack, and checking sfTrack before midiTrack keeps SF tracks out
		// of the plain MIDI branch.
		if (audioTrack != null)
		{
			if (!i_asTemplate)
			{
				trackElement.setAttribute("ReferencedFrozenID", String.format((Locale)null, "%d", audioTrack.getReferencedFrozenTrackID()));
				
				// Clips are written from the track's linked list of pieces. Offsets, starts,
				// lengths and fades are in frames, and the fade-out point is counted from the end
				// of the clip.
				SamplePiece piece = audioTrack.getFirstSample();
				while (piece != null)
				{
					Element pieceElement = doc.createElement("Piece");
					
					String absPath = piece.getRef().getFileName().getFullPathAndName();
					pieceElement.setAttribute("Name",toProjectSampleName(GlobalSession.getInstance().getProjectDirectory(), absPath));
					pieceElement.setAttribute("OffsetFrames", String.format((Locale)null, "%d", piece.getOffsetFrames()));						
					pieceElement.setAttribute("StartFrames", String.format((Locale)null, "%d", piece.getBeginInSampleFrames()));
					pieceElement.setAttribute("LengthFrames", String.format((Locale)null, "%d", piece.getLengthFrames()));
					pieceElement.setAttribute("ClipVolume", String.format((Locale)null, "%f",piece.getClipVolume()));
					pieceElement.setAttribute("FadeInPointFrames", String.format((Locale)null, "%d", piece.getFadeInPointFrames()));
					pieceElement.setAttribute("FadeOutPointFrames", String.format((Locale)null, "%d", piece.getFadeOutPointFramesFromEnd()));
					
					// ClipName is written only when the clip has a name, and loadClip applies it
					// only when the attribute is not empty.
					if (piece.getName().length() > 0)
						pieceElement.setAttribute("ClipName", piece.getName());					
																
					trackElement.appendChild(pieceElement);
					
					piece = piece.getNext();
				}						
			}
			
			// The audio track's bus is written for templates too, so mixer, routing and insert
			// settings survive in a template.
			Node busNode = createBusNode(doc, audioTrack.getAudioBus());
			trackElement.appendChild(busNode);
		}
		else if (sfTrack != null)
		{
			if (!i_asTemplate)
			{			
				// createMidiEvents gets the same track through its MidiTrack cast, because region
				// access is on MidiTrack.
				Node midiEventNode = createMidiEvents(doc, midiTrack);
				if (midiEventNode != null)
					trackElement.appendChild(midiEventNode);
			}
			
			// MIDIOutputSelection is written only for SF tracks. When it is missing at load time,
			// loadTrack sets the channel filter to -1.
			Node midiOutputSelectionNode = createMidiOutputSelection(doc, midiTrack);
			if (midiOutputSelectionNode != null)
				trackElement.appendChild(midiOutputSelectionNode);
			
			Node sfBusNode = createBusNode(doc, sfTrack.getSFBus());
			
			if (sfBusNode != null)
				trackElement.appendChild(sfBusNode);
			
			// Pattern data exists only for the drum-pattern track type, so other SF tracks get no
			// DrumPatternData element.
			if (sfTrack.getType() == TrackType.SF_DRUM_PATTERN)
			{
				Node drumPatternDataNode = createDrumPatternData(doc, sfTrack);
				if (drumPatternDataNode != null)
					trackElement.appendChild(drumPatternDataNode);
			}
			
			// The SFBus element holds the sound font file, bank, preset and instrument parameters,
			// and is written even when the bus has no instrument.
			Node sfBusInfo = createSoundFontBus(doc, sfTrack.getSFBus());
			if (sfBusInfo != null)
				trackElement.appendChild(sfBusInfo);
			
			// All 40 pad velocities are stored for every SF track, whatever its type.
			Node drumPadInfo = createDrumPadData(doc, sfTrack);
			if (drumPadInfo != null)
				trackElement.appendChild(drumPadInfo);
		}
		else if (midiTrack != null)
		{
			if (!i_asTemplate)
			{			
				Node midiEventNode = createMidiEvents(doc, midiTrack);
				if (midiEventNode != null)
					trackElement.appendChild(midiEventNode);
			}						
			
			Node midiBusNode = createMidiBus(doc, midiTrack.getMidiBus());					
			if (midiBusNode != null)
				trackElement.appendChild(midiBusNode);		
		}
		
		// Frozen mode 2 keeps the current state above and adds a copy of the original track under
		// FrozenPart. loadTrack restores it with setTrackFrozenContent and type 2.
		if (track.isFrozen() == 2)
		{
			// include the xml structure of the original track
			if (track.getXMLForTrackFreeze() != null)
			{
				Document origTrackDocument = (Document)track.getXMLForTrackFreeze();
				if (origTrackDocument.getFirstChild() != null)
				{
					// The copy is nested only when it belongs to another document. A node already
					// owned by doc is not added here.
					if (origTrackDocument.getFirstChild().getOwnerDocument() != doc)
					{
						Node importedNode = doc.importNode(origTrackDocument.getFirstChild(), true);
						if (importedNode != null)
						{
							Element frozenElement = doc.createElement("FrozenPart");
							frozenElement.appendChild(importedNode);
							trackElement.appendChild(frozenElement);
						}						
					}
				}
			}
		}
		
		return trackElement;
	}		

	/**
	 * Stores the pattern's resolution and its sound-number and velocity lists as pipe-joined
	 * strings; the numbers 36, 38 and 42 become "36|38|42". An empty list gives an empty
	 * attribute, which loadDrumPatternData treats as nothing to load.
	 */
	private static Node createDrumPatternData(Document doc, SFTrack sfTrack) {
		Element element = doc.createElement("DrumPatternData");
		
		int resolution = sfTrack.getDrumPatternResolution();
		
		IntVector instrumentVelocities = sfTrack.getDrumPatternVelocities();
		
		String velocitiesString="";
		IntVector instrumentNumbers = sfTrack.getDrumPatternSoundNumbers();
		
		String numberString="";
		for (int i=0;i<instrumentNumbers.size();i++)
		{
			numberString+=Integer.toString(instrumentNumbers.get(i));
			// The separator is left out after the last item, so the list has exactly one pipe
			// fewer than it has values.
			if (i != instrumentNumbers.size() - 1)
				numberString += "|";
		}
		for (int i=0;i<instrumentVelocities.size();i++)
		{
			velocitiesString+=Integer.toString(instrumentVelocities.get(i));
			if (i != instrumentVelocities.size() - 1)
				velocitiesString += "|";
		}
		
		element.setAttribute("Resolution", Integer.toString(resolution));		
		element.setAttribute("InstrumentNumbers", numberString);
		element.setAttribute("InstrumentVelocities", velocitiesString);
		
		return element;
	}
	
    /**
     * Restores pad velocities by position: the i-th value goes to pad i. An empty or missing
     * attribute leaves the pads unchanged, and a non-numeric value throws NumberFormatException to
     * the caller.
     */
    private static void loadPadVelocities(Node node, SFTrack sfTrack)
    {
        Element element = (Element)node;
        String padVelocities = getAttributeOrDefault(element, "PadVelocities", "");
        if (padVelocities.length() > 0)
        {
            // The pipe is escaped because String.split takes a regular expression, in which an
            // unescaped | would match the empty string.
            String[] values = padVelocities.split("\\|");
            for(int i=0;i<values.length;i++)
            {
                int velocity = Integer.parseInt(values[i]);
                sfTrack.setDrumPadVelocity(i, velocity);
            }
        }
    }

	/**
	 * Always writes exactly 40 velocities for pads 0 to 39, joined by 39 pipes.
	 */
	private static Node createDrumPadData(Document doc, SFTrack sfTrack) {
		Element element = doc.createElement("DrumPadData");													
		
		String padVelocities = new String();
		for (int i=0;i<40;i++)
		{
			padVelocities += Integer.toString(sfTrack.getDrumPadVelocity(i));
			if (i != 39)
				padVelocities += "|";
		}
		
		element.setAttribute("PadVelocities", padVelocities);
		
		return element;
	}
	
	/**
	 * Writes the instrument's file, bank, preset and parameters. The file is stored relative to
	 * the sound fonts directory when it lies inside it, and as its full path otherwise.
	 */
	private static Node createSoundFontBus(Document doc, SFBus sfBus) {
		Element element = doc.createElement("SFBus");			
		
		VirtualInstrument vi = sfBus.getVirtualInstrumentPtr();
		if (vi != null)
		{
			String filePath = makeRelativeTo(SampleImporter.getSoundFontsDirectory(AE5MobileActivity.m_activity).getAbsolutePath(), vi.getInstrumentFileName());
			if (filePath != null)
				element.setAttribute("FileName", filePath);
			else
				element.setAttribute("FileName", Misc.getFileName(vi.getInstrumentFileName()));
			
			element.setAttribute("Bank", Integer.toString(vi.getBankNr()));
			element.setAttribute("Preset", Integer.toString(vi.getPresetNr()));
			
			// Parameters are stored with Name and Value, but loadSFBus matches them by position
			// only, so their order must stay stable between save and load.
			if (vi.getParms().size() > 0)
			{
				Node parmsNode = doc.createElement("Parms");
				for (int i=0;i<vi.getParms().size();i++)
				{
					Element parmElement = doc.createElement("Parm");											
					parmElement.setAttribute("Name", vi.getParms().get(i).getName());
					parmElement.setAttribute("Value", String.format((Locale)null,"%f",vi.getParms().get(i).getValue()));
					parmsNode.appendChild(parmElement);
				}
				element.appendChild(parmsNode);
			}							
		}
		
		return element;
	}

	/**
	 * Stores the display height of every track and the device binding that fits its type. Audio
	 * tracks store the input mode and channel as indices within the current input device; MIDI and
	 * SF virtual-instrument tracks store device names.
	 */
	private static Node createTrackInfo(Document doc, int trackNumber) {
		Element element = doc.createElement("TrackInfo");
		Track track = AudioEngineApi.getTracks().get(trackNumber);
		element.setAttribute("Height", String.format((Locale)null, "%d", track.getHeight()));
		
		if (track.getType() == TrackType.AUDIO)
		{
			AudioTrack audioTrack = AudioEngineApi.castToAudioTrack(track, true);
			if (audioTrack.getInputMode() != null)
			{
				AudioMode audioMode = audioTrack.getInputMode();
				try {
					// The mode is stored as its index in the current input device. Any exception,
					// such as a missing device, only drops these two attributes, and the rest of
					// the track is still saved.
					int modeNumber = GlobalSession.getInstance().getAudioDeviceManager().getCurrentInputDevice().audioInputModeToIndex(audioTrack.getInputMode());				
					if (modeNumber >= 0)
					{
						element.setAttribute("InputAudioMode", String.format((Locale)null, "%d", modeNumber));
						// The channel is stored as its index within that mode, and
						// loadAudioTrackInfo turns it back with getAudioChannelCombination.
						element.setAttribute("InputDeviceAudioChannel", String.format((Locale)null, "%d", audioMode.getIndexOfAudioChannel(audioTrack.getInputDeviceAudioChannel())));
					}
				}
				catch(Exception e)
				{
					Log.v("eXtream","Error storing input device info!");
				}
			}
		}
		else if (track.getType() == TrackType.MIDI)
		{
			MidiTrack midiTrack = AudioEngineApi.castToMidiTrack(track, true);
			if (midiTrack.getInputDevice() != null)
				element.setAttribute("InputDevice", midiTrack.getInputDevice().getName());
			if (midiTrack.getOutputDevice() != null)
				element.setAttribute("OutputDevice", midiTrack.getOutputDevice().getName());
		}
		else if (track.getType() == TrackType.SF_VIRTUAL_INSTRUMENT)
		{
			SFTrack sfTrack = AudioEngineApi.castToSfTrack(track, true);
			if (sfTrack.getInputDevice() != null)
				element.setAttribute("InputDevice", sfTrack.getInputDevice().getName());
			
			// InputMethod is "0" for the virtual keyboard and "1" otherwise, matching
			// loadMidiTrackInfo, which maps "1" to drum pads.
			element.setAttribute("InputMethod", sfTrack.getInputMethod() == InputMethod.VIRTUAL_KEYBOARD ? "0" : "1");							
		}
		
		// The channel filter and output channel modifier are written only for MIDI and SF
		// virtual-instrument tracks; on load, a track without them gets -1 for both.
		if (track.getType() == TrackType.MIDI || track.getType() == TrackType.SF_VIRTUAL_INSTRUMENT)
		{
			MidiTrack midiTrack = AudioEngineApi.castToMidiTrack(track, true);
			element.setAttribute("ChannelFilter", String.format("%d",midiTrack.getMidiChannelFilter()));
			element.setAttribute("OutputChannelModifier", String.format("%d",midiTrack.getMidiOutputChannelModifier()));
		}
			
		return element;
	}		
	
    /**
     * Stores the MIDI channel used for editing, which loadMidiChannel restores and
     * loadChannelSettings uses to match tracks.
     */
    private static Node createMidiOutputSelection(Document doc, MidiTrack midiTrack)
    {
        Element element = doc.createElement("MIDIOutputSelection");
        element.setAttribute("MIDIChannel", Integer.toString(midiTrack.getChannelNrForEditing()));

        return element;
    }

    /**
     * Writes the version-3 MIDI layout: one MidiRegion per region, with its start and length in
     * beats and its events as E children. A note is stored as a pair, with T1/M1 for its start and
     * message and T2/M2 for its end and note-off message; any other event gets a single T/M.
     * Double.toString and Integer.toString do not depend on the locale.
     */
    private static Node createMidiEvents(Document doc, MidiTrack midiTrack) 
	{
		Element midiEventsElement = doc.createElement("MIDIEvents3");											
		
		for (int i=0;i<midiTrack.getNrOfMidiRegions();i++)
		{
			MIDIEventPtrVector eventVector = midiTrack.getMidiRegion(i).getAllEvents();
			
			Element eventsElement = doc.createElement("MidiRegion");	
			
			eventsElement.setAttribute("StartBeats", Double.toString(midiTrack.getMidiRegion(i).getStartTimeBeats()));
			eventsElement.setAttribute("LengthBeats", Double.toString(midiTrack.getMidiRegion(i).getLengthBeats()));
			
			for (int j=0;j<eventVector.size();j++)
			{
				Element eventElement = doc.createElement("E");
				
				MIDIEvent event = eventVector.get(j);
				if (event.getType() == MIDIEventType.NOTE)
				{
					eventElement.setAttribute("T1", Double.toString(event.getBeats()));
					eventElement.setAttribute("M1", Integer.toString(event.getPmEvent().getMessage()));
					eventElement.setAttribute("T2", Double.toString(event.getEndBeats()));
					eventElement.setAttribute("M2", Integer.toString(event.getPmEventNoteOff().getMessage()));
				}
				else
				{
					eventElement.setAttribute("T", Double.toString(event.getBeats()));
					eventElement.setAttribute("M", Integer.toString(event.getPmEvent().getMessage()));
				}
				
				eventsElement.appendChild(eventElement);
			}
			
			midiEventsElement.appendChild(eventsElement);
		}
		
		return midiEventsElement;
	}		
	
	/**
	 * The order of the master buses defines the bus numbers: the element at index i becomes
	 * DestBusNr i+1, and on load the first Bus goes into the existing master bus.
	 */
	private static Node createMasterBusList(Document doc) {
		Element result = doc.createElement("MasterBusList");					
		
		AudioBusVector masterbuses = AudioEngineApi.getCurrentProject().getMasterBusList();
		for (int i=0;i<(int)masterbuses.size();i++)
		{
			Node busNode = createBusNode(doc, masterbuses.get(i));
			result.appendChild(busNode);
		}
		
		return result;
	}

	/**
	 * The children are written as BusInfo, EQ, optional Sends, optional Inserts and always an
	 * EventList, which may be empty.
	 */
	private static Node createBusNode(Document doc, AudioBus bus) {
		Element element = doc.createElement("Bus");
		
		element.appendChild(createBusInfo(doc, bus));											
		element.appendChild(createEqNode(doc, bus));
		Node sendsNode = createSendsNode(doc, bus);
		if (sendsNode != null)
			element.appendChild(sendsNode);
		Node insertsNode = createInsertsNode(doc, bus);
		if (insertsNode != null)
			element.appendChild(insertsNode);						
		
		Node eventList = createEventList(doc, bus);
		element.appendChild(eventList);
		
		return element;
	}		
	
	/**
	 * Writes every automation entry of every parameter on the bus as an Event with the parameter
	 * name, time and value.
	 */
	private static Node createEventList(Document doc, Bus bus) {
		Element result = doc.createElement("EventList");
		
		ParmVector pv = bus.getParmList();
		for (int i=0;i<pv.size();i++) // all groups
		{						
			// Each parameter keeps its own iteration cursor, so it is reset first; otherwise an
			// earlier walk could leave it at the end and no events would be written.
			pv.get(i).resetAutoIterator();
			while (pv.get(i).getAutoEntry() != null)
			{							
				Element eventElement = doc.createElement("Event");							
				
				AutomationEntry automationEntry = pv.get(i).getAutoEntry();
				
				eventElement.setAttribute("ParmName", pv.get(i).getName());
				eventElement.setAttribute("Time", String.format((Locale)null, "%f", automationEntry.getStartTime()));
				eventElement.setAttribute("Data", String.format((Locale)null, "%f", automationEntry.getData()));
							
				result.appendChild(eventElement);
				
				pv.get(i).incrementAutoIterator();
			}								
		}
		
		return result;
	}

	/** Load a bus event list
	 * @param busNode bus node to be loaded events for
	 * @param bus bus pojo to load event list in
	 * @return true for success
	 */
	private static boolean loadEvents(Node busNode, Bus bus)
	{
		// Reads the Event children of a bus's EventList and adds each as an automation entry to
		// the matching parameter. On an audio bus, the EQ, volume, mute and panning names map to
		// fixed parameters, and any other name is searched in the bus's parameter list. A MIDI bus
		// knows only its three Midi names. Unmatched events are logged and skipped, a malformed
		// number throws, and the result is always true.
		Node n = busNode.getFirstChild();
		
		while (n != null)
		{
			if (n.getNodeName().contentEquals("Event"))
			{
				Element eventElement = (Element)n;							
				
				String parmName = getAttributeOrDefault(eventElement, "ParmName", "");
				String time = getAttributeOrDefault(eventElement, "Time", "0.0");
				String data = getAttributeOrDefault(eventElement, "Data", "0");
				
				double timeDouble = Double.parseDouble(time);
				double dataDouble = Double.parseDouble(data);
				
				if (bus != null)
				{					
					Parm correctedParm = null;					
					
					AudioBus ab = AudioEngineApi.castToAudioBus(bus);
					MidiBus mb = AudioEngineApi.castToMidiBus(bus);
					if (ab != null)
					{
						// The six EQ names map in order to EQ parameter indices 0 to 5: Hi Gain,
						// Hi Mid Gain, Hi Mid Freq, Lo Mid Gain, Lo Mid Freq and Lo Gain.
						if (parmName.contentEquals("EQ Hi Gain"))
							correctedParm = ab.getEqParms().get(0);
						else if (parmName.contentEquals("EQ Hi Mid Gain"))							
							correctedParm = ab.getEqParms().get(1);
						else if (parmName.contentEquals("EQ Hi Mid Freq"))
							correctedParm = ab.getEqParms().get(2);
						else if (parmName.contentEquals("EQ Lo Mid Gain"))
							correctedParm = ab.getEqParms().get(3);
						else if (parmName.contentEquals("EQ Lo Mid Freq"))
							correctedParm = ab.getEqParms().get(4);
						else if (parmName.contentEquals("EQ Lo Gain"))
							correctedParm = ab.getEqParms().get(5);
						else if (parmName.contentEquals("Channel Volume"))
							correctedParm = ab.getVolume();
						else if (parmName.contentEquals("Mute"))
							correctedParm = ab.getMuteParm();
						else if (parmName.contentEquals("Panning"))
							correctedParm = ab.getPanning();
						else
						{						
							ParmVector pv = bus.getParmList();
							for (int i=0;i<pv.size();i++)
							{
								if (pv.get(i).getName().contentEquals(parmName))
								{
									correctedParm = bus.getParmList().get(i);
									break;
								}
							}																					
						}
					}
					else if (mb != null)
					{
						if (parmName.contentEquals("Midi Volume"))
							correctedParm = mb.getVolumeParm();
						else if (parmName.contentEquals("Midi Panning"))
							correctedParm = mb.getPanningParm();
						else if (parmName.contentEquals("Midi Mute"))
							correctedParm = mb.getMuteParm();					
					}
															
					if (correctedParm != null)
						correctedParm.addAutomationEntry(timeDouble, dataDouble);
					else						
						Log.v("ProjectIO", "Parm not found!");					
				}
				else						
					Log.v("ProjectIO","Bus for parm not found!");				
			}
			n = n.getNextSibling();				
		}
				
		return true;
	}

	/**
	 * Stores the bus's name, its mixer values and where its output goes. Output to another bus is
	 * stored as that bus's 1-based master-list number; output to a device is stored as the device
	 * name, resolution, mode index and channel index.
	 */
	private static Node createBusInfo(Document doc, AudioBus bus) {
		Element busInfoElement = doc.createElement("BusInfo");			
		busInfoElement.setAttribute("Name", bus.getName());
		busInfoElement.setAttribute("Volume", String.format((Locale)null, "%f", bus.getVolume().getValue()));
		busInfoElement.setAttribute("Mute", String.format((Locale)null, "%f", bus.getMuteParm().getValue()));
		busInfoElement.setAttribute("Panning", String.format((Locale)null, "%f", bus.getPanning().getValue()));
		busInfoElement.setAttribute("Solo", String.format((Locale)null, "%f", bus.getSoloParm().getValue()));
		busInfoElement.setAttribute("Arm", String.format((Locale)null, "%f", bus.getArmParm().getValue()));
		
		// The destination is found by comparing native pointers through getCPtr, because each
		// wrapper obtained from the engine is a separate Java object. A destination that is not in
		// the master list gets no DestBusNr at all.
		if (bus.getConnectedBus() != null)
		{
			for (int j=0;j<(int)AudioEngineApi.getCurrentProject().getMasterBusList().size();j++)
			{
				// we can determine the destination AudioBus based on the address of the audiobus pointer
				if (Bus.getCPtr(bus.getConnectedBus()) == Bus.getCPtr(AudioEngineApi.getCurrentProject().getMasterBusList().get(j)))
				{
					busInfoElement.setAttribute("DestBusNr", String.format((Locale)null, "%d", j+1));
					break;
				}
			}
		}
		else
		{											
			AudioDevice resultOD = GlobalSession.getInstance().getAudioDeviceManager().getCurrentOutputDevice();
			
			// Device output is written only when the bus has an output channel and the current
			// output device has a current mode.
			if ((bus.getOutputDeviceAudioChannel() != null && resultOD != null && resultOD.getCurrentOutputMode() != null))
			{
				busInfoElement.setAttribute("OutputDevice", resultOD.getName());
				busInfoElement.setAttribute("OutputResolution", String.format((Locale)null,"%d",resultOD.getCurrentOutputResolution()));
				
				// A mode that the device cannot index gives a negative number, and the
				// OutputAudioMode attribute is then left out; loadBusInfo then skips the device
				// setup for this bus.
				int modeNumber = resultOD.audioOutputModeToIndex(resultOD.getCurrentOutputMode());
				if (modeNumber >= 0)
					busInfoElement.setAttribute("OutputAudioMode", String.format((Locale)null, "%d", modeNumber));
				
				busInfoElement.setAttribute("OutputDeviceAudioChannel", String.format((Locale)null, "%d", resultOD.getCurrentOutputMode().getIndexOfAudioChannel(bus.getOutputDeviceAudioChannel())));
			}
		}
		return busInfoElement;
	}		

	/**
	 * Writes one attribute per EQ parameter, named EQ1, EQ2 and so on. loadEqSettings reads back
	 * exactly EQ1 to EQ6.
	 */
	private static Node createEqNode(Document doc, AudioBus bus) {
		Element eqElement = doc.createElement("EQ");			
		
		for (int j=0;j<(int)bus.getEqParms().size();j++)									
			eqElement.setAttribute(String.format((Locale)null, "EQ%d", j+1), String.format((Locale)null, "%f",bus.getEqParms().get(j).getValue()));
		
		return eqElement;
	}

	/**
	 * Returns null when the bus has no sends, so createBusNode adds no empty Sends element.
	 */
	private static Node createSendsNode(Document doc, AudioBus bus)
	{
		Node sendsElement = null;
		if (bus.getNrOfFxSends() > 0)
			sendsElement = doc.createElement("Sends");
		else
			return null;
		
		for (long j=0;j<(long)bus.getNrOfFxSends();j++)
		{
			Element sendElement = doc.createElement("Send");
			// A send connected to a master bus stores its 1-based number, an unconnected send
			// stores -1, and a destination outside the master list gets no attribute, which loads
			// as -1.
			AudioBus destBus = bus.getSendDestination(j);
			if (destBus != null)
			{								
				for (int k=0;k<(int)AudioEngineApi.getCurrentProject().getMasterBusList().size();k++)
				{
					// we can determine the destination AudioBus based on the address of the audiobus pointer
					if (AudioBus.getCPtr(destBus) == AudioBus.getCPtr(AudioEngineApi.getCurrentProject().getMasterBusList().get(k)))
					{
						sendElement.setAttribute("DestBusNr", String.format((Locale)null, "%d", k+1));
						break;
					}
				}
				
			}
			else
				sendElement.setAttribute("DestBusNr", "-1");
			
			sendElement.setAttribute("Volume", String.format((Locale)null, "%f", bus.getSendVolume(j)));
			sendElement.setAttribute("Pre", bus.getPreFader(j) ? "true" : "false");
			
			sendsElement.appendChild(sendElement);
		}
		
		return sendsElement;
	}

	/**
	 * Only occupied insert slots are written, and the Inserts element is created lazily on the
	 * first one, so a bus without inserts gives null. Gaps between slots are not kept, and
	 * loadInserts fills slots consecutively.
	 */
	private static Node createInsertsNode(Document doc, AudioBus bus)
	{
		Node insertsElement = null; 
		for (long j=0;j<bus.getNrOfInsertFxSlots();j++)
		{
			Insert insert = bus.getInsertFx(j);
			if (insert != null)
			{
				if (insertsElement == null) // so only add if elements exists
					insertsElement = doc.createElement("Inserts");
				
				Element insertElement = doc.createElement("Insert");
				
				// The plugin's full file path is stored with type 2, which is the only type
				// loadInserts loads.
				insertElement.setAttribute("Name", AudioEngineApi.castToBuiltInInsert(insert).getPlugInFile().getFullPathAndName());
				insertElement.setAttribute("Type", "2");
				insertElement.setAttribute("Enabled", bus.getInsertFxSlot(j).getEnabled() ? "true" : "false");
				insertElement.setAttribute("Muted", insert.getMute() ? "true" : "false");
				// Parameter values are stored without names, and loadInserts assigns them by
				// position.
				if (insert.getParms().size() > 0)
				{
					Node parmsNode = doc.createElement("Parms");
					for (int i=0;i<insert.getParms().size();i++)
					{
						Element parmElement = doc.createElement("Parm");																								
						parmElement.setAttribute("Value", String.format((Locale)null,"%f",insert.getParms().get(i).getValue()));
						parmsNode.appendChild(parmElement);
					}
					insertElement.appendChild(parmsNode);
				}
				
				insertsElement.appendChild(insertElement);
			}
		}
		
		return insertsElement;
	}

	/** Load project notes
	 * @param n the node to store notes, if any, in AudioEngine
	 * @return true for success
	 */
	static boolean loadNotes(Node n)
	{
		// Reads the Note attribute; a missing or empty note leaves the project's notes as they
		// are. The result is always true.
		Element eventElement = (Element)n;			
		String note = getAttributeOrDefault(eventElement, "Note", "");
		if (note != null && note.length() > 0)
		{
			AudioEngineApi.getCurrentProject().setProjectNotes(note);
		}					
		
		return true;
	}
	
	/**
	 * Writes every marker with its ID, time in frames and in beats, type value, visibility, lock
	 * state and name. loadLocators interprets the types 0 and 1 as punch in and out, 3 as a
	 * locator, 4 as the time marker, and 5 and 6 as the loop start and end.
	 */
	private static Node createLocatorsNode(Document doc) {
		MarkerEntryVector mev = AudioEngineApi.getCurrentProject().getMarkers().getMarkerList();
		
		Element locatorsElement = doc.createElement("Locators");
		
		for (int i=0;i<mev.size();i++)
		{
			Element locatorElement = doc.createElement("Locator");
			locatorElement.setAttribute("ID", String.format((Locale)null,"%d", mev.get(i).getID()));
			locatorElement.setAttribute("TimeFrames", String.format((Locale)null, "%d",mev.get(i).getTimeFrames()));
			locatorElement.setAttribute("TimeBeats", String.format((Locale)null, "%f",mev.get(i).getTimeBeats()));
			locatorElement.setAttribute("Type", String.format((Locale)null, "%d",mev.get(i).getType().swigValue()));
			locatorElement.setAttribute("Visible", String.format((Locale)null, "%d",(mev.get(i).getVisible() ? 1 : 0)));
			locatorElement.setAttribute("Locked", String.format((Locale)null, "%d",(mev.get(i).getLocked() ? 1 : 0)));
			locatorElement.setAttribute("Name", mev.get(i).getName());
															
			locatorsElement.appendChild(locatorElement);
		}
		
		return locatorsElement;
	}
	
	/**
	 * Collects the automation of every track bus that is not an audio bus, tagging each event with
	 * the 1-based TrackNr of its track. Automation on audio buses is already written in each bus's
	 * own EventList, so it is not repeated here.
	 */
	private static Node createGlobalEventList(Document doc) {
		Element result = doc.createElement("EventList");
		
		for (int i=0;i<AudioEngineApi.getTracks().size();i++)
		{
			Bus b = AudioEngineApi.getTracks().get(i).getBus();
			if (AudioEngineApi.castToAudioBus(b) == null)
			{			
				// process every bus except audio busses, since they were already stored
				ParmVector pv = b.getParmList();
				for (int j=0;j<pv.size();j++) // all groups
				{						
					pv.get(j).resetAutoIterator();
					while (pv.get(j).getAutoEntry() != null)
					{							
						Element eventElement = doc.createElement("Event");							
										
						AutomationEntry automationEntry = pv.get(j).getAutoEntry();
						
						eventElement.setAttribute("TrackNr", String.format((Locale)null, "%d", i+1));						
						eventElement.setAttribute("ParmName", pv.get(j).getName());
						eventElement.setAttribute("Time", String.format((Locale)null, "%f", automationEntry.getStartTime()));
						eventElement.setAttribute("Data", String.format((Locale)null, "%f", automationEntry.getData()));
									
						result.appendChild(eventElement);
						
						pv.get(j).incrementAutoIterator();
					}								
				}
			}
		}
		
		return result;
	}

	/** Loads all samples in 'sample list' in current projects
	 * @param seElement element containing the sample list
	 * @return true for success
	 */
	static boolean loadSampleList(Element seElement)
	{						
		// getElementsByTagName with "*" returns every descendant element in document order, so
		// Sample elements are found even when they are nested deeper.
		NodeList n = seElement.getElementsByTagName("*");
		for (int i=0;i<n.getLength();i++)		
		{
			Node scan = (Node)n.item(i);
			if (scan.getNodeName().contentEquals("Sample"))
			{
				Element sampleElement = (Element)scan;
				
				String fullname = getAttributeOrDefault(sampleElement, "Name", "");
				// OrigOffsetFrames is preferred, then OrigOffset, and 0 when neither is present.
				String originalOffset = getAttributeOrDefault(sampleElement, "OrigOffsetFrames", getAttributeOrDefault(sampleElement, "OrigOffset", "0"));
				
				fullname = resolveSamplePath(fullname);
				long originalOffsetLong = Long.parseLong(originalOffset);
				
				// A sample that fails to load is only logged. The loop continues and the method
				// still returns true.
				if (!AudioEngineApi.tryToLoadSample(fullname, originalOffsetLong))
				{
					AE5MobileActivity.logError("Failed to load sample2 in LoadSampleList");      
				}
			}
			
		}		
		
		return true;
	}

	/**
	 * Turns a stored sample name into a path. A path that exists is used as it is; otherwise the
	 * file is looked for by its file name in the current project's Samples folder. Both
	 * "Samples/kick.wav" and "kick.wav" become <projectDirectory>/Samples/kick.wav, and the result
	 * is returned even if that file is also missing.
	 */
	private static String resolveSamplePath(String i_sampleName)
	{
		String fullname = new String(normalizePathSeparators(i_sampleName));
		
		// check if it exists						
		File checkFile = new File(fullname);
		if (!checkFile.exists())
		{
			// if not just add dir path to current project so it is in the same project
			
			// remove 'Samples' from beginning of path, if it exists
			if (fullname.startsWith("Samples/"))
				fullname = fullname.substring("Samples/".length());
			
			fullname = GlobalSession.getInstance().getProjectDirectory() + "/Samples/" + Misc.getFileName(fullname);
			
			checkFile = new File(fullname);
			if (!checkFile.exists())
			{
				Log.v("eXtream","File not found!");
			}
		}
		
		return fullname;
	}

	/** Loads the tracklist from xml into the DAW
	 * @param node node to a list of AE5 Tracks
	 * @param o_busMap A HashMap of AudioBus and their related destination bus index
	 * @return true for success
	 */
	static boolean loadTrackList(Node node, HashMap<Bus, Integer> o_busMap)
	{
		// Loads every Track child in document order as a non-template track. Other children, such
		// as whitespace text nodes, are skipped.
		int numberOfTracksAdded = 0;
		Node trackNode = node.getFirstChild();
		while (trackNode != null)
		{
			if (trackNode.getNodeName().contentEquals("Track"))
			{
				loadTrack(trackNode, o_busMap, false);
									
				numberOfTracksAdded++;
				if (numberOfTracksAdded >= 3)
				{					
					ComponentHost host = AppHolder.host;
				}
							
			}
			
			trackNode = trackNode.getNextSibling();
		}
		
		return true;
	}

	/** Add a single track (of all types) represented in i_trackNode to the project. 
	 * @param o_busMap keeps the mapping between bus and destination bus number in a project
	 * @return true on success
	 */
	static boolean loadTrack(Node i_trackNode, HashMap<Bus, Integer> o_busMap, boolean i_asTemplate) 
	{
    	// Creates a track of the stored type at the end of the track list and fills it from the
    	// node's children. Type 0 is audio, 1 is MIDI, and 2, 4 and 5 are SF tracks; any other
    	// type adds nothing but still returns true.
    	Element trackElement = (Element)i_trackNode;
    	
    	if (!i_trackNode.getNodeName().contentEquals("Track"))
    		return true; // do nothing
    	
		String typeAttrib = getAttributeOrDefault(trackElement, "Type", "0");
		long type = Long.parseLong(typeAttrib);
		
		String colorAttrib = getAttributeOrDefault(trackElement, "Color", "0");
		int color = Integer.parseInt(colorAttrib);
		// Colors 0 to 9 are all stored as 0, the default; only values outside that range are kept.
		if (color >= 0 && color < 10)
			color = 0; // take default color for colors 0-9
					
		String frozenAttrib = getAttributeOrDefault(trackElement, "Frozen", "0");
		// In template mode, freeze data is ignored, so the track loads as an ordinary editable
		// track.
		boolean frozenTrack = i_asTemplate == false ? (Integer.parseInt(frozenAttrib) == 1) : false; // we don't want to load frozen tracks as template
		
		String frozenIDAttrib = getAttributeOrDefault(trackElement, "FreezeID", "-1");
		int frozenID = Integer.parseInt(frozenIDAttrib);		
		
		String frozenInstrumentName = getAttributeOrDefault(trackElement, "FrozenInstrumentName", "");
		
		if (type == 0) // audio tracks
		{
			String refFrozenIDAttrib = getAttributeOrDefault(trackElement, "ReferencedFrozenID", "-1");
			int refFrozenID = Integer.parseInt(refFrozenIDAttrib);
			
			// Audio tracks are added through the project directly, while MIDI and SF tracks go
			// through AddTrackCommand.
			AudioTrack at2 = AudioEngineApi.getCurrentProject().addAudioTrack();		
			at2.setColor(color);
			
			if (frozenTrack)
			{						
				// Freezing before the children are read matters, because loadBus receives
				// at2.isFrozen() and records the inserts of a frozen track as names instead of
				// loading them.
				setTrackFrozenContent(at2, frozenID, i_trackNode, 1);
			}
			
			at2.setReferencedFrozenTrackID(refFrozenID);
			
			Node audioTrackInfo = i_trackNode.getFirstChild();
			while (audioTrackInfo != null)
			{
				if (audioTrackInfo.getNodeName().contentEquals("TrackInfo"))
				{
					loadAudioTrackInfo(audioTrackInfo, at2);
				}
				
				if (audioTrackInfo.getNodeName().contentEquals("Piece"))
				{
					loadClip(audioTrackInfo, at2);
				}
				
				if (audioTrackInfo.getNodeName().contentEquals("Bus"))
				{
					loadBus(audioTrackInfo, at2.getAudioBus(), o_busMap, at2.isFrozen());
				}
				
				if (audioTrackInfo.getNodeName().contentEquals("FrozenPart"))
				{
					// Only the first Track element inside FrozenPart is stored, as freeze type 2
					// with ID -1.
					Node trackInFrozenPart = audioTrackInfo.getFirstChild();
					while (trackInFrozenPart != null)
					{
						if (trackInFrozenPart.getNodeName().contentEquals("Track"))
						{								
							setTrackFrozenContent(at2, -1, trackInFrozenPart, 2);
							break;
						}
						
						trackInFrozenPart = trackInFrozenPart.getNextSibling();
					}
				}
					
				audioTrackInfo = audioTrackInfo.getNextSibling();
			}
		}
		else if (type == 1) // Midi
		{					
			// The command inserts at the current track count, that is, at the end, so the new
			// track is taken as the last entry after Execute.
			AddTrackCommand addTrackCommand = new AddTrackCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, (int)AudioEngineApi.getTracks().size(), TrackType.MIDI, false);
			addTrackCommand.Execute(false);													
			MidiTrack mt = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get((int)(AudioEngineApi.getTracks().size()-1)), true);
			mt.setColor(color);
			
			Node eventNode = i_trackNode.getFirstChild();
			while (eventNode != null)
			{
				if (eventNode.getNodeName().contentEquals("TrackInfo"))
				{
					loadMidiTrackInfo(eventNode, mt);
				}
				
				if (eventNode.getNodeName().contentEquals("MIDIEvents3"))
				{
					loadMidiRegions(eventNode, mt);
				}
				
				if (eventNode.getNodeName().contentEquals("MidiBus"))
				{				
					// Plain MIDI tracks read their MidiBus element with loadMidiBus; the SF branch
					// below converts the same element into an audio bus instead.
					loadMidiBus(eventNode, mt.getMidiBus());
				}		
				
				eventNode = eventNode.getNextSibling();
			}						
		}
		else if (type == 2 || type == 4 || type == 5) // SFTrack 
		{
			boolean midiOutputSelectionLoaded = false;
			AddTrackCommand addTrackCommand = new AddTrackCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, (int)AudioEngineApi.getTracks().size(), TrackType.fromValue((int)type), false);																	
			addTrackCommand.Execute(false);													
			SFTrack sft = AudioEngineApi.castToSfTrack(AudioEngineApi.getTracks().get((int)(AudioEngineApi.getTracks().size()-1)), true);
			sft.setColor(color);
			
			if (frozenTrack)
			{						
				// The frozen instrument name is set only when it was stored, because an empty name
				// means the track had no instrument when it was frozen.
				setTrackFrozenContent(sft, frozenID, i_trackNode, 1);
				
				if (frozenInstrumentName.length() > 0)
				{
					sft.setFrozenVirtualInstrumentName(frozenInstrumentName);
				}
			}
			
			Node eventNode = i_trackNode.getFirstChild();
			while (eventNode != null)
			{						
				if (eventNode.getNodeName().contentEquals("TrackInfo"))
				{
					loadMidiTrackInfo(eventNode, sft);
				}
				
				if (eventNode.getNodeName().contentEquals("MIDIEvents3"))
				{
					loadMidiRegions(eventNode, sft);
					
					// A garbage-collection pass is requested after each large MIDI event list, to
					// free the Java wrappers it created.
					System.gc();
				}
				
				if (eventNode.getNodeName().contentEquals("MidiBus"))
				{				
					// A MidiBus element on an SF track has its MIDI-scale volume and panning
					// converted into the SF bus's audio parameters by loadMidiBusAsBus.
					loadMidiBusAsBus(eventNode, sft.getSFBus());
				}					
				
				if (eventNode.getNodeName().contentEquals("Bus"))
				{
					loadBus(eventNode, sft.getSFBus(), o_busMap, sft.isFrozen());
				}
				
				if (eventNode.getNodeName().contentEquals("MIDIOutputSelection"))
				{
					// The result decides the fallback below. A missing element or a channel that
					// does not parse leaves it false.
					midiOutputSelectionLoaded = loadMidiChannel(eventNode, sft);
				}
				
				if (eventNode.getNodeName().contentEquals("DrumPatternData"))
				{
					loadDrumPatternData(eventNode, sft);
				}
				
				if (eventNode.getNodeName().contentEquals("SFBus"))
				{
					loadSFBus(eventNode, sft);
				}
				
				if (eventNode.getNodeName().contentEquals("DrumPadData"))
                {
                    loadPadVelocities(eventNode, sft);
                }				
				
				eventNode = eventNode.getNextSibling();
			}
			
			// Without a valid MIDIOutputSelection the track receives on every channel, even if
			// TrackInfo supplied a ChannelFilter.
			if (!midiOutputSelectionLoaded)
				sft.setMidiChannelFilter(-1); // select all channels										
		}
		
		return true;
	}

	/**
	 * Assigns the stored sound font preset to the track's SF bus, then sets the instrument
	 * parameters by position. Nothing is done when FileName is empty, and a bank or preset that
	 * does not parse throws before anything is assigned.
	 */
	private static void loadSFBus(Node sfBusInfo, SFTrack sfTrack) 
	{
		Element busElement = (Element)sfBusInfo;
		String fileName = getAttributeOrDefault(busElement, "FileName", "");												
		String bank = getAttributeOrDefault(busElement, "Bank", "0");
		String preset = getAttributeOrDefault(busElement, "Preset", "0");
		
		int bankint = Integer.parseInt(bank);
		int presetint = Integer.parseInt(preset);
		
		if (fileName.length() > 0)
		{									
			// load soundfont
			File checkFile = new File(fileName);
			if (!checkFile.exists())
			{
				// A file that does not exist is resolved by findSoundFontFile; it may still end up
				// as a path that does not exist.
				fileName = findSoundFontFile(fileName);
			}
			
			// The preset is assigned only when a virtual instrument manager exists. The parameters
			// below then apply to whatever instrument the bus holds.
			if (GlobalSession.getInstance().getVirtualInstrumentManager() != null) {
				GlobalSession.getInstance().getVirtualInstrumentManager().assignPresetToSfBusByLocation(fileName, bankint, presetint, sfTrack.getSFBus());
			}
			
			// load parm info
			Node eventNode = sfBusInfo.getFirstChild();
			while (eventNode != null)
			{
				// Non-element children, such as whitespace text, are skipped before the name
				// check.
				if (eventNode.getNodeType() != Node.ELEMENT_NODE)
				{
					eventNode = eventNode.getNextSibling();
					continue;
				}
				
				
				if (eventNode != null && eventNode.getNodeName().contentEquals("Parms"))
				{
					Node eventParm = eventNode.getFirstChild();
					long parmCount = 0;
					
					while (eventParm != null)
					{
						if (eventParm.getNodeName().contentEquals("Parm"))
						{
							Element parmElement = (Element)eventParm;
						
							// A Parm without a Value still advances parmCount, so the positions of
							// the later values do not shift.
							if (parmElement.hasAttribute("Value"))
							{										
								String parmValue = getAttributeOrDefault(parmElement, "Value", "");
											
								double parmValueDouble = Double.parseDouble(parmValue);
								
								VirtualInstrument vi = sfTrack.getSFBus().getVirtualInstrumentPtr();
								if (vi != null)
								{
									// Values beyond the instrument's parameter count are ignored.
									if (parmCount < vi.getParms().size())
										vi.getParms().get((int)parmCount).setValue(parmValueDouble);
								}
							}
							
							parmCount++;
						}
						
						eventParm = eventParm.getNextSibling();
					}
				}
				
				eventNode = eventNode.getNextSibling();				
			}
		}					

	}

	/**
	 * Looks up a sound font in three steps. First the name is tried relative to the sound fonts
	 * directory, which is the form createSoundFontBus writes. Then the known sound font files are
	 * searched for a path ending in the same file name. Failing both, the input is returned
	 * unchanged.
	 */
	private static String findSoundFontFile(String i_fullName)
	{
		String containingFolder = SampleImporter.getSoundFontsDirectory(AE5MobileActivity.m_activity).getAbsolutePath();
		File candFile = new File(containingFolder, i_fullName);
		if (candFile.exists())
			return candFile.getAbsolutePath();
		
		// search the known sound font files for the same file name
		String baseName = Misc.getFileName(i_fullName);
		
		SampleImporter importer = SampleImporter.getInstance();
				
		ArrayList<String> fileList = importer.listSoundFontFiles(null);
		for (int i=0;i<fileList.size();i++)
		{
			// The first listed path whose end matches the base name wins, so a longer name that
			// ends with the same text can also match.
			if (fileList.get(i).endsWith(baseName))
			{
				return fileList.get(i);
			}
		}								
		
		return i_fullName;
	}

	/**
	 * Restores the pattern resolution, which defaults to 8, then the sound numbers and velocities.
	 * The sound list is cleared only when a non-empty list is stored, and velocities are set by
	 * index.
	 */
	private static void loadDrumPatternData(Node drumPatternDataNode, SFTrack sfTrack)
	{
		Element element = (Element)drumPatternDataNode;
		
		String resolution = getAttributeOrDefault(element, "Resolution", "8");
		String instrumentNumbers = getAttributeOrDefault(element, "InstrumentNumbers", "");
		String instrumentVelocities = getAttributeOrDefault(element, "InstrumentVelocities", "");
		
		int resolutionInt = Integer.parseInt(resolution);
		
		// The resolution is set before the sound list is rebuilt.
		sfTrack.setDrumPatternResolution(resolutionInt, false);
		
		if (instrumentNumbers.length() > 0)
		{
			String[] numbersTextSplit = instrumentNumbers.split("\\|");
			if (numbersTextSplit.length > 0)
			{
				sfTrack.clearDrumPatternSounds(); // clear old instruments
			}
			for (int i=0;i<numbersTextSplit.length;i++)
			{
				int instrumentNumber = Integer.parseInt(numbersTextSplit[i]);
				sfTrack.addDrumPatternSoundNumber(instrumentNumber);
			}
		}
		
		if (instrumentVelocities.length() > 0)
		{							
			String[] velocitiesTextSplit = instrumentVelocities.split("\\|");
			for (int i=0;i<velocitiesTextSplit.length;i++)
			{
				int velocity = Integer.parseInt(velocitiesTextSplit[i]);
				sfTrack.setDrumPatternVelocity(i, velocity);
			}
		}							
	}

	/**
	 * @param audioTrackInfo Node containing audio track info
	 * @param audioTrack AudioTrack to store info in 
	 * @return true for success
	 */
	private static boolean loadAudioTrackInfo(Node audioTrackInfo, AudioTrack audioTrack) 
	{
		// Height defaults to 131. The mode and channel default to -1, meaning no input binding to
		// restore.
		Element audioTrackInfoElement = (Element)audioTrackInfo;
		String height = getAttributeOrDefault(audioTrackInfoElement,"Height","131");		
		String inputAudioMode = getAttributeOrDefault(audioTrackInfoElement,"InputAudioMode","-1");
		String inputDeviceChannel = getAttributeOrDefault(audioTrackInfoElement,"InputDeviceAudioChannel","-1");
		
		// Setup input device parameters
		try {
			AEMAudioDevice aeAudioDevice = GlobalSession.getInstance().getAudioDeviceManager().getCurrentInputDevice();
			if (aeAudioDevice != null)
			{								
				int channelNumber = Integer.parseInt(inputDeviceChannel);
				// A negative channel index skips the input setup, leaving the track's input as it
				// was created.
				if (channelNumber >= 0)
				{
					int nr = Integer.parseInt(inputAudioMode);
					// The mode index is looked up on the current device, so it only refers to the
					// same mode when the device is the one the project was saved with.
					AudioMode audioMode = aeAudioDevice.getInputMode(nr);
					if (audioMode != null)
					{
						audioTrack.setInputMode(aeAudioDevice, audioMode);
						AudioChannel audioChannel = audioMode.getAudioChannelCombination(channelNumber);
						if (audioChannel != null)
						{
							audioTrack.setInputDeviceAudioChannel(audioChannel);
						}
					}
					else
					{
						Log.v("eXtream","INP: input mode not found");
					}								
				}
			}
			else
			{
				audioTrack.setInputMode(null, GlobalSession.getInstance().getAudioDeviceManager().getCurrentInputDevice().getInputMode(0));							
			}
		} catch (Exception e1) 
		{
			// Any failure during input setup is logged, and the height is still applied below.
			Log.e("eXtream", "Exception "+e1.getMessage()+" parsing input section");		        				
		}
		
		// Height is parsed outside the try, so a malformed value throws to the caller.
		audioTrack.setHeight(Integer.parseInt(height));

		return true;
	}

	/**
	 * @param midiTrackInfo Node containing MIDI track info
	 * @param sfTrack SFTrack to store info in 
	 * @return true for success
	 */
	private static boolean loadMidiTrackInfo(Node midiTrackInfo, MidiTrack sfTrack) 
	{
		// Binds input and output MIDI devices by their stored names and restores height, input
		// method, channel filter and output channel modifier. The parameter is typed MidiTrack and
		// takes both plain MIDI and SF tracks.
		Element midiTrackInfoElement = (Element)midiTrackInfo;
		String height = getAttributeOrDefault(midiTrackInfoElement,"Height","131");
		String inputDevice = getAttributeOrDefault(midiTrackInfoElement,"InputDevice","No input");
		String outputDevice = getAttributeOrDefault(midiTrackInfoElement,"OutputDevice","No output");							
		String inputMethod = getAttributeOrDefault(midiTrackInfoElement,"InputMethod","0"); // by default use virtual keyboard
		String channelFilter = getAttributeOrDefault(midiTrackInfoElement,"ChannelFilter","-1");
		String outputChannelModifier = getAttributeOrDefault(midiTrackInfoElement,"OutputChannelModifier","-1");
		
		MidiDevice inputMidiDevice = AudioEngineApi.getMidiDeviceFromName(inputDevice, true);
		MidiDevice outputMidiDevice = AudioEngineApi.getMidiDeviceFromName(outputDevice, false);
		
		// When no device has the exact name and the stored name begins with "USB IN", the first
		// input device in the list is used instead. Output works the same way with "USB OUT".
		if (inputMidiDevice == null && inputDevice.startsWith("USB IN"))
		{
			MIDIDeviceVector inputMidiDevices = AudioEngineApi.getMidiInputDeviceList();
			if (inputMidiDevices.size() > 0)
				inputMidiDevice = inputMidiDevices.get(0); // use first device if no exact can be found
		}
		if (outputMidiDevice == null && outputDevice.startsWith("USB OUT"))
		{
			MIDIDeviceVector inputMidiDevices = AudioEngineApi.getMidiOutputDeviceList();
			if (inputMidiDevices.size() > 0)
				outputMidiDevice = inputMidiDevices.get(0); // use first device if no exact can be found

		}
		
		// A name that is not found leaves the device null, which clears the binding on the track.
		sfTrack.setInputDevice(inputMidiDevice);
		sfTrack.setOutputDevice(outputMidiDevice);
		sfTrack.setHeight(Integer.parseInt(height));		
		// Only "1" selects drum pads; every other value selects the virtual keyboard.
		if (inputMethod.contentEquals("1")) // 1 = Drum pads
			sfTrack.setInputMethod(InputMethod.DRUM_PADS);
		else // 0 = Virtual keyboard
			sfTrack.setInputMethod(InputMethod.VIRTUAL_KEYBOARD);
		
		sfTrack.setMidiChannelFilter(Integer.parseInt(channelFilter));
		sfTrack.setMidiOutputChannelModifier(Integer.parseInt(outputChannelModifier));

		return true;
	}

	/**
	 * Sets the editing channel from MIDIChannel. An empty or missing attribute changes nothing and
	 * returns true; a value that does not parse returns false, so loadTrack falls back to all
	 * channels.
	 */
	private static boolean loadMidiChannel(Node node, MidiTrack midiTrack) {
		try
		{
			Element element = (Element)node;
			String midiChannel = getAttributeOrDefault(element,"MIDIChannel","");
			if (midiChannel != null && midiChannel.length() > 0)
			{
				int midiChannelNr = Integer.parseInt(midiChannel); // will crash if midi channel format incorrect
				midiTrack.setChannelNrForEditing(midiChannelNr);
			}
		}
		catch(Exception e)
		{
			Log.e("eXtream","Error parsing MIDIChannel");
			return false;
		}
		
		return true;
	}

	/** Load midi events into a midi track as a group of regions
	 * @param midiEventsNode Parsed node to midi events
	 * @param midiTrack track to load this data in
	 * @return true for success
	 */
	private static boolean loadMidiRegions(Node midiEventsNode, MidiTrack midiTrack)
	{
		// Adds one region per MidiRegion element and fills it with its E events. Three timing
		// layouts are read: Start/End in seconds, StartFrames/EndFrames in frames, and
		// StartBeats/LengthBeats in beats, all converted to a start and length in beats. A region
		// whose times do not parse is skipped with all its events.
		Node eventsNode = midiEventsNode.getFirstChild();
		while (eventsNode != null)
		{
			if (eventsNode.getNodeName().contentEquals("MidiRegion"))
			{									
				MidiRegion region = null;
				Element midiEvents = (Element)eventsNode;
				try
				{
					if (midiEvents.hasAttribute("Start")) // Old format
					{
						String start = midiEvents.getAttribute("Start");
						String end = midiEvents.getAttribute("End");
						
						double startBeats = Double.parseDouble(start);
						double endBeats = Double.parseDouble(end);
						
						// In this layout the attributes hold seconds despite the variable names,
						// and secondsToBeats turns them into beats. The length is end minus start.
						double startMeters = AudioEngineApi.secondsToBeats(startBeats);
						double endMeters = AudioEngineApi.secondsToBeats(endBeats);					
						
						region = midiTrack.addRegion(
								startMeters, 
								endMeters - startMeters, 
								AudioEngineApi.reserveMidiRegionUid());					
					}
					else if (midiEvents.hasAttribute("StartFrames")) // Version 2 format
					{
						String start = midiEvents.getAttribute("StartFrames");
						String end = midiEvents.getAttribute("EndFrames");					
						
						long startnsFrames = Long.parseLong(start);
						long endnsFrames = Long.parseLong(end);					
					
						// Frame positions are converted with the engine's MidiRegion
						// frames-to-beats function, after being narrowed to int.
						double startnsBeats = CoreJNI.MidiRegion_FramesToBeats((int)startnsFrames);
						double endnsBeats = CoreJNI.MidiRegion_FramesToBeats((int)endnsFrames);
					
						region = midiTrack.addRegion(
								startnsBeats, 
								endnsBeats - startnsBeats, 
								AudioEngineApi.reserveMidiRegionUid());				
					}
					else if (midiEvents.hasAttribute("StartBeats")) // Version 3 format
					{
						String start = midiEvents.getAttribute("StartBeats");
						String length = midiEvents.getAttribute("LengthBeats");					
						
						double startBeats = Double.parseDouble(start);
						double lengthBeats = Double.parseDouble(length);										
					
						// Version 3 needs no conversion: both values are in beats already.
						region = midiTrack.addRegion(
								startBeats, 
								lengthBeats, 
								AudioEngineApi.reserveMidiRegionUid());				
					}
					
					if (region == null)
					{
						AE5MobileActivity.appendLog("Load: region was null!");
					}
				}
				catch(Exception e)
				{
					AE5MobileActivity.appendLog("Exception parsing start/end times of midi region!");
					eventsNode = eventsNode.getNextSibling();
					continue;
				}
				
				MIDIEventPtrVector midiData = new MIDIEventPtrVector();
				Node eventNode = midiEvents.getFirstChild();
				while (eventNode != null) // process all notes and fill midiData vector
				{
					if (eventNode.getNodeName().contentEquals("E"))
					{
						MIDIEvent midiEvent;
						
						Element note = (Element)eventNode;
						// Elements with T2 are notes with a start and an end. Any other element is
						// a single event whose end is set to its start.
						if (note.hasAttribute("T2"))
						{
							String time1 = getAttributeOrDefault(note,"T1","0");
							String msg1 = getAttributeOrDefault(note,"M1","0");
							double startTime = Double.parseDouble(time1);
							int messageInt1 = Integer.parseInt(msg1);
							String time = getAttributeOrDefault(note,"T2","0");
							String msg = getAttributeOrDefault(note,"M2","0");
							double endTime = Double.parseDouble(time);
							int messageInt = Integer.parseInt(msg);
							
							PmEvent pme = new PmEvent();
							pme.setMessage(messageInt1);
							
							PmEvent pme2 = new PmEvent();
							pme2.setMessage(messageInt);				
							
							midiEvent = AudioEngineApi.newMidiEvent(pme, pme2);
											
							midiEvent.setBeats(startTime);
							midiEvent.setEndBeats(endTime);
											
							midiData.add(midiEvent);
						}
						else
						{
							String time = getAttributeOrDefault(note,"T","0");
							String msg = getAttributeOrDefault(note,"M","0");
							double timeDouble = Double.parseDouble(time);								
							int messageInt = Integer.parseInt(msg);
							
							PmEvent pme = new PmEvent();
							pme.setMessage(messageInt);							
							midiEvent = AudioEngineApi.newMidiEvent(pme);
							
							midiEvent.setBeats(timeDouble);	
							midiEvent.setEndBeats(timeDouble);
							
							midiData.add(midiEvent);
						}
					}
					
					eventNode = eventNode.getNextSibling();
				}							

				// set MIDI data to region
				region.setEventList(midiData);
				
				// Plain MIDI tracks get channel filter -1, meaning every channel, once a region
				// has been loaded; SF tracks keep theirs.
				if (AudioEngineApi.castToSfTrack(midiTrack, true) == null)
					midiTrack.setMidiChannelFilter(-1);
				
				// delete pm'events pointed to, to prevent leaking them
				for (int j=0;j<midiData.size();j++)
				{
					// The events made by newMidiEvent are freed only after setEventList has
					// received them.
					AudioEngineApi.deleteMidiEvent(midiData.get(j));					
				}
				
				System.gc();
			}
			eventsNode = eventsNode.getNextSibling();
		}
		return true;
	}
			

	/**
	 * Adds one audio clip from a Piece element. It loads or reuses the sample, then sets the
	 * clip's position, range, volume, fades and name. Two layouts are read:
	 * OffsetFrames/StartFrames/LengthFrames in frames, or the older Offset/Start/Length, which are
	 * converted with bytesToFrames once the sample is known. If the sample cannot be loaded, an
	 * error dialog is shown and the method returns false without adding a clip.
	 */
	private static boolean loadClip(Node clipNode, AudioTrack at2) {
    	Element element = (Element)clipNode;
    	
		String filename = getAttributeOrDefault(element,"Name","");
		
		String offsetFramesString;
		String startFramesString;
		String lengthFramesString;
		String clipVolumeString = "1.0";
		String fadeInString = "0";
		String fadeOutString;
		
		int format=0; // 0 = version 2; 1 = old format
		
		if (element.hasAttribute("Offset")) // Old format, converted to frames below
		{
			offsetFramesString = getAttributeOrDefault(element,"Offset","0");
			startFramesString = getAttributeOrDefault(element,"Start","0");
			lengthFramesString = getAttributeOrDefault(element,"Length","0");
			// The older layout has no fade or volume attributes, so both fades stay 0 and the
			// volume stays 1.0.
			fadeOutString = "0";
			
			format = 1;
		}
		else
		{
			offsetFramesString = getAttributeOrDefault(element,"OffsetFrames","0");
			startFramesString = getAttributeOrDefault(element,"StartFrames","0");
			lengthFramesString = getAttributeOrDefault(element,"LengthFrames","0");
			
			clipVolumeString = getAttributeOrDefault(element,"ClipVolume","1.0");
			
			fadeInString = getAttributeOrDefault(element,"FadeInPointFrames","0");
			fadeOutString = getAttributeOrDefault(element,"FadeOutPointFrames","0");						
		}
	    
	    String clipName = getAttributeOrDefault(element,"ClipName","");
	    
		long offsetFramesLong = Long.parseLong(offsetFramesString);
		long startFramesLong = Long.parseLong(startFramesString);
		long lengthFramesLong = Long.parseLong(lengthFramesString);
		
		float clipVolume = Float.parseFloat(clipVolumeString);
		int fadeInPoint = Integer.parseInt(fadeInString);
		int fadeOutPoint = Integer.parseInt(fadeOutString);		
		
		filename = resolveSamplePath(filename);
		
		Sample sample = null;
		// Paths that are not absolute are taken as relative to the project's Samples
		// folder.
		if (!new File(filename).isAbsolute())
			filename = GlobalSession.getInstance().getProjectDirectory()+"/Samples/"+filename;
		
		if (AudioEngineApi.tryToLoadSample(filename, 0))
			sample = AudioEngineApi.getSampleByFileName(filename);
		
		if (sample == null)		
		{
			MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity.getStatusBarView().getContext(), AE5MobileActivity.m_activity.getString(StringIds.sampleLoadFailedMessage));						
			return false;
		}
		
		// Old format
		if (format == 1) // convert seconds to frames
		{ 
			// The conversion needs the sample, because bytesToFrames takes it as an argument.
			offsetFramesLong = AudioEngineApi.bytesToFrames(offsetFramesLong, sample);
			startFramesLong = AudioEngineApi.bytesToFrames(startFramesLong, sample);
			lengthFramesLong = AudioEngineApi.bytesToFrames(lengthFramesLong, sample);
		}
	    
		SamplePiece samplePiece = AudioEngineApi.createSamplePiece(sample, at2.getTrackNr(), offsetFramesLong);			
		samplePiece.setBeginInSampleFrames(startFramesLong);					
		// The end frame is inclusive: a clip starting at frame 1000 with a length of 500 ends at
		// frame 1499.
		samplePiece.setEndInSampleFrames((startFramesLong + lengthFramesLong) - 1);
		
		samplePiece.setClipVolume(clipVolume);
		
		// Fades are applied only when both points are non-negative; otherwise the clip keeps its
		// default fades.
		if ((fadeInPoint >= 0) && (fadeOutPoint >= 0))
		{
			samplePiece.setFadeInPointFrames(fadeInPoint);
			samplePiece.setFadeOutPointFramesFromEnd(fadeOutPoint);
		}
		
		if (clipName != null && clipName.length() > 0)
			samplePiece.setName(clipName);
		
		at2.addSampleToTrack(samplePiece);	
		
		return true;
	}	
	
    /** get first attribute or default value 
     * @param i_node -- node containing attributes
     * @param i_attr -- attribute name to retrieve
     * @param i_default -- default value to retrieve in case attribute doesn't exist
     * @return -- Attribute value (if existing) or default value */
    private static String getAttributeOrDefault(Element i_node, String i_attr, String i_default)
    {
    	// DOM getAttribute returns an empty string for an absent attribute, so hasAttribute is
    	// used to tell a missing attribute from an empty one and return the default only for a
    	// missing one.
    	if (i_node.hasAttribute(i_attr))
    		return i_node.getAttribute(i_attr);
    	else
    		return i_default;
    }

	/** Process master bus list
	 * @param nodeMasterBusList node to be processed for bus list
	 * @param i_outputMap contains bus route info to route outputs of busses to other busses after loading all busses
	 * @return true for success
	 */
	static boolean loadMasterBusList(Node nodeMasterBusList, HashMap<Bus, Integer> i_outputMap)
	{		
		// Loads the master buses in document order. The first Bus fills the project's existing
		// master bus and each later one creates a new bus, so position i matches DestBusNr i+1.
		// When the output mode has more than two channels, any bus whose output channel is the
		// same native object as another bus's is disconnected.
		if (!nodeMasterBusList.getNodeName().contentEquals("MasterBusList"))
			return true;
		
		Node busNode = nodeMasterBusList.getFirstChild();
		
		int busNr=0;
		while (busNode != null)
		{
			if (busNode.getNodeName().contentEquals("Bus"))
			{
				if (busNr == 0)
				{
					loadBus(busNode, AudioEngineApi.getCurrentProject().getMasterBus(), i_outputMap,0);
				}
				else
				{
					// Buses are created one by one, so while bus k loads, only buses 0 to k-1 can
					// be found by getBusByIndex. A route to a later bus goes into i_outputMap.
					AudioBus bus = AudioEngineApi.getCurrentProject().createNewAudioBus(false);
					loadBus(busNode, bus, i_outputMap,0);
				}
				
				busNr++;
			}
			
			busNode = busNode.getNextSibling();
		}
		
		AudioMode am = GlobalSession.getInstance().getAudioDeviceManager().getCurrentOutputDevice().getCurrentOutputMode();
		// The duplicate check runs only for outputs with more than two channels.
		if (am != null && am.getNumberOfChannels() > 2)
		{			
			// disconnect master buses that share an output channel with another master bus
			AudioBusVector avb = AudioEngineApi.getCurrentProject().getMasterBusList();
			for (int i=0;i<avb.size();i++)
			{
				AudioBus bus1 = avb.get(i);
				AudioChannel aec1 = bus1.getOutputDeviceAudioChannel();
				if (aec1 != null)
				{								
					for (int j=0;j<avb.size();j++)
					{
						if (j==i)
							continue;
						
						AudioBus bus2 = avb.get(j);
						AudioChannel aec2 = bus2.getOutputDeviceAudioChannel();
						// Channels are compared by native pointer, so only the very same channel
						// object counts as a duplicate, not an equal one.
						if (AudioChannel.getCPtr(aec1) == AudioChannel.getCPtr(aec2))
						{
							AE5MobileActivity.logError("Found same bus! "+j);
							
							AudioBus ab = avb.get(j);
							if (ab != null)
							{
								AE5MobileActivity.logError("Disconnect!");
								
								ab.disconnect();
								MiscGui.DoMessage("Output of bus "+ab.getName()+" has been disconnected because of duplicate output!");
							}
						}
					}
				}
			}
		}
		
		return true;
	}


	/**
	 * Applies each recognised child of a Bus element to the given audio bus. A null bus returns
	 * false, and a node with another name is ignored and returns true. The frozen flag is passed
	 * on to loadInserts.
	 */
	private static boolean loadBus(Node node, AudioBus bus, HashMap<Bus, Integer> i_outputMap, int i_isFrozen)
    {
		if (bus == null)
			return false; // something went wrong		
		
		if (!node.getNodeName().contentEquals("Bus"))
			return true; // do nothing
		
		Node busInfoNode = node.getFirstChild();
		while (busInfoNode != null)
		{
			if (busInfoNode.getNodeName().contentEquals("BusInfo"))
			{
				loadBusInfo(busInfoNode, bus, i_outputMap);
			}									
			
			if (busInfoNode.getNodeName().contentEquals("EQ"))
			{
				loadEqSettings(busInfoNode, bus);
			}
			
			if (busInfoNode.getNodeName().contentEquals("Sends"))
			{
				loadSends(busInfoNode, bus);
			}						
			
			if (busInfoNode.getNodeName().contentEquals("Inserts"))
			{
				loadInserts(busInfoNode, bus, i_isFrozen);
			}
			
			if (busInfoNode.getNodeName().contentEquals("EventList"))
			{
				loadEvents(busInfoNode, bus);
			}
			
			busInfoNode = busInfoNode.getNextSibling();
		}
		return true;
	}
	
	/**
	 * Restores the bus's name, volume, mute, panning and solo, and its output. The output is
	 * either a master bus given by DestBusNr or a device channel given by the device name,
	 * resolution, mode index and channel index. Arm is not read here.
	 */
	private static boolean loadBusInfo(Node busInfoNode, AudioBus audioBus, HashMap<Bus, Integer> i_outputMap)
    {
    	Element element = (Element)busInfoNode;
		
		String name = getAttributeOrDefault(element, "Name", "");		
		String volume = getAttributeOrDefault(element, "Volume", "0.0");
		String mute = getAttributeOrDefault(element, "Mute", "0.0");
		String panning = getAttributeOrDefault(element, "Panning", "0.0");
		String solo = getAttributeOrDefault(element, "Solo", "0.0");

		if (element.hasAttribute("DestBusNr"))
		{
			long destBusNrLong = Long.parseLong(getAttributeOrDefault(element, "DestBusNr", "-1"));
		    
			// DestBusNr counts from 1, so "2" becomes index 1, the second master bus. A stored -1
			// becomes -2, which getBusByIndex rejects.
			int destBusNumberCorr = (int)(destBusNrLong - 1); // destination bus counts from 1 instead of 0, so we decrement
			
			AudioBus output = AudioEngineApi.castToAudioBus(getBusByIndex(destBusNumberCorr), false);
			if (output != null)
				audioBus.connectTo(output);
			else
			{
				// A destination that is not loaded yet, or is out of range, is stored in the map
				// with its 0-based index so the caller can connect it once all buses exist.
				i_outputMap.put(audioBus, destBusNumberCorr);
			}																							
		}
		else if (element.hasAttribute("OutputDevice") && element.hasAttribute("OutputAudioMode"))
		{
			try
			{
				String deviceName = getAttributeOrDefault(element, "OutputDevice", "Android");
				String resolution = getAttributeOrDefault(element, "OutputResolution", "16");
				String outputAudioMode = getAttributeOrDefault(element, "OutputAudioMode", "0");
				String outputDeviceAudioChannel = getAttributeOrDefault(element, "OutputDeviceAudioChannel", "0");
				
				int resolutionInt =0;
				if (resolution != null) 					
					resolutionInt = Integer.parseInt(resolution);
				
				int outputAudioModeInt=0;
				if (outputAudioMode != null)
					outputAudioModeInt = Integer.parseInt(outputAudioMode);
					
				int outputDeviceAudioChannelInt=0;
				if (outputDeviceAudioChannel != null)
					outputDeviceAudioChannelInt = Integer.parseInt(outputDeviceAudioChannel);					
				
				// A device found by name becomes the current output device for the whole session.
				// The resolution, mode and channel are applied only when each one is available on
				// that device.
				AEMAudioDevice resultOD = GlobalSession.getInstance().getAudioDeviceManager().lookUpAudioDeviceByName(deviceName);
				if (resultOD != null)
				{																															
					GlobalSession.getInstance().getAudioDeviceManager().setCurrentOutputDevice(resultOD);
					
					boolean resolutionAvailable = resultOD.isOutputResolutionAvailable(resolutionInt);
					if (resolutionAvailable)
					{
						resultOD.setOutputResolution(resolutionInt);
						AudioMode am = resultOD.getOutputMode(outputAudioModeInt);
						if (am != null)
						{
							resultOD.setCurrentOutputMode(am);								
							AudioChannel ac = am.getAudioChannelCombination(outputDeviceAudioChannelInt);
							if (ac != null)
							{
								audioBus.setOutputDeviceAudioChannel(ac);								
								// The bus records the channel and is also connected to the device
								// sink on it.
								audioBus.connectToSink(resultOD, ac);														
							}
						}
					}																				
				}
			}
			catch(Exception e)
			{
				MiscGui.ShowException("in loading bus info", e, true);
			}
		}
		
		double volumeDouble = Double.parseDouble(volume);
		double panningDouble = Double.parseDouble(panning);
		
		double muteDouble = Double.parseDouble(mute);
		double soloDouble = Double.parseDouble(solo);
		
		audioBus.setName(name);
		audioBus.getVolume().setValue(volumeDouble);
		audioBus.getMuteParm().setValue(muteDouble);
		audioBus.getPanning().setValue(panningDouble);
		// Solo goes through the project's real-time solo setting, with any value above 0.5
		// counting as soloed.
		AudioEngineApi.getCurrentProject().setSoloRealTime(soloDouble > 0.5, audioBus);
		
		return true;
    }

	/**
	 * Reads exactly EQ1 to EQ6, each defaulting to 0.0, and sets EQ parameters 0 to 5. The bus
	 * must have at least six EQ parameters.
	 */
	private static boolean loadEqSettings(Node node, AudioBus bus) 
	{
    	String[] attributes = new String[6];
		for (int i=0;i<6;i++)
		{				
			attributes[i] = getAttributeOrDefault((Element)node, String.format((Locale)null, "EQ%d", i+1), "0.0"); 
		}
		
		double[] attributesDouble = new double[6];
	    for (int i=0;i<attributesDouble.length;i++)
	    {
	    	attributesDouble[i] = Double.parseDouble(attributes[i]); 
	    	bus.getEqParms().get(i).setValue(attributesDouble[i]);
	    }
		
		return true;
	}
	

	/**
	 * Restores sends in document order: send k gets the k-th Send element's volume, pre- or
	 * post-fader setting and destination.
	 */
	private static boolean loadSends(Node node, AudioBus bus) 
	{
		Node sendNode = node.getFirstChild();
		long sendIndex=0;
		while (sendNode != null)
		{
			if (sendNode.getNodeName().contentEquals("Send"))
			{
				Element sendElement = (Element)sendNode;					
				
				String destBusNrString = getAttributeOrDefault(sendElement, "DestBusNr", "-1"); 
				long destBusNrLong = Long.parseLong(destBusNrString);												
				
				String sendVolumeString = getAttributeOrDefault(sendElement, "Volume", "0.0");					
				String prefaderString = getAttributeOrDefault(sendElement, "Pre", "false");
				
				double sendVolumeDouble = Double.parseDouble(sendVolumeString);
				
				// create Send?
				if (sendIndex >= bus.getNrOfFxSends())
					bus.addFxSend();
				
				bus.setSendVolume(sendIndex,sendVolumeDouble);
				bus.setPreFader(sendIndex, prefaderString.contentEquals("true") ? true : false);
								
				// A stored -1 becomes index -2, so the send stays unconnected while its volume and
				// pre-fader setting are still applied.
				Bus sendBus = getBusByIndex((int)destBusNrLong-1);
				if (sendBus != null)
					bus.connectSendTo(sendIndex, AudioEngineApi.castToAudioBus(sendBus, true));
				
				sendIndex++;
			}
			
			sendNode = sendNode.getNextSibling();
		}
		
		return true;
	}

	/**
	 * Restores insert effects in document order into consecutive slots. For a track frozen in mode
	 * 1, only the plugin names are collected and passed to the track. In every other case the
	 * plugin library is loaded into the slot, its enabled and mute states are set, and its
	 * parameters are set by position.
	 */
	private static boolean loadInserts(Node node, AudioBus bus, int isFrozen)
	{
		Node insertNode = node.getFirstChild();
		long insertIndex=0;
		
		ArrayList<String> parsedFxz = new ArrayList<String>();
					
		while (insertNode != null)
		{
			if (insertNode.getNodeName().contentEquals("Insert"))
			{
				Element insertElement = (Element)insertNode;					
				
				String enabled = getAttributeOrDefault(insertElement, "Enabled", "false");
				
				String typeString = getAttributeOrDefault(insertElement, "Type", "2"); 
				
				String muted = getAttributeOrDefault(insertElement, "Muted", "false");
    			
    			long type = Long.parseLong(typeString);									
    			
    			// unknown types are treated as 0
    			if (type < 0 || type > 3)
    				type = 0;
    			
				boolean success=false;
				// The index is incremented before use, so the current slot is insertIndex-1. A
				// slot is added when the index goes past the bus's current count.
				insertIndex++;
				
				if (insertIndex > bus.getNrOfInsertFxSlots())
					bus.addInsertFxSlot();
				
				if (type == 2)
				{									
					if (insertElement.hasAttribute("Name"))
					{
						String pluginName = getAttributeOrDefault(insertElement, "Name", "");
		    			// A name of "---" or an empty name marks an empty slot; it keeps its
		    			// index, so later inserts keep their positions.
		    			if (!pluginName.contentEquals("---") && pluginName.length() > 0)
		    			{
			    			String fileFullName = new String(pluginName);
			    			
			    			if (fileFullName.contains("AutoTune"))
			    				fileFullName = fileFullName.replace("AutoTune", "VocalTune");
			    			
			    			// hack to translate non-fullname (e.g. Lame -> libPLUGIN_Lame.so)
			    			File f = new File(fileFullName);
			    			// A stored path that does not exist is rebuilt inside the native
			    			// library directory. A bare name such as Lame becomes
			    			// <libdir>/libPLUGIN_Lame.so; an old absolute path such as
			    			// /data/app/x/lib/libPLUGIN_Echo.so keeps only /libPLUGIN_Echo.so
			    			// appended to the current library directory.
			    			if (!f.exists())
			    			{
			    				if (!fileFullName.endsWith(".so"))
			    					fileFullName = AE5MobileActivity.m_activity.getNativeLibraryDir()+"/"+"libPLUGIN_"+fileFullName+".so";
			    				
			    				int pos = fileFullName.lastIndexOf('/');
			    				if (pos == -1)
			    					pos = fileFullName.lastIndexOf('\\');
			    				
			    				if (pos > 5)
			    				{
			    					String s = fileFullName.substring(pos, fileFullName.length());		    					
			    					fileFullName = AE5MobileActivity.m_activity.getNativeLibraryDir()+s;
			    				}
			    				else if (pos == -1)
			    				{
			    					// it seems to be a fullname?
			    					if (fileFullName.contains("libPLUGIN_"))
			    					{		    						
			    						fileFullName = AE5MobileActivity.m_activity.getNativeLibraryDir()+"/"+fileFullName;
			    					}
			    				}
			    			}
			    			
			    			if (isFrozen == 1)
			    			{
			    				// store it for a call to the track and not for the bus!
			    				
			    				String makeItEasy = Misc.getFileName(fileFullName);
			    				// get light version of name
			    				makeItEasy = Misc.stripExtension(makeItEasy);
			    				makeItEasy = makeItEasy.replace("libPLUGIN_", "");
			    				parsedFxz.add(makeItEasy); 
			    			}
			    			else
			    			{
								fileFullName = toNativeLibraryPath(fileFullName);
								File file = new File(fileFullName);
								
								if (file.exists())
								{			
									success = bus.setInsertFx(insertIndex-1, fileFullName, InsertType.EXTREAM);
									
									if (success)
									{
										bus.enableInsertFx(enabled.contentEquals("true"),insertIndex-1);
										bus.getInsertFx(insertIndex-1).setMute(muted.contentEquals("true"));
									}
									else
									{
										// When the plugin cannot be set or its file is missing,
										// the index is decremented, so the next insert reuses this
										// slot and the saved order closes up.
										insertIndex--;									
									}
								}
								else
								{
									insertIndex--;							
								}
			    			}
		    			}
					}
				}															
				
				if (success)
				{
					// Parameters are applied only to an insert that loaded, and values beyond the
					// plugin's parameter count are ignored.
					Node parm = insertNode.getFirstChild();
					long parmIndex=0; // keeps track of number of<parm> nodes
					while (parm != null)
					{
						if (parm.getNodeType() != Node.ELEMENT_NODE)
						{
							parm = parm.getNextSibling();
							continue;
						}
						
						
						if (parm.getNodeName().contentEquals("Parms"))
						{
							Node eventParm = parm.getFirstChild();					
							while (eventParm != null)
							{
								if (eventParm.getNodeName().contentEquals("Parm"))
								{
									Element parmElement = (Element)eventParm;
								
									if (parmElement.hasAttribute("Value"))
									{										
										String parmValue = getAttributeOrDefault(parmElement, "Value", "");
													
										double parmValueDouble = Double.parseDouble(parmValue);
																							
										if (parmIndex < bus.getInsertFx(insertIndex-1).getParms().size())
											bus.getInsertFx(insertIndex-1).getParms().get((int)parmIndex).setValue(parmValueDouble);									
									}
									
									parmIndex++;
								}
								
								eventParm = eventParm.getNextSibling();
							}
						}
						
						parm = parm.getNextSibling();				
					}
				}
			}					
			
			insertNode = insertNode.getNextSibling();
		}
					
		// The owning track is found by comparing the bus's native pointer with each track's bus.
		Track track = findTrackByBus(bus);
		if (isFrozen == 1 && track != null)
		{
			// 'transfer' parsedFxz to Track
			StdStringVector v = new StdStringVector();
			for (String next : parsedFxz)
				v.add(next);
			
			if (AudioEngineApi.castToAudioTrack(track) != null)				
				AudioEngineApi.castToAudioTrack(track).setFrozenEffectNames(v);
			else if (AudioEngineApi.castToSfTrack(track, true) != null)
				AudioEngineApi.castToSfTrack(track, true).setFrozenEffectNames(v);
		}

		return true;
	}

	/** Make sure a plugin file name refers to a library in the native library directory
	 * @param i_fileName plugin file name
	 * @return the file name if it is located in the native library directory, else the same file name inside that directory
	 */
	private static String toNativeLibraryPath(String i_fileName)
	{
		// Returns the path unchanged when its canonical parent is the canonical native library
		// directory. Any other path, or one that cannot be resolved, is replaced by the same file
		// name inside that directory, so /sdcard/x/libPLUGIN_Echo.so becomes
		// <libdir>/libPLUGIN_Echo.so.
		String libraryDir = AE5MobileActivity.m_activity.getNativeLibraryDir();
		File file = new File(i_fileName);
		try
		{
			File parent = file.getCanonicalFile().getParentFile();
			if (parent != null && parent.getPath().equals(new File(libraryDir).getCanonicalPath()))
				return i_fileName;
		}
		catch (IOException e)
		{
			Log.e("eXtream", "Could not resolve plugin path " + i_fileName);
		}
		return new File(libraryDir, file.getName()).getAbsolutePath();
	}

	/** Find the track that contains AudioBus
	 * @param bus  Bus to search for
	 * @return track containing this bus, else null
	 */
	private static Track findTrackByBus(Bus bus) {
		
		// compare bus number with tracks, store in track for freezing purposes
		for (int i=0;i<AudioEngineApi.getTracks().size();i++)
		{
			// The first track whose bus has the same native pointer is returned.
			if (Bus.getCPtr(AudioEngineApi.getTracks().get(i).getBus()) == Bus.getCPtr(bus))
				return AudioEngineApi.getTracks().get(i); // let's take the first track that has this bus
		}
		
		return null;
	}

	static boolean loadProjectSettings(Node node)
	{
		// Reads every Settings attribute with a default, parses them, and applies them to the
		// project, the audio engine, the input device and the timeline zoom. A malformed number
		// throws before anything is applied.
		String[] attributes = new String[22];
		
    	Element element = (Element)node;
    	
		attributes[0] = getAttributeOrDefault(element, "Tempo", "120.0");
		attributes[1] = getAttributeOrDefault(element, "Seconds", "0.0");
		attributes[2] = getAttributeOrDefault(element, "SignatureHigh", "4");
		attributes[3] = getAttributeOrDefault(element, "SignatureLow", "4");
		attributes[4] = getAttributeOrDefault(element, "MetronomeMode", "0");					
		attributes[5] = getAttributeOrDefault(element, "MainSampleRate", "44100");
		attributes[6] = getAttributeOrDefault(element, "FileType", "WAV");
		// The recording resolution is set to the fixed value 2 on every load, whatever
		// RecResolution the file holds.
		attributes[7] = "2";
		attributes[8] = getAttributeOrDefault(element, "MetronomeVolume", "0");
		attributes[9] = getAttributeOrDefault(element, "GridOption", "1");
		attributes[10] = getAttributeOrDefault(element, "GridSize", "1");
		attributes[11] = getAttributeOrDefault(element, "CustomGridSize", "100");
		attributes[12] = getAttributeOrDefault(element, "PanType", "3");
		attributes[13] = getAttributeOrDefault(element, "BalanceType", "2");
		attributes[14] = getAttributeOrDefault(element, "InputDeviceResolution", "16");
		attributes[15] = getAttributeOrDefault(element, "Key", "0");
		attributes[16] = getAttributeOrDefault(element, "ZoomLevel", "-1");
		attributes[17] = getAttributeOrDefault(element, "PianoRollGridOption", "2");
		attributes[18] = getAttributeOrDefault(element, "PianoRollGridSize", "25");
		attributes[19] = getAttributeOrDefault(element, "CountInState", "0");
		attributes[20] = getAttributeOrDefault(element, "CountInMuteState", "1");
        attributes[21] = getAttributeOrDefault(element, "CountInTimeOption", "0");
		
		double[] attributesDouble = new double[2];
		long[] attributesLong = new long[22];
	    
	    attributesDouble[0] = Double.parseDouble(attributes[1]);	    
	    double metronomeVolume = Double.parseDouble(attributes[8]);
	    double tempo = Double.parseDouble(attributes[0]);
	    double zoomLevel = Double.parseDouble(attributes[16]);
	    
	    attributesLong[2] = Long.parseLong(attributes[2]);
	    attributesLong[3] = Long.parseLong(attributes[3]);
	    attributesLong[4] = Long.parseLong(attributes[4]);
	    attributesLong[5] = Long.parseLong(attributes[5]);	    
	    attributesLong[7] = Long.parseLong(attributes[7]);	    
	    attributesLong[9] = Long.parseLong(attributes[9]);
	    attributesLong[10] = Long.parseLong(attributes[10]);
	    attributesLong[11] = Long.parseLong(attributes[11]);
	    attributesLong[12] = Long.parseLong(attributes[12]);
	    attributesLong[13] = Long.parseLong(attributes[13]);
    	attributesLong[14] = Long.parseLong(attributes[14]);
    	attributesLong[15] = Long.parseLong(attributes[15]);
    	attributesLong[17] = Long.parseLong(attributes[17]);
    	attributesLong[18] = Long.parseLong(attributes[18]);
    	attributesLong[19] = Long.parseLong(attributes[19]);
    	attributesLong[20] = Long.parseLong(attributes[20]);
        attributesLong[21] = Long.parseLong(attributes[21]);
	    
	    AudioEngineApi.getCurrentProject().setTempo(tempo);
	    
	    AudioEngineApi.setSeconds(attributesDouble[0], false, false);
	    AudioEngineApi.setSignatureHigh((int)attributesLong[2]);
	    AudioEngineApi.setSignatureLow((int)attributesLong[3]);
	    // Any positive metronome mode is applied as 1; 0 or negative is applied as 0.
	    AudioEngineApi.setMetronomeMode(attributesLong[4] > 0 ? 1 : 0);				    
	    if (GlobalSession.getInstance().getAudioDeviceManager() != null && 
	    		(GlobalSession.getInstance().getAudioDeviceManager().getCurrentInputDevice() != null))
		{
			AEMAudioDevice rsd = GlobalSession.getInstance().getAudioDeviceManager().getCurrentInputDevice();
			// The stored sample rate is applied only when the current input device supports it;
			// otherwise the device keeps its rate.
			if (rsd != null && rsd.isSampleRateAvailable((int)attributesLong[5]))
			{
				rsd.setSampleRate((int)attributesLong[5]);					
			}
		}						    
	    
	    AudioEngineApi.setRecResolution(attributesLong[7], attributesLong[7]);
	    AudioEngineApi.setMetronomeVolume(metronomeVolume);
	    AudioEngineApi.getCurrentProject().setGridOption(GridOption.fromValue((int)attributesLong[9]));
	    AudioEngineApi.getCurrentProject().setGridSize((int)attributesLong[10]);
	    
	    AudioEngineApi.getCurrentProject().setPianoRollGridOption(GridOption.fromValue((int)attributesLong[17]));
	    AudioEngineApi.getCurrentProject().setPianoRollGridSize((int)attributesLong[18]);			  	     	    	    
	    
		// set the input device resolution to what's in the loaded file
		if (GlobalSession.getInstance().getAudioDeviceManager().getCurrentInputDevice() != null)
		{
			// Only 16, 24 or 32 bits are considered, and only when the device offers that
			// resolution.
			if (attributesLong[14] == 16 || 
				attributesLong[14] == 24 || 
				attributesLong[14] == 32)
			{
				if (GlobalSession.getInstance().getAudioDeviceManager().getCurrentInputDevice().isInputResolutionAvailable((int)attributesLong[14]))
					GlobalSession.getInstance().getAudioDeviceManager().getCurrentInputDevice().setInputResolution((int)attributesLong[14]);
			}
		}
	    
	    AudioEngineApi.setKey((int)attributesLong[15]);
	    
		// The default of -1 and any value of zero or less keep the current zoom.
		if (zoomLevel > 0)
			AE5MobileActivity.m_activity.getTimeLineDisplay().setZoomLevel(zoomLevel); // restore zoom level
		
		// count-in settings
		AudioEngineApi.getCurrentProject().setCountInState(attributesLong[19] > 0);
		AudioEngineApi.getCurrentProject().setCountInMuteState(attributesLong[20] > 0);
        AudioEngineApi.getCurrentProject().setCountInTimeOption((int)attributesLong[21]);
	    
	    return true;
	}

	/**
	 * Restores markers from Locator elements. The time in frames comes from TimeFrames, or from
	 * TimeCode in seconds, or 0. The time in beats comes from TimeBeats, or is converted from
	 * those frames. The Type attribute, defaulting to 3, picks the marker: 4 time marker, 0 punch
	 * in, 1 punch out, 3 named locator, 5 loop start, 6 loop end. Any other type is ignored.
	 */
	static boolean loadLocators(Node midiEventsNode)
	{
		Node eventsNode = midiEventsNode.getFirstChild();
		while (eventsNode != null)
		{
			if (eventsNode.getNodeName().contentEquals("Locator"))
			{								
				Element locator = (Element)eventsNode;
				
				String[] attributes = new String[8];
				
				attributes[0] = getAttributeOrDefault(locator, "ID", "0");
				attributes[1] = getAttributeOrDefault(locator, "TimeCode", "0.0");
				attributes[2] = getAttributeOrDefault(locator, "Type", "3");
				attributes[3] = getAttributeOrDefault(locator, "Visible", "1");
				attributes[4] = getAttributeOrDefault(locator, "Locked", "0");													
				attributes[5] = getAttributeOrDefault(locator, "Name", "");
				
				attributes[6] = getAttributeOrDefault(locator, "TimeFrames", "0");
				attributes[7] = getAttributeOrDefault(locator, "TimeBeats", "0.0");
				
				int timeCodeFrames = 0;
				if (locator.hasAttribute("TimeFrames"))
				{					
					timeCodeFrames = Integer.parseInt(attributes[6]);
				}
				else if (locator.hasAttribute("TimeCode"))
				{										
					// Older files store the position in seconds under TimeCode; it is converted to
					// frames and narrowed to int.
					timeCodeFrames = (int)AudioEngineApi.secondsToFrames(Double.parseDouble(attributes[1]));
				}
				
				double timeBeats = 0.0;
				if (locator.hasAttribute("TimeBeats"))
				{					
					timeBeats = Double.parseDouble(attributes[7]);
				}
				else
				{
					timeBeats = CoreJNI.MidiRegion_FramesToBeats(timeCodeFrames);				
				}										
				
				long attributesLong = Long.parseLong(attributes[2]);
				
				if (attributesLong == 4)
				{
					AudioEngineApi.getCurrentProject().getMarkers().getTimeMarker().setTime(timeCodeFrames, timeBeats);
				}
				else if (attributesLong == 0)
				{
					AudioEngineApi.getCurrentProject().getMarkers().setPunchInTime(timeCodeFrames, timeBeats);
				}
				else if (attributesLong == 1)
				{
					AudioEngineApi.getCurrentProject().getMarkers().setPunchOutTime(timeCodeFrames, timeBeats);
				}
				else if (attributesLong == 3)
				{
					int id = Integer.parseInt(attributes[0]);
					int visible = Integer.parseInt(attributes[3]);
					int locked = Integer.parseInt(attributes[4]);
					
					// Named locators are added with their frame time, visibility, ID, lock state
					// and name; the beats value is not passed for them.
					AudioEngineApi.getCurrentProject().getMarkers().addLocator(timeCodeFrames, visible == 1, id, locked == 1, attributes[5]);
				}
				else if (attributesLong == 5)
				{
					int visible = Integer.parseInt(attributes[3]);
					int locked = Integer.parseInt(attributes[4]);
					
					AudioEngineApi.getCurrentProject().getMarkers().getLoopStartMarker().setTime(timeCodeFrames, timeBeats);
					AudioEngineApi.getCurrentProject().getMarkers().getLoopStartMarker().setVisible(visible == 1);
					AudioEngineApi.getCurrentProject().getMarkers().getLoopStartMarker().setLocked(locked == 1);
				}	
				else if (attributesLong == 6)
				{
					int visible = Integer.parseInt(attributes[3]);
					int locked = Integer.parseInt(attributes[4]);
					
					AudioEngineApi.getCurrentProject().getMarkers().getLoopEndMarker().setTime(timeCodeFrames, timeBeats);
					AudioEngineApi.getCurrentProject().getMarkers().getLoopEndMarker().setVisible(visible == 1);
					AudioEngineApi.getCurrentProject().getMarkers().getLoopEndMarker().setLocked(locked == 1);
				}															
			}
			
			eventsNode = eventsNode.getNextSibling();
		}
		return true;
	}

	/**
	 * Loads the automation events of an event list into track or master buses
	 * @param node event list node
	 * @param trackNr number of the track whose events are loaded (-1==all tracks and master buses)
	 * @param i_trackIndex index of the track that receives the events when trackNr != -1
	 * @return true
	 */
	static boolean loadTrackEvents(Node node, int trackNr, int i_trackIndex)
	{
		// Adds automation events from an EventList to track or master buses. With trackNr -1,
		// every event with a valid TrackNr goes to that track's bus and every event with BusNr
		// goes to that master bus. Otherwise only events whose 0-based TrackNr equals trackNr are
		// loaded, onto the track at i_trackIndex, and BusNr events are ignored.
		Node eventNode = node.getFirstChild();
		while (eventNode != null)
		{							
			if (eventNode.getNodeName().contentEquals("Event"))
			{
				Element eventElement = (Element)eventNode;							
				
				String parmName = getAttributeOrDefault(eventElement, "ParmName", "");
				String time = getAttributeOrDefault(eventElement, "Time", "0.0");
				String data = getAttributeOrDefault(eventElement, "Data", "0");
				
				double timeDouble = Double.parseDouble(time);
				double dataDouble = Double.parseDouble(data);
				
				Bus bus = null;
				if (eventElement.hasAttribute("TrackNr"))
				{
					String trackNrString = getAttributeOrDefault(eventElement, "TrackNr", "1");
					// TrackNr is 1-based and is checked against the current track count. When
					// duplicating track index 2, events with TrackNr 3 go to the bus of the track
					// at i_trackIndex.
					int trackNumber = Integer.parseInt(trackNrString)-1; // TrackNr start to count at 1 instead of 0
					
					if (trackNumber >= 0 && trackNumber < (int)AudioEngineApi.getTracks().size())
					{
						if (trackNr == -1) // request to load for all tracks
							bus = AudioEngineApi.getTracks().get(trackNumber).getBus();
						else if (trackNumber == trackNr) // request to load only for 1 track
							bus = AudioEngineApi.getTracks().get(i_trackIndex).getBus();
					}
				}
				else if (eventElement.hasAttribute("BusNr") && trackNr == -1) // trackNr==-1 causes ONLY the bus events to be added
				{
					String busNrString = getAttributeOrDefault(eventElement, "BusNr", "1");
					int busNr = Integer.parseInt(busNrString)-1; // use bus nr					
					
					if (busNr >= 0 && busNr < (int)AudioEngineApi.getCurrentProject().getMasterBusList().size())
					{
						bus = AudioEngineApi.getCurrentProject().getMasterBusList().get(busNr);
					}
				}
				
				if (bus != null)
				{									
					AudioBus ab = AudioEngineApi.castToAudioBus(bus);
					MidiBus mb = AudioEngineApi.castToMidiBus(bus);
					
					Parm parm = null;
					// Parameter names are resolved the same way as in loadEvents.
					if (ab != null)
					{
						if (parmName.contentEquals("EQ Hi Gain"))
							parm = ab.getEqParms().get(0);
						else if (parmName.contentEquals("EQ Hi Mid Gain"))
							parm = ab.getEqParms().get(1);
						else if (parmName.contentEquals("EQ Hi Mid Freq"))
							parm = ab.getEqParms().get(2);
						else if (parmName.contentEquals("EQ Lo Mid Gain"))
							parm = ab.getEqParms().get(3);
						else if (parmName.contentEquals("EQ Lo Mid Freq"))
							parm = ab.getEqParms().get(4);
						else if (parmName.contentEquals("EQ Lo Gain"))
							parm = ab.getEqParms().get(5);
						else if (parmName.contentEquals("Channel Volume"))
							parm = ab.getVolume();
						else if (parmName.contentEquals("Mute"))
							parm = ab.getMuteParm();
						else if (parmName.contentEquals("Panning"))
							parm = ab.getPanning();
						else				
						{						
							ParmVector pv = bus.getParmList();
							for (int i=0;i<pv.size();i++)
							{
								if (pv.get(i).getName().contentEquals(parmName))
								{
									parm = bus.getParmList().get(i);
									break;
								}
							}																					
						}
					}
					else if (mb != null)
					{
						if (parmName.contentEquals("Midi Volume"))
							parm = mb.getVolumeParm();
						else if (parmName.contentEquals("Midi Panning"))
							parm = mb.getPanningParm();
						else if (parmName.contentEquals("Midi Mute"))
							parm = mb.getMuteParm();					
					}
					
					if (parm != null)
						parm.addAutomationEntry(timeDouble, dataDouble);
					else						
						Log.v("ProjectIO", "Parm not found!");					
				}
				else						
					Log.v("ProjectIO","Bus for parm not found!");				
			}
			
			eventNode = eventNode.getNextSibling();				
		}
		
		return true;		
	}

	/**
	 * Assigns a sound font preset to every SF track whose editing channel equals the Channel
	 * attribute of a ChannelSetting element. Elements that lack any of the four attributes are
	 * skipped, and one that fails to parse is logged without stopping the rest. The channel
	 * settings view is refreshed at the end.
	 */
	static boolean loadChannelSettings(Node node) {
		
		Node channelNode = node.getFirstChild();
		while (channelNode != null)
		{							
			if (channelNode.getNodeName().contentEquals("ChannelSetting"))
			{
				Element channelElement = (Element)channelNode;													
				
				String channel = getAttributeOrDefault(channelElement, "Channel", "");
				String soundFontName = getAttributeOrDefault(channelElement, "SFName", "");
				String bank = getAttributeOrDefault(channelElement, "SFBank", "");
				String prog = getAttributeOrDefault(channelElement, "SFProg", "");
			
				if (channel != null && soundFontName != null && bank != null && prog != null)
				{
					try
					{
						if (channel.length() > 0 && soundFontName.length() > 0 && bank.length() > 0 && prog.length() > 0)
						{
							int channelInt = Integer.parseInt(channel);
							int bankInt = Integer.parseInt(bank);
							int progInt = Integer.parseInt(prog);
							
							// check if it exists						
							File checkFile = new File(soundFontName);
							// A sound font path that does not exist is resolved in the same way as
							// in loadSFBus.
							if (!checkFile.exists())
							{
								soundFontName = findSoundFontFile(soundFontName);
							}
							
							for (int i=0;i<AudioEngineApi.getTracks().size();i++)
							{
								SFTrack sft = AudioEngineApi.castToSfTrack(AudioEngineApi.getTracks().get(i), true);
								if (sft != null)
								{									
									if (sft.getChannelNrForEditing() == channelInt)
									{
										GlobalSession.getInstance().getVirtualInstrumentManager().assignPresetToSfBusByLocation(soundFontName, bankInt, progInt, sft.getSFBus());
									}
								}
							}
						}
					}
					catch(Exception e)
					{
						Log.e("eXtream","Error parsing ChannelSetting!");
					}
				}
			}
			
			
			channelNode = channelNode.getNextSibling();
		}
		
		ChannelSettingsView.refresh();
		
		return true;
	}

	/** Get master bus by index
	 * @param destBusNumber
	 * @return Bus or null
	 */
	static Bus getBusByIndex(int destBusNumber) {
		// Takes a 0-based index into the master bus list and returns null for any index out of
		// range, including the negative values that a DestBusNr of 0 or -1 produces.
		if (destBusNumber >= 0 && destBusNumber < (int)AudioEngineApi.getCurrentProject().getMasterBusList().size())
		{
			return (Bus)AudioEngineApi.getCurrentProject().getMasterBusList().get(destBusNumber);
		}
		else
			return null;
	}				

	/**
	 * Writes a MidiBus element holding one MidiBusInfo, which loadMidiBus or loadMidiBusAsBus read
	 * back.
	 */
	private static Node createMidiBus(Document doc, MidiBus midiBus) {
		Element element = doc.createElement("MidiBus");
		
		element.appendChild(createMidiBusInfo(doc, midiBus));		
		
		return element;			
	}
	
	private static Node createMidiBusInfo(Document doc, MidiBus midiBus) {
		Element midiBusInfoElement = doc.createElement("MidiBusInfo");			
		midiBusInfoElement.setAttribute("Name", midiBus.getName());				
		
		midiBusInfoElement.setAttribute("Volume", String.format((Locale)null, "%f", midiBus.getVolumeParm().getValue()));
		midiBusInfoElement.setAttribute("Mute", String.format((Locale)null, "%f", midiBus.getMuteParm().getValue()));
		midiBusInfoElement.setAttribute("Panning", String.format((Locale)null, "%f", midiBus.getPanningParm().getValue()));
		midiBusInfoElement.setAttribute("Solo", String.format((Locale)null, "%f", midiBus.getSoloParm().getValue()));
		midiBusInfoElement.setAttribute("Arm", String.format((Locale)null, "%f", midiBus.getArmParm().getValue()));
		
		return midiBusInfoElement;
	}
	
    /**
     * Applies the first and any later MidiBusInfo children to the MIDI bus; a node with another
     * name is ignored.
     */
    private static boolean loadMidiBus(Node node, MidiBus midiBus)
    {
    	if (!node.getNodeName().contentEquals("MidiBus"))
    		return true; // do nothing
    	
		Node midiBusInfoNode = node.getFirstChild();
		while (midiBusInfoNode != null)
		{
			if (midiBusInfoNode.getNodeName().contentEquals("MidiBusInfo"))
			{
				loadMidiBusInfo(midiBusInfoNode, midiBus);
			}									
			
			midiBusInfoNode = midiBusInfoNode.getNextSibling();
		}
		
		return true;
    }

	private static boolean loadMidiBusInfo(Node midiBusInfoNode, MidiBus midiBus) 
	{
    	// Unlike loadBusInfo for audio buses, this also restores Arm. Solo again counts as on
    	// above 0.5.
    	Element element = (Element)midiBusInfoNode;
		
		String name = getAttributeOrDefault(element, "Name", "");		
		String volume = getAttributeOrDefault(element, "Volume", "0.0");
		String mute = getAttributeOrDefault(element, "Mute", "0.0");				
		String panning = getAttributeOrDefault(element, "Panning", "0.0");		
		String solo = getAttributeOrDefault(element, "Solo", "0.0");
		String arm = getAttributeOrDefault(element, "Arm", "0.0");
		
		double volumeDouble = Double.parseDouble(volume);
		double panningDouble = Double.parseDouble(panning);		
		double muteDouble = Double.parseDouble(mute);
		double armDouble = Double.parseDouble(arm);
		double soloDouble = Double.parseDouble(solo);
		
		midiBus.setName(name);
		midiBus.getVolumeParm().setValue(volumeDouble);
		midiBus.getMuteParm().setValue(muteDouble);
		midiBus.getPanningParm().setValue(panningDouble);
		AudioEngineApi.getCurrentProject().setSoloRealTime(soloDouble > 0.5, midiBus);
		midiBus.getArmParm().setValue(armDouble);
		
		return true;
	}

	/**
	 * Converts a stored MIDI bus into the settings of an audio bus. Only the first MidiBusInfo
	 * child is used, and the method returns false when there is none. Solo and arm are not
	 * transferred.
	 */
	private static boolean loadMidiBusAsBus(Node node, AudioBus bus)
	{
    	if (!node.getNodeName().contentEquals("MidiBus"))
    		return false; // do nothing
    	
		Node midiBusInfoNode = node.getFirstChild();
		while (midiBusInfoNode != null)
		{
			if (midiBusInfoNode.getNodeName().contentEquals("MidiBusInfo"))
			{
		    	Element element = (Element)midiBusInfoNode;
				
				String name = getAttributeOrDefault(element, "Name", "");		
				String volume = getAttributeOrDefault(element, "Volume", "0.0");
				String mute = getAttributeOrDefault(element, "Mute", "0.0");				
				String panning = getAttributeOrDefault(element, "Panning", "0.0");		
					
				double volumeDouble = Double.parseDouble(volume);
				double panningDouble = Double.parseDouble(panning);		
				double muteDouble = Double.parseDouble(mute);							
				
				// convert from 0...128 MIDI panning to -1...1 param space
				double TEMPpanning = 0;
				// Panning on the 0 to 128 scale maps linearly onto -1 to 1: 64 gives 0 (centre), 0
				// gives -1 and 127 gives about 0.984. Values of -1 or below give 0.
				if (panningDouble <= -1.0)
					TEMPpanning = 0.0;
				else 
					TEMPpanning = ((panningDouble / 128.0) * 2.0) - 1.0;
								
				// convert from 0...127 MIDI volume to bus volume param space
				double TEMPvolume = 0.0;
				// Volume is scaled from 0 to 127 down to 0 to 1 and converted to decibels, so 127
				// gives linearToDb(1.0). Values of -1 or below give 0.
				if (volumeDouble <= -1.0)
					TEMPvolume = 0.0;
				else 
					TEMPvolume = AudioEngineApi.linearToDb(volumeDouble / 127.0);
				
				bus.setName(name);
				bus.getVolume().setValue(TEMPvolume);
				bus.getMuteParm().setValue(muteDouble);
				bus.getPanning().setValue(TEMPpanning);
				
				return true;
			}				
			
			midiBusInfoNode = midiBusInfoNode.getNextSibling();
		}
		
		return false;
	}
		
	// this method will make sure 'Name' uses the separators of this platform
	private static String normalizePathSeparators(String i_name)
	{
		// Converts the separators in a stored path to those of the running platform; on Android,
		// where the separator is '/', Samples\kick.wav becomes Samples/kick.wav.
		String result = new String(i_name);
		char cs = File.separatorChar;
		if (cs == '/') {
			 // Unix
			 if (i_name.contains("\\")) {
				 result = i_name.replace("\\", "/");
			 }
		} else if (cs == '\\') {
			 // Windows
			 if (i_name.contains("/")) {
				 result = i_name.replace("/", "\\");
			 }
		}
		return result;
	}

	/**
	 * Writes the global drum pad sound numbers as Value elements with text content, one per
	 * number, in order.
	 */
	private static Node createDrumPadSoundsInfo(Document doc) {
		
		Element drumPadSoundsInfoElement = null;
		drumPadSoundsInfoElement = doc.createElement("DrumPadSoundsInfo");
		IntVector v = new IntVector(CoreJNI.SFTrack_getGlobalsDrumPadsSoundNumbers());
        for (int i=0;i<v.size();i++)
        {
        	Element valueElement = doc.createElement("Value");
        	valueElement.appendChild(doc.createTextNode(Integer.toString(v.get(i))));
        	drumPadSoundsInfoElement.appendChild(valueElement);
        }
		
		return drumPadSoundsInfoElement;
	}

	/**
	 * Saves the global drum pad sound numbers to DrumSounds.xml in the base directory, replacing
	 * any earlier file. Returns true once the stream has been closed, and false when the file
	 * cannot be prepared or opened.
	 */
	public static boolean storeDefaultDrumPadSounds()
	{
		try
		{			
			File externalFilesDir = AE5MobileActivity.getBaseDirectory(true, AE5MobileActivity.m_activity);
			
			if (!externalFilesDir.exists())
				throw new RuntimeException("Path to save to ("+externalFilesDir.getAbsolutePath()+") does not exist!");
			
	    	File drumSoundsFile = new File(externalFilesDir, "DrumSounds.xml");
	    	
	    	if (drumSoundsFile.exists())
	    	{
	    		// An existing file that cannot be written is reported before any XML is built.
	    		if (!drumSoundsFile.canWrite())
					throw new RuntimeException("Path to save to ("+drumSoundsFile.getAbsolutePath()+") is not writeable!");
	    	}    	
			
			// store
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.newDocument();	
			Element rootElement = doc.createElement("DrumSounds");
			
			doc.appendChild(rootElement);
			
			// fill
			{
				rootElement.appendChild(createDrumPadSoundsInfo(doc));
			}
			
			// write the content into xml file
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			try 
			{
			   Transformer transformer = transformerFactory.newTransformer();
			   Properties oprops = new Properties();
			   oprops.setProperty("indent", "yes");					
			   oprops.setProperty("method", "xml");			   
			   oprops.setProperty("omit-xml-declaration", "no"); 
			   oprops.setProperty("version", "1.0");			   
			   oprops.setProperty("encoding", "ISO-8859-1");   			   
			   
			   transformer.setOutputProperties(oprops);
			   
			   DOMSource domSource = new DOMSource(doc.getDocumentElement());			   
			   FileOutputStream os = new FileOutputStream(drumSoundsFile);
			   
			   StreamResult streamResult = new StreamResult(os);
			   try {
				   transformer.transform(domSource, streamResult);				   				  
			   }
			   catch(TransformerException e)
			   {
				   AE5MobileActivity.logError("TransformerException in storeDefaultDrumPadSoundNumbers");
			   }
			   os.close();
			   
			   return true;
			} 
			catch (TransformerConfigurationException e) 
			{
				AE5MobileActivity.logError("TransformerConfigurationException in storeDefaultDrumPadSoundNumbers");
				return false;
			}			
			catch(Exception e)
			{				
				AE5MobileActivity.logError("Error storing drum pad sound numbers!");
			}						
		}
		catch(Exception e)
		{
			AE5MobileActivity.logError("Exception in storeDefaultDrumPadSoundNumbers "+e.getMessage());
		}
		
		return false;
	}

	/**
	 * Loads DrumSounds.xml from the base directory if it exists. Only the first DrumPadSoundsInfo
	 * element is used, and the method returns right after it. A missing directory or file returns
	 * silently, and parse errors are printed or logged.
	 */
	public static void loadDefaultDrumPadSounds() {
		Document doc;
		Element baseElement;
	    try {

	    	File externalFilesDir = AE5MobileActivity.getBaseDirectory(true, AE5MobileActivity.m_activity);
	    	if (externalFilesDir == null)
	    		return;
	    	
			if (!externalFilesDir.exists())
				throw new RuntimeException("Path to load from ("+externalFilesDir.getAbsolutePath()+") does not exist!");
	    	    	    	   	        
	    	File drumSoundsFile = new File(externalFilesDir, "DrumSounds.xml");
	    	if (!drumSoundsFile.exists())
	    		return;
	    	
	        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
	        doc = builder.parse(drumSoundsFile);

	        if (doc == null)
	        {
	        	AE5MobileActivity.logError("Error reading file "+drumSoundsFile.getAbsolutePath());
	        	return;
	        }
	        
	        baseElement = doc.getDocumentElement();
	        
	        // A file whose root element is not DrumSounds is rejected and left unused.
	        if (baseElement == null || !baseElement.getNodeName().contentEquals("DrumSounds"))
	        {
	        	AE5MobileActivity.logError("Error with root node "+drumSoundsFile.getAbsolutePath());
	        	return;
	        }
	        
	        Node eventNode = baseElement.getFirstChild();
	        while (eventNode != null)
	        {            
	        	// Whitespace and other non-element children are skipped.
	        	if (eventNode.getNodeType() != Node.ELEMENT_NODE)
				{
	        		eventNode = eventNode.getNextSibling();
					continue;
				}
	        	
	        	Element clipElement = (Element)eventNode;
	        	
	        	if (eventNode.getNodeName().contentEquals("DrumPadSoundsInfo"))
	        	{
	        		loadDrumPadSoundsInfo(clipElement);
	        		return;	
	        	}
	        	
	        	eventNode = eventNode.getNextSibling();
	        }
	    }
	    catch(ParserConfigurationException e) {
	        e.printStackTrace();
	    }
	    catch(SAXException e)
	    {
	        e.printStackTrace();
	    }
	    catch(Exception e)	    
	    {
	    	AE5MobileActivity.logError("Exception "+e);
	        e.printStackTrace();
	    }
		
	}

	/**
	 * Collects the text of every Value element as an integer, skipping values that do not parse.
	 * The numbers are passed to the engine only when there are more than 10; with 10 or fewer, the
	 * current global drum sounds stay as they are.
	 */
	private static void loadDrumPadSoundsInfo(Element drumPadSoundsInfoNode) 
	{				
		IntVector soundNumbers = new IntVector();
		
		NodeList values = drumPadSoundsInfoNode.getElementsByTagName("Value");
		for (int i=0;i<values.getLength();i++)
		{
            Element nextRecord = (Element)values.item(i);
            
            String recordValue = nextRecord.getFirstChild().getNodeValue();
            try
            {
            	int numberValue = Integer.parseInt(recordValue);
            	soundNumbers.add(numberValue);
            }
            catch(NumberFormatException e)
            {
            	Log.e("eXtream", "NumberFormatException in loadDrumSoundsInfo " + e);
            }
		}				
		
		if (soundNumbers.size() > 10)
			CoreJNI.SFTrack_setGlobalDrumSounds(IntVector.getCPtr(soundNumbers), soundNumbers);
	}

	/**
	 * Copies a track by saving it to XML and loading it back as a new track at the end. The track
	 * node and the global event list are written to the private file TempTrack.xml, parsed again
	 * and loaded with loadTrackList. Then loadTrackEvents copies the source track's non-audio
	 * automation onto the new last track. A parse failure returns false; other exceptions are
	 * logged, and true is returned.
	 */
	public static boolean duplicateTrack(int trackNumber) 
	{
		try
		{
			ComponentHost host = AppHolder.host;
		
			// store track number #trackNumber to a temp file
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.newDocument();	
			Element rootElement = doc.createElement("AE5Project");			
			rootElement.setAttribute("Version", "1");
			
			doc.appendChild(rootElement);
			
			// fill
			{
				Element trackList = doc.createElement("TrackList");									
				
				// The track is serialized in non-template mode, so clips, MIDI events and freeze
				// data are copied too.
				Node newTrack = createTrackNode(doc, trackNumber, false);
				trackList.appendChild(newTrack);
				
				rootElement.appendChild(trackList);
				// The global list holds the non-audio automation of every track, tagged by
				// TrackNr, so the filter in loadTrackEvents later picks out only the source
				// track's events.
				rootElement.appendChild(createGlobalEventList(doc));
			}
			
			// write the content into xml file
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			try 
			{
			   Transformer transformer = transformerFactory.newTransformer();
			   Properties oprops = new Properties();
			   oprops.setProperty("indent", "yes");					
			   oprops.setProperty("method", "xml");			   
			   oprops.setProperty("omit-xml-declaration", "no"); 
			   oprops.setProperty("version", "1.0");			   
			   oprops.setProperty("encoding", "ISO-8859-1");   			   
			   
			   transformer.setOutputProperties(oprops);
			   
			   DOMSource domSource = new DOMSource(doc.getDocumentElement());			   
			   FileOutputStream os;			   											
					// The file is opened in app-private storage and replaced each time with
					// MODE_PRIVATE.
					os = AE5MobileActivity.m_activity.openFileOutput("TempTrack.xml", Context.MODE_PRIVATE);
				
			   StreamResult streamResult = new StreamResult(os);			   
			   try {
				   transformer.transform(domSource, streamResult);	
			   }
			   catch(TransformerException e)
			   {
				   MiscGui.ShowException("in duplicateTrack", e, true);
			   }
			   os.close();
			} 
			catch(Exception e)
			{
				MiscGui.ShowException("Error in duplicateTrack!", e, true);
			}
			
			// load the xml file again
	        DocumentBuilder builder;	   	        
			builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
	        FileInputStream openFileInput = AE5MobileActivity.m_activity.openFileInput("TempTrack.xml");							
	        try {
	            doc = builder.parse(openFileInput);
	        } catch (Exception e) {
	        	Log.e("eXtream","Error?");
	        	
	        	if (openFileInput != null)
	        		openFileInput.close();
	        	
	        	return false;
	        }
	        
	        if (doc == null)
	        {
	        	Log.e("eXtream","Error2");
	        	if (openFileInput != null)
	        		openFileInput.close();
	        	
	        	return false;
	        }
	        
	        Element baseElement = doc.getDocumentElement();
	        
	        Node eventNode = baseElement.getFirstChild();
	        HashMap<Bus, Integer> outputMap = new HashMap<Bus, Integer>();
	        while (eventNode != null)
	        {            
	        	if (eventNode.getNodeType() != Node.ELEMENT_NODE)
				{
	        		eventNode = eventNode.getNextSibling();
					continue;
				}
	        	
	        	if (eventNode.getNodeName().contentEquals("TrackList"))
	    		{
	            	// do full loadTrackList, since it is very few busses anyway
	            	loadTrackList(eventNode, outputMap);	            	
	    		}		
	        	else if (eventNode.getNodeName().contentEquals("EventList"))
	        	{
	        		// loadTrackEvents in the second loaded track
	        		if (AudioEngineApi.getTracks().size() > 1)
	        			loadTrackEvents(eventNode, trackNumber, (int)(AudioEngineApi.getTracks().size()-1));				
	        	}
	            
	        	eventNode = eventNode.getNextSibling();
	        }
			
			openFileInput.close();
		}
		catch(Exception e)
		{
			AE5MobileActivity.logError("Exception in duplicateTrack "+e);
		}
		
		return true;
	}

	/**
	 * Copies the given node deeply into a new standalone Document and stores that on the track as
	 * its freeze data. Type 1 stores the whole track element, and createTrackNode later writes it
	 * back in place of the track; type 2 stores the FrozenPart copy of the original. A failure is
	 * only logged, and the track stays unfrozen.
	 */
	private static void setTrackFrozenContent(Track i_Track, int i_frozenID, Node i_freezeNode, int i_frozenType)
	{
		try 
	    {
			DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();		    
			Document doc = docBuilder.newDocument();
			// importNode is needed because a node can only be appended to the document that owns
			// it. The deep copy does not depend on the document being parsed.
			Node importedNode = doc.importNode(i_freezeNode, true);
		    doc.appendChild(importedNode);

		    i_Track.setFrozen(i_frozenID, doc, i_frozenType);
		    			
	    } catch (Exception e) {
	        AE5MobileActivity.logError("Exception in callSetTrackFrozen "+e);
	    }
	}

}
