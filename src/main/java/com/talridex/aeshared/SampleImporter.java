/*
 * Imports files the user picks into the current project: MIDI files become MIDI regions and
 * tracks, and audio files are placed on the timeline as samples. importSample is the entry point;
 * it sorts MIDI from audio, checks that the file exists and is not empty, and hands audio either
 * to a conversion task, to CopyFileTask, or to importWithRateCheck and then importAudioFile. A
 * batch is passed along as the fileNames list and fileIndex, and after a successful import the
 * next entry is started through queueNextImport. The reflection helpers wrap MediaExtractor and
 * MediaCodec calls for the conversion path, and the SoundFont helpers find the SoundFont folder,
 * pick a default file and ask about downloading when none exist.
 */
package com.talridex.aeshared;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Method;

/**
 * The import steps are static. The single instance exists for listSoundFontFiles, which hands
 * itself to SoundFontFileFilter.
 */
public final class SampleImporter extends Thread
{
    /**
     * The one shared instance, created by getInstance on first use and then reused.
     */
    private static SampleImporter instance = null;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private SampleImporter() {}

    /**
     * Returns the stored instance, creating it on the first call; every later call returns that
     * same object.
     */
    public static SampleImporter getInstance()
    {
        if (instance != null)
            return instance;
        instance = new SampleImporter();
        return instance;
    }

    /**
     * Starts the entry after fileIndex, or does nothing for the last one; for a list of 3 and
     * fileIndex 2, 2 + 1 < 3 fails and the batch ends.
     */
    static void queueNextImport(final boolean overwrite, final java.util.ArrayList<String> fileNames, final int fileIndex)
    {
        if (fileIndex + 1 < fileNames.size())
        {
            // runOnUiThread runs at once when already on the UI thread and posts otherwise, so the
            // next importSample always runs on the UI thread even when this is called from a
            // worker thread.
            AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
                public void run() {
                    SampleImporter.importSample(fileNames.get(fileIndex + 1), overwrite, fileNames, fileIndex + 1);
                }
            });
        }
    }

    /**
     * Routes one file: MIDI goes to the MIDI path, audio is validated and then converted, copied
     * into the project's Samples folder, or imported where it lies; fileNames and fileIndex are
     * passed through so the step that finishes the import can queue the next file.
     */
    static void importSample(String absolutePath, boolean overwrite, java.util.ArrayList<String> fileNames, int fileIndex)
    {
        try {
            // Comparing the lowercased path lets .MID and .Midi match as well.
            if (absolutePath.toLowerCase().endsWith(".mid")||absolutePath.toLowerCase().endsWith(".midi"))
            {
                try
                {
                    boolean externalMidiOutput = false;
                    // With no USB audio manager, externalMidiOutput stays false and the file is
                    // treated as having no external MIDI device.
                    if (com.talridex.aenative.GlobalSession.getInstance().getUSBAudioManager()!=null)
                    {
                        externalMidiOutput = com.talridex.aenative.GlobalSession.getInstance().getUSBAudioManager().isMidiOutputDevicePresent();
                    }
                    if (!externalMidiOutput)
                    {
                        // ensureSoundFonts returns false when SoundFonts are present, and also
                        // when the folder cannot be found or listed, so the import runs with
                        // virtual instruments handled; when it returns true it has asked the user
                        // about missing SoundFonts, and nothing is imported here.
                        if (!ensureSoundFonts(false, com.talridex.aenative.TrackType.SF_VIRTUAL_INSTRUMENT)) // make sure we have SoundFonts to create an instrument in case we need to
                        {
                            importMidiFile(absolutePath, true, overwrite, fileNames, fileIndex);
                            return;
                        }
                    }
                    else
                    {
                        // With an external MIDI output the user chooses how to import, and
                        // SampleImportChoice receives the path and batch state to carry on from
                        // that answer.
                        MiscGui.askQuestion(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.midiImportQuestion), AE5MobileActivity.m_activity.getString(StringIds.midiImportFirstOption),
                                AE5MobileActivity.m_activity.getString(StringIds.midiImportSecondOption), new SampleImportChoice(absolutePath, overwrite, fileNames, fileIndex));
                    }
                }
                catch (Exception ex)
                {
                    MiscGui.ShowException("in importMIDI", ex, true); 
                }                    
                // Every MIDI path ends here, so MIDI files never reach the audio steps below.
                return;
            }

            // check whether we need to copy the file to the project directory
            boolean needToCopy = !absolutePath.contains(com.talridex.aenative.GlobalSession.getInstance().getProjectDirectory() + "/Samples");

            File origFile = new File(absolutePath);
            // The destination a copy would get: the same file name inside the project's Samples
            // folder.
            File copyFile = new File(com.talridex.aenative.GlobalSession.getInstance().getProjectDirectory() + "/Samples", origFile.getName());

            boolean rateCheckNeeded = true;

            if (origFile.exists())
            {
                // A zero-length file is refused before any conversion or copy is attempted.
                if (origFile.length() == 0)
                {
                    MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.fileIsEmpty)); 
                    return;
                }
            }
            else
            {
                MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.fileDoesNotExist)); 
                return;
            }

            boolean checkBroadcastInfo = true;

            if (origFile.exists() && origFile.length() > 0)
            {
                // Comparing canonical paths also catches the same file reached through another
                // path spelling, which the substring test above can miss.
                if (origFile.getCanonicalPath().contentEquals(copyFile.getCanonicalPath()))
                    needToCopy = false; // already in Samples folder
                else
                {
                    // Check whether the original file is same size as the file copied already
                    if (copyFile.exists() && origFile.length() == copyFile.length())
                    {
                        // no need to copy this file again
                        needToCopy = false;
                    }
                    else if (copyFile.exists() && origFile.length() != copyFile.length())
                    {
                        // file name is same, but is not same size!
                        MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.sampleWithSameNameExists)); 
                        return;
                    }
                }

                // Files that libsndfile cannot open are converted to a .wav in the Samples folder,
                // and this method stops once the conversion has been started.
                if (!com.talridex.aenative.AudioEngineApi.canOpenWithLibSndFile(absolutePath))
                {
                    // The format can't be imported directly, so convert it to a wav file

                    String fileName = origFile.getName();
                    
                    // Without a dot there is no extension to swap for .wav, so the file is
                    // refused.
                    if (!fileName.contains("."))
                    {
                        MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.fileHasNoExtension)); 
                        return;
                    }
                    
                    // Only the last extension is replaced: "take.1.m4a" becomes "take.1.wav".
                    fileName = fileName.substring(0, fileName.lastIndexOf(".")) + ".wav";
                    File wavFile = new File(com.talridex.aenative.GlobalSession.getInstance().getProjectDirectory() + "/Samples", fileName);
                    // The test has no dot, so any path that ends in the letters mp3 takes the
                    // CopyFileAndImportRunnable route on its own thread.
                    if (absolutePath.toLowerCase().endsWith("mp3"))
                    {
                        Thread batchThread = new Thread(new CopyFileAndImportRunnable(
                                origFile, wavFile, overwrite, fileNames, fileIndex));
                        batchThread.start();
                    } else {
                        // The MediaCodec route needs API level 16; older devices only get a
                        // message.
                        if (Build.VERSION.SDK_INT >= 16) {
                            String path = wavFile.getAbsolutePath();
                            // createMediaExtractor has already shown a toast or an exception when
                            // it returns null, so returning quietly is enough.
                            Object mediaExtractor = createMediaExtractor();
                            if (mediaExtractor == null)
                                return;
                            // The task gets the source path, the target .wav path and the batch
                            // state, so that it can finish the import after converting.
                            final MediaCodecImportTask mciTask = new MediaCodecImportTask(mediaExtractor, path, absolutePath, overwrite, fileNames, fileIndex);
                            mciTask.execute();
                        } else {
                            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.conversionRequiresNewerAndroid));
                        }
                    }                                                            
                    // Both conversion routes run on their own, so control must not fall through to
                    // the copy and import steps below.
                    return;
                }
                else if (absolutePath.toLowerCase().endsWith("ogg"))
                {
                    // do conversion and update imported file path and name
                    String fileName = origFile.getName();
                    // This branch is reached when libsndfile can open the file but its path ends
                    // in ogg; it is still turned into a .wav of the same base name.
                    fileName = fileName.substring(0, fileName.lastIndexOf(".")) + ".wav";
                    File wavFile = new File(com.talridex.aenative.GlobalSession.getInstance().getProjectDirectory() + "/Samples", fileName);
                    // Unlike the mp3 route, this one uses MoveFileAndImportRunnable, again on a
                    // new thread, and passes the batch state along.
                    Thread batchThread = new Thread(new MoveFileAndImportRunnable(
                            origFile, wavFile, overwrite, fileNames, fileIndex));
                    batchThread.start();
                    return;
                }
            }
            else
            {
                MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.fileDoesNotExist)); 
                return;
            }
            
            // needToCopy is still true only for a file outside Samples that has no same-named copy
            // there; CopyFileTask gets the source and destination as a two-element array.
            if (needToCopy)
                new CopyFileTask(overwrite, copyFile, checkBroadcastInfo, fileNames, fileIndex).execute(new File[]{origFile, copyFile});
            else
            {
                // The file is already in Samples, either as the original or as an equal-size
                // earlier copy, so it is imported from copyFile without copying.
                if (rateCheckNeeded)
                    importWithRateCheck(overwrite, copyFile, checkBroadcastInfo, fileNames, fileIndex);
            }            
        }
        catch (Exception ex)
        {
            // Any exception in the audio path, such as from getCanonicalPath, is reported here and
            // ends this file's import, so the batch does not continue.
            MiscGui.ShowException("in importSample", ex, true); 
        }
    }

    /**
     * Asks which sample rate to use before the first sample of a project when the file's rate
     * differs from the session's; otherwise it imports straight away.
     */
    static void importWithRateCheck(boolean overwrite, File copyFile, boolean checkBroadcastInfo, java.util.ArrayList<String> fileNames, int fileIndex) {
        // With no open project nothing is imported and no message is shown.
        if (com.talridex.aenative.AudioEngineApi.getCurrentProject() == null)
            return;

        // The question is asked only when all three hold: the rates differ, the project has no
        // sample yet, and the rate check is enabled in settings. Once a sample exists, mismatched
        // files go straight to importAudioFile.
        if (com.talridex.aenative.AudioEngineApi.getMainSampleRate() != com.talridex.aenative.AudioEngineApi.getSampleRateOfFile(copyFile.getAbsolutePath())
                && com.talridex.aenative.AudioEngineApi.getCurrentProject().getFirstSample() == null
                && Misc.isSampleRateCheckEnabled())
        {
            // file has another sample rate than session
            MiscGui.askQuestion(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.sampleRateMismatch), String.format(AE5MobileActivity.m_activity.getString(StringIds.useFileSampleRate), com.talridex.aenative.AudioEngineApi.getSampleRateOfFile(copyFile.getAbsolutePath())),
                    String.format(AE5MobileActivity.m_activity.getString(StringIds.useSessionSampleRate), com.talridex.aenative.AudioEngineApi.getMainSampleRate()), new FinallyImportChoice(overwrite, copyFile, checkBroadcastInfo, fileNames, fileIndex)); 
        }
        else
        {            
            // reloadWorkaround is false on this direct path and is handed on to
            // convertSampleRateIfNeeded.
            importAudioFile(overwrite, copyFile, checkBroadcastInfo, false, fileNames, fileIndex);
        }
    }

    /**
     * Places one audio file on the timeline, at the play position in overwrite mode or at a
     * broadcast offset stored in the file if the user wants it, and then queues the next file of a
     * batch.
     */
    static void importAudioFile(boolean overwrite, File copyFile, boolean checkBroadcastInfo, boolean reloadWorkaround, java.util.ArrayList<String> fileNames, int fileIndex) {
        try
        {
            // The path that is imported can differ from copyFile when convertSampleRateIfNeeded
            // produces a resampled file.
            String filePathToImport = com.talridex.aenative.AudioEngineApi.convertSampleRateIfNeeded(copyFile.getAbsolutePath(), reloadWorkaround);
            // The conversion above has already run before this check, so a missing activity or
            // timeline leaves its result unused and the batch stops.
            if ((AE5MobileActivity.m_activity == null) ||
                (AE5MobileActivity.m_activity.getTimeLineDisplay() == null))
                        return;
            
            long positionInSamples = 0;
            // The broadcast offset is read from copyFile, not from the converted file, and stays 0
            // when checking is off.
            if (checkBroadcastInfo)
            {
                positionInSamples = com.talridex.aenative.AudioEngineApi.getBroadcastOffset(copyFile.getAbsolutePath());
            }
            
            // Overwrite mode always places the file directly. Otherwise a file is placed directly
            // when its offset is 0 or less, for example when it has no broadcast info or checking
            // is off, and the user is asked only when the offset is positive.
            if (overwrite || (positionInSamples <= 0))
            {
                int trackIndex = -1;
                
                // trackIndex stays -1 unless overwrite mode finds a usable audio track for a
                // single-file import.
                if (overwrite)
                {
                    // Remember start position
                    positionInSamples = com.talridex.aenative.AudioEngineApi.secondsToFrames(com.talridex.aenative.AudioEngineApi.getSeconds());
                    
                    // Check if there's only one file and if a track is selected for the import
                    if ((fileNames != null) && (fileNames.size() == 1))
                    {
                        // A selected track is used only when the timeline reports an audio track
                        // as selected.
                        if (AE5MobileActivity.m_activity.getTimeLineDisplay().isAudioTrackSelected())
                        {
                            trackIndex = AE5MobileActivity.m_activity.getTimeLineDisplay().GetSelectedTrack();
                        }
                        else
                            trackIndex = -1;
                            
                        if (trackIndex >= 0)
                        {
                            // An index past the end of the track list is passed on as it stands,
                            // without the audio-track check.
                            if (trackIndex < com.talridex.aenative.AudioEngineApi.getCurrentProject().getTracks().size())
                            {
                                // Check whether there is an audio track at the chosen position
                                if (com.talridex.aenative.AudioEngineApi.castToAudioTrack(com.talridex.aenative.AudioEngineApi.getTracks().get(trackIndex)) == null)
                                {
                                    // A non-audio target falls back to -1 after the message, so
                                    // the import still happens.
                                    MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.trackIsNotAudioTrack));
                                    trackIndex = -1;                            
                                }
                            }
                        }
                    }
                }
                
                // load the sample and place it
                com.talridex.aenative.LoadSampleAndPlacePieceCommand cmd = new com.talridex.aenative.LoadSampleAndPlacePieceCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, filePathToImport, (int)positionInSamples, trackIndex, true);
                // Releasing SWIG ownership stops the Java wrapper from deleting the native command
                // when it is garbage collected.
                cmd.swigReleaseOwnership();
                // When Execute fails, an error dialog is shown and the batch is not continued.
                if (!cmd.Execute(false))
                {
                    MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.importFailed));
                    return;
                }

                // Only refresh if no existing track was chosen
                if (trackIndex == -1)
                    refreshMainView();

                // A null list or a negative index marks a single import with no follow-up.
                if ((fileNames != null) && (fileIndex >= 0))
                {
                    queueNextImport(overwrite, fileNames, fileIndex);
                }
            }
            else
            {
                // Turns the frame offset into whole minutes and seconds: 5292000 frames at 44100
                // Hz is 120 s, shown as 2 minutes and 0 seconds.
                long positionInSeconds = (long)(((double)positionInSamples)/((double)com.talridex.aenative.AudioEngineApi.getMainSampleRate()));
                long positionInMin = positionInSeconds / 60;
                long positionInSec = positionInSeconds % 60;
                // BroadcastInfoChoice receives the converted path, the offset and the batch state;
                // this branch queues nothing itself.
                MiscGui.askQuestion(AE5MobileActivity.m_activity, "Broadcast information was detected in the .wav file, including an offset of " + positionInMin + " minutes and " + positionInSec + " seconds.\nDo you want to use this offset or ignore it?", AE5MobileActivity.m_activity.getString(StringIds.useOffset), AE5MobileActivity.m_activity.getString(StringIds.ignoreOffset), new BroadcastInfoChoice(filePathToImport,
                        positionInSamples, fileNames, fileIndex, overwrite));
            }
        }
        catch (Exception ex)
        {
            // The error is posted to the UI thread, and when there is no activity it is dropped
            // without a message.
            if (AE5MobileActivity.m_activity != null)
            {
                AE5MobileActivity.m_activity.runOnUiThread(new ShowLoadErrorRunnable(ex));
            }
        }
    }
    
    /**
     * Turns a MIDI file into regions on new or existing MIDI tracks, records the change as one
     * ImportMIDIFileCommand, and queues the next batch entry when regions were created.
     */
    static void importMidiFile(String absolutePath, boolean handleVirtualInstruments, boolean overwrite, java.util.ArrayList<String> fileNames, int fileIndex)
    {
        try
        {
            // The track count before conversion marks where any newly created tracks begin in the
            // track list.
            long numTracks = com.talridex.aenative.AudioEngineApi.getTracks().size();

            com.talridex.aenative.MidiImport importer = new com.talridex.aenative.MidiImport();
            double offsetInSeconds = 0.0;
            
            int trackIndex = -1;
            
            if (overwrite)
            {
                // Only a file with at least one track takes the play position as its offset and
                // can target the selected track; otherwise the offset stays 0.0 and trackIndex
                // stays -1.
                int numberOfTracksInMIDIFile = importer.getNumberOfTracksFromFile(absolutePath);
                if (numberOfTracksInMIDIFile > 0)
                {
                    // Remember offset
                    offsetInSeconds = com.talridex.aenative.AudioEngineApi.getSeconds();
                
                    int selectedTrack = AE5MobileActivity.m_activity.getTimeLineDisplay().GetSelectedTrack();
                    // The selected track is used as the first target only when it is within the
                    // project's track list.
                    if (selectedTrack >= 0 && selectedTrack < com.talridex.aenative.AudioEngineApi.getCurrentProject().getTracks().size())
                    {
                        trackIndex = selectedTrack;
                        for (int i = 0; i < numberOfTracksInMIDIFile; i++)
                        {
                            // Each MIDI-file track maps to a following project track; with the
                            // selection at 2, three MIDI tracks and four project tracks, tracks 2
                            // and 3 are checked and the loop stops at 4.
                            int trackToCheck = selectedTrack + i;
                            if (trackToCheck >= com.talridex.aenative.AudioEngineApi.getTracks().size())
                            {
                                break;
                            }
                            else
                            {
                                // Check whether there is a midi track at the chosen position
                                if (com.talridex.aenative.AudioEngineApi.castToMidiTrack(com.talridex.aenative.AudioEngineApi.getTracks().get(trackToCheck)) == null)
                                {
                                    MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.trackIsNotMidiTrack));
                                    // Any non-MIDI track in the range discards the target, so the
                                    // file is converted without an existing track.
                                    trackIndex = -1;
                                    break;
                                }
                            }
                        }
                    }
                }               
            }
            
            // convertMidiFile gets the live track list, the target index and the offset.
            com.talridex.aenative.MidiRegionVector vectorRegions = importer.convertMidiFile(absolutePath, com.talridex.aenative.AudioEngineApi.getTracks(), handleVirtualInstruments, trackIndex, offsetInSeconds);
            
            if (vectorRegions.size() > 0)
            {
                MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.midiFileImported));
                    
                if ((AE5MobileActivity.m_activity != null) &&
                    (AE5MobileActivity.m_activity.getTimeLineDisplay() != null))
                {
                    com.talridex.aenative.AudioEngineApi.selectAllTracks(true);
                    
                    // Only tracks added by the conversion, from index numTracks on, get a height
                    // of one third of the visible timeline height.
                    for (int i = (int)numTracks; i < com.talridex.aenative.AudioEngineApi.getTracks().size(); i++)
                        com.talridex.aenative.AudioEngineApi.getTracks().get(i).setHeight(AE5MobileActivity.m_activity.getTimeLineDisplay().getVisiblePartY() / 3);
                    
                    // The command covers the new tracks: it starts at the old track count and its
                    // count is the number of tracks added, which may be 0 when only existing
                    // tracks were used.
                    com.talridex.aenative.ImportMIDIFileCommand cmnd = new com.talridex.aenative.ImportMIDIFileCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, (int)numTracks, (int)(com.talridex.aenative.AudioEngineApi.getTracks().size()-numTracks), vectorRegions);
                    cmnd.swigReleaseOwnership();
                    // The command is added to the history, not executed; the conversion above has
                    // already changed the tracks.
                    cmnd.AddToHistory();
                    AE5MobileActivity.m_activity.getTimeLineDisplay().CheckResizeTimeLine(true);                
                    // The last track is selected only when no existing target track was used.
                    if (com.talridex.aenative.AudioEngineApi.getTracks().size() > 0 && trackIndex < 0)
                        AE5MobileActivity.m_activity.getTimeLineDisplay().SetSelectedTrack((int)((com.talridex.aenative.AudioEngineApi.getTracks().size()-1)), true);

                    if ((fileNames != null) && (fileIndex >= 0))
                    {
                        // The next file is queued only when regions were created and the timeline
                        // exists; an empty result ends the batch.
                        queueNextImport(overwrite, fileNames, fileIndex);
                    }                
                }
            }
            else
            {
                MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noMidiRegionsImported)); 
            }
        }
        catch (Exception ex)
        {
            MiscGui.ShowException("in importMidiFile2", ex, true); 
        }
    }
    
    /**
     * Returns the first usable SoundFont folder, in this order: the stored preference, base
     * directory plus /SoundFonts, then a fixed fallback path; it returns null when none exists and
     * never creates a folder.
     */
    static File getSoundFontsDirectory(Context c)
    {
        // Check whether we already have a path to the SoundFonts stored
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
        // The preference is read through the activity's default preferences, not through c.
        if (prefs.contains("SoundFontsDirectory"))
        {
            File prefsBaseDirectory = AE5MobileActivity.getBaseDirectory(true, c);
            String defaultPath = (prefsBaseDirectory != null) ? prefsBaseDirectory.getAbsolutePath() + "/SoundFonts" : "";
            String result = prefs.getString("SoundFontsDirectory", defaultPath);
            File resultFile = new File(result);
            // The stored path must exist, be readable and not be the root "/", or the lookup moves
            // on to the next choice.
            if (resultFile.exists() && resultFile.canRead() && !resultFile.getAbsolutePath().contentEquals("/"))
                return (resultFile);
        }

        File baseDirectory = AE5MobileActivity.getBaseDirectory(true, c);
        if (baseDirectory != null)
        {
            String path = baseDirectory.getAbsolutePath() + "/SoundFonts";
            File dir = new File(path);
            if (dir.exists())
                return dir;
        }
                
        // The last choice is a fixed absolute path under /mnt/sdcard.
        File fallback = new File("/mnt/sdcard/AudioEvolution/SoundFonts");
        if (fallback.exists())
            return fallback;
        
        return null;
    }

    /**
     * Lists the files in dir, or in the default SoundFont folder when dir is null, as a sorted
     * list of absolute paths, and sets the virtual instrument manager's default SoundFont as a
     * side effect.
     */
    final java.util.ArrayList<String> listSoundFontFiles(File dir) {
        java.util.ArrayList<String> result = new java.util.ArrayList<String>();

        if (dir == null)
            dir = getSoundFontsDirectory(AE5MobileActivity.m_activity);

        if (dir != null && dir.exists()) {
            try {
                // The filter gets this instance, which is why listing needs an object rather than
                // a static call.
                File[] files = dir.listFiles(new SoundFontFileFilter(this));
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        // Only regular files are kept, so a folder the filter accepts is skipped.
                        if (file.isFile())
                            result.add(file.getAbsolutePath());
                    }

                    if (result.size() > 0) {
                        // After sorting, the alphabetically first path is the default unless a
                        // GeneralUser.sf2 is found.
                        java.util.Collections.sort(result);

                        String firstFile = result.get(0);

                        // look for GeneralUser
                        for (int i = 0; i < result.size(); i++) {
                            String path = result.get(i);
                            // An endsWith test on the full path, so the last match in sorted order
                            // wins when several exist.
                            if (path.endsWith("GeneralUser.sf2")) {
                                firstFile = result.get(i);
                            }
                        }

                        // No default is set when the manager does not exist yet; the list is still
                        // returned.
                        if ((firstFile.length() > 0) &&
                                (com.talridex.aenative.GlobalSession.getInstance().getVirtualInstrumentManager() != null)) {
                            com.talridex.aenative.GlobalSession.getInstance().getVirtualInstrumentManager().setDefaultSoundFontFileName(firstFile);
                        }
                    }
                }
            }
            catch (Exception ex) {
                // An exception reports the error and returns whatever had been collected, which
                // may be empty.
                MiscGui.ShowException("in getSoundFontFileNames()", ex, true);
            }
        }

        return result;
    }

    /**
     * Creates MediaExtractor by class name so no direct reference to the class is compiled in; it
     * returns null after a toast when the class is missing, or after an exception dialog for any
     * other failure.
     */
    private static Object createMediaExtractor() {
        try {
            return Class.forName("android.media.MediaExtractor").newInstance();
        } catch (ClassNotFoundException ex) {
            Toast.makeText(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.mediaExtractorNotAvailable), Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            MiscGui.ShowException("in getMediaExtractor", ex, true);
        }

        return null;
    }

    /**
     * Looks up MediaExtractor.selectTrack(int) by reflection. This and the lookups below return
     * the Method, or log the failure and return null, so callers must check for null before
     * invoking.
     */
    static Method getSelectTrackMethod(Object mediaExtractorObj)
    {
        try {
            return mediaExtractorObj.getClass().getMethod("selectTrack", new Class[]{int.class});
        } catch (SecurityException ex) {
            Log.e("AudioApp", "selectTrack: SecurityException!");
        } catch (NoSuchMethodException ex) {
            Log.e("AudioApp", "selectTrack: NoSuchMethodException!");
        }
        return null;
    }
    
    static Method getReadSampleDataMethod(Object mediaExtractorObj)
    {
        try {
            return mediaExtractorObj.getClass().getMethod("readSampleData", new Class[]{java.nio.ByteBuffer.class, int.class});
        } catch (SecurityException ex) {
            Log.e("AudioApp", "readSampleData: SecurityException!");
        } catch (NoSuchMethodException ex) {
            Log.e("AudioApp", "readSampleData: NoSuchMethodException!");
        }
        return null;
    }
    
    static Method getSampleTimeMethod(Object mediaExtractorObj)
    {
        try {
            return mediaExtractorObj.getClass().getMethod("getSampleTime", new Class[]{});
        } catch (SecurityException ex) {
            Log.e("AudioApp", "getSampleTime: SecurityException!");
        } catch (NoSuchMethodException ex) {
            Log.e("AudioApp", "getSampleTime: NoSuchMethodException!");
        }
        return null;
    }
    
    static Method getAdvanceMethod(Object mediaExtractorObj)
    {
        try {
            return mediaExtractorObj.getClass().getMethod("advance", new Class[]{});
        } catch (SecurityException ex) {
            Log.e("AudioApp", "advance: SecurityException!");
        } catch (NoSuchMethodException ex) {
            Log.e("AudioApp", "advance: NoSuchMethodException!");
        }
        return null;
    }

    static Method getSetDataSourceMethod(Object mediaExtractorObj)
    {
        try {
            return mediaExtractorObj.getClass().getMethod("setDataSource", new Class[]{String.class});
        } catch (SecurityException ex) {
            Log.e("AudioApp", "setDataSource: SecurityException!");
        } catch (NoSuchMethodException ex) {
            Log.e("AudioApp", "setDataSource: NoSuchMethodException!");
        }
        return null;
    }
    
    static Method getTrackCountMethod(Object mediaExtractorObj)
    {
        try {
            return mediaExtractorObj.getClass().getMethod("getTrackCount", new Class[]{});
        } catch (SecurityException ex) {
            Log.e("AudioApp", "getTrackCount: SecurityException!");
        } catch (NoSuchMethodException ex) {
            Log.e("AudioApp", "getTrackCount: NoSuchMethodException!");
        }
        return null;
    }

    static Method getTrackFormatMethod(Object mediaExtractorObj)
    {
        try {
            return mediaExtractorObj.getClass().getMethod("getTrackFormat", new Class[]{int.class});
        } catch (SecurityException ex) {
            Log.e("AudioApp", "getTrackFormat: SecurityException!");
        } catch (NoSuchMethodException ex) {
            Log.e("AudioApp", "getTrackFormat: NoSuchMethodException!");
        }
        return null;
    }

    static Method getStringMethod(Object mediaFormatObj)
    {
        try {
            return mediaFormatObj.getClass().getMethod("getString", new Class[]{String.class});
        } catch (SecurityException ex) {
            Log.e("AudioApp", "getString: SecurityException!");
        } catch (NoSuchMethodException ex) {
            Log.e("AudioApp", "getString: NoSuchMethodException!");
        }
        return null;
    }
    
    /**
     * Reads an integer key from a MediaFormat object and returns 0 on any failure, including a key
     * the format lacks, so the caller cannot tell 0 from a missing value.
     */
    static int getFormatInteger(Object mediaFormatObj, String name)
    {
        try {
            Method m = mediaFormatObj.getClass().getMethod("getInteger", new Class[]{String.class});
            return (Integer) m.invoke(mediaFormatObj, name);
        } catch (NoSuchMethodException ex) {
            Log.e("AudioApp", "getInteger: NoSuchMethodException!");
        }
        catch (Exception ex)
        {
            return 0;
        }
        return 0;
    }
    
    /**
     * Same as getFormatInteger for long keys, with 0 on any failure.
     */
    static long getFormatLong(Object mediaFormatObj, String name)
    {
        try {
            Method m = mediaFormatObj.getClass().getMethod("getLong", new Class[]{String.class});
            return (Long) m.invoke(mediaFormatObj, name);
        } catch (NoSuchMethodException ex) {
            Log.e("AudioApp", "getLong: NoSuchMethodException!");
        }
        catch (Exception ex)
        {
            return 0;
        }
        return 0;
    }

    /**
     * Calls the static MediaCodec.createDecoderByType for the given MIME type and returns the
     * codec object, or null when the lookup or call fails.
     */
    static Object createDecoder(String mime) {
        try {
            Class<?> codecClass = Class.forName("android.media.MediaCodec");
            Method m = codecClass.getMethod("createDecoderByType", new Class[]{String.class});
            // The receiver is null because createDecoderByType is static.
            return m.invoke(null, mime);
        } catch (NoSuchMethodException ex) {
            Log.e("AudioApp", "getLong: NoSuchMethodException!");
        }
        catch (Exception ex)
        {
            Log.e("AudioApp", "getLong error!");
        }
        return null;
    }

    /**
     * Configures the codec as a decoder with no output surface and no crypto; failures are only
     * logged, so the codec is left unconfigured.
     */
    static void configureCodec(Object mediaCodecObj, Object format) {
        try {
            Method[] mlist = mediaCodecObj.getClass().getMethods();
            Method mconfigure = null;
            for (Method m : mlist) {
                // MediaCodec has more than one four-argument configure, and the int test on the
                // last parameter picks the one that takes flags.
                if (m.getName().equalsIgnoreCase("configure") && m.getParameterTypes().length == 4
                        && m.getParameterTypes()[3] == int.class)
                    mconfigure = m;
            }
            // The flags argument 0 leaves the encode flag off, so the codec is set up for
            // decoding.
            if (mconfigure != null)
                mconfigure.invoke(mediaCodecObj, format, null, null, 0);
            else
                Log.e("AudioApp", "configure: invoke problem!");
        }
        catch (Exception ex)
        {
            Log.e("AudioApp", "configure error!");
        }
    }

    /**
     * Starts the codec by reflection; failures are only logged.
     */
    static void startCodec(Object mediaCodecObj) {
        try {
            Method m = mediaCodecObj.getClass().getMethod("start");
            m.invoke(mediaCodecObj);
        } catch (NoSuchMethodException ex) {
            Log.e("AudioApp", "start: NoSuchMethodException!");
        }
        catch (Exception ex)
        {
            Log.e("AudioApp", "start error!");
        }
    }

    /**
     * Stops the codec by reflection; failures are only logged.
     */
    static void stopCodec(Object mediaCodecObj) {
        try {
            Method m = mediaCodecObj.getClass().getMethod("stop");
            m.invoke(mediaCodecObj);
        } catch (NoSuchMethodException ex) {
            Log.e("AudioApp", "stop: NoSuchMethodException!");
        }
        catch (Exception ex)
        {
            Log.e("AudioApp", "stop error!");
        }
    }

    /**
     * Releases the codec by reflection; failures are only logged.
     */
    static void releaseCodec(Object mediaCodecObj) {
        try {
            Method m = mediaCodecObj.getClass().getMethod("release");
            m.invoke(mediaCodecObj);
        } catch (NoSuchMethodException ex) {
            Log.e("AudioApp", "release: NoSuchMethodException!");
        }
        catch (Exception ex)
        {
            Log.e("AudioApp", "release error!");
        }
    }

    /**
     * Returns the codec's input buffer array, or null when the reflective call fails.
     */
    static java.nio.ByteBuffer[] getCodecInputBuffers(Object mediaCodecObj)
    {
        try {
            Method m = mediaCodecObj.getClass().getMethod("getInputBuffers");
            return (java.nio.ByteBuffer[])m.invoke(mediaCodecObj);
        } catch (NoSuchMethodException ex) {
            Log.e("AudioApp", "getInputBuffers: NoSuchMethodException!");
        }
        catch (Exception ex)
        {
            Log.e("AudioApp", "getInputBuffers error!");
        }
        return null;
    }

    /**
     * Returns the codec's output buffer array, or null when the reflective call fails.
     */
    static java.nio.ByteBuffer[] getCodecOutputBuffers(Object mediaCodecObj)
    {
        try {
            Method m = mediaCodecObj.getClass().getMethod("getOutputBuffers");
            return (java.nio.ByteBuffer[])m.invoke(mediaCodecObj);
        } catch (NoSuchMethodException ex) {
            Log.e("AudioApp", "getOutputBuffers: NoSuchMethodException!");
        }
        catch (Exception ex)
        {
            Log.e("AudioApp", "getOutputBuffers error!");
        }
        return null;
    }

    /**
     * Returns the codec's current output format object, or null when the call fails.
     */
    static Object getCodecOutputFormat(Object mediaCodecObj) {
        try {
            Method m = mediaCodecObj.getClass().getMethod("getOutputFormat");
            return (Object)m.invoke(mediaCodecObj);
        } catch (NoSuchMethodException ex) {
            Log.e("AudioApp", "getOutputFormat: NoSuchMethodException!");
        }
        catch (Exception ex)
        {
            Log.e("AudioApp", "getOutputFormat error!");
        }

        return null;
    }

    /**
     * Looks up queueInputBuffer(index, offset, size, presentationTimeUs, flags) and returns null
     * when it cannot be found.
     */
    static Method getQueueInputBufferMethod(Object mediaCodecObj)
    {
        try {
            return mediaCodecObj.getClass().getMethod("queueInputBuffer", new Class[]{int.class, int.class, int.class, long.class, int.class});
        } catch (NoSuchMethodException ex) {
            Log.e("AudioApp", "queueInputBuffer: NoSuchMethodException!");
        }
        catch (Exception ex)
        {
            Log.e("AudioApp", "queueInputBuffer error!");
        }
        return null;
    }

    /**
     * Looks up dequeueInputBuffer(timeoutUs) and returns null when it cannot be found.
     */
    static Method getDequeueInputBufferMethod(Object mediaCodecObj)
    {
        try {
            return mediaCodecObj.getClass().getMethod("dequeueInputBuffer", new Class[]{long.class});
        } catch (NoSuchMethodException ex) {
            Log.e("AudioApp", "dequeueInputBuffer: NoSuchMethodException!");
        }
        catch (Exception ex)
        {
            Log.e("AudioApp", "dequeueInputBuffer error!");
        }
        return null;
    }

    /**
     * The parameter type is taken from the object's own class, so mediaCodecBufferInfoObj must be
     * a MediaCodec.BufferInfo instance and not a subclass.
     */
    static int dequeueOutputBuffer(Object mediaCodecObj, Object mediaCodecBufferInfoObj) {
        try {
            Method m = mediaCodecObj.getClass().getMethod("dequeueOutputBuffer", new Class[]{mediaCodecBufferInfoObj.getClass(), long.class});
            // The timeout is 500000 microseconds, that is half a second per call; any failure
            // returns 0.
            return (Integer) m.invoke(mediaCodecObj, mediaCodecBufferInfoObj, 500000L);
        } catch (NoSuchMethodException ex) {
            Log.e("AudioApp", "dequeueOutputBuffer: NoSuchMethodException!");
        }
        catch (Exception ex)
        {
            Log.e("AudioApp", "dequeueOutputBuffer error!");
        }
        return 0;
    }

    static void releaseOutputBuffer(Object mediaCodecObj, int index) {
        try {
            Method m = mediaCodecObj.getClass().getMethod("releaseOutputBuffer", new Class[]{int.class, boolean.class});
            // Passing false returns the buffer to the codec without rendering it to a surface.
            m.invoke(mediaCodecObj, index, false);
        } catch (NoSuchMethodException ex) {
            Log.e("AudioApp", "releaseOutputBuffer: NoSuchMethodException!");
        }
        catch (Exception ex)
        {
            Log.e("AudioApp", "releaseOutputBuffer error!");
        }
    }

    /**
     * Reads the public size field of a MediaCodec.BufferInfo, returning 0 on any failure.
     */
    static int getBufferInfoSize(Object mediaCodecBufferInfoObj) {
        try {
            Class<?> cls = mediaCodecBufferInfoObj.getClass();
            java.lang.reflect.Field f = cls.getField("size");
            return (Integer) f.get(mediaCodecBufferInfoObj);
        } catch (Exception ex)
        {
            Log.e("AudioApp", "getMediaCodecBufferInfo_size error!");
        }
        return 0;
    }

    /**
     * Reads the public flags field of a MediaCodec.BufferInfo, returning 0 on any failure.
     */
    static int getBufferInfoFlags(Object mediaCodecBufferInfoObj) {
        try {
            Class<?> cls = mediaCodecBufferInfoObj.getClass();
            java.lang.reflect.Field f = cls.getField("flags");
            return (Integer) f.get(mediaCodecBufferInfoObj);
        } catch (Exception ex)
        {
            Log.e("AudioApp", "getMediaCodecBufferInfo_flags error!");
        }
        return 0;
    }

    /**
     * Imports a file from its given path, skipping importSample's existence, copy and format
     * steps, and with broadcast offset checking turned off.
     */
    static void importFileFromPath(String filePath, final boolean overwrite, java.util.ArrayList<String> fileNames, int fileIndex) 
    {
        if (AE5MobileActivity.m_activity != null)
        {        
            MiscGui.DoMessage(AE5MobileActivity.m_activity.getResources().getString(StringIds.importingFile));
            final File copyFile = new File(filePath);

            importWithRateCheck(overwrite, copyFile, false, fileNames, fileIndex);
        }
    }

    /**
     * Returns true only when the SoundFont folder could be listed, held no files the
     * Sf2FilenameFilter accepts, and the download question has been shown; it returns false when
     * SoundFonts exist, when no folder is found, or when listing fails.
     */
    static boolean ensureSoundFonts(boolean showNone, final com.talridex.aenative.TrackType trackToCreate) // check whether we have SoundFonts
    {
        File soundFontsDirectory = SampleImporter.getSoundFontsDirectory(AE5MobileActivity.m_activity);
        if (soundFontsDirectory == null)
        {
            Log.e("AudioApp", "Path to SoundFonts doesn't exist and couldn't be created!");
            return false;
        }

        // check whether we have GeneralUser already
        File file = new File(soundFontsDirectory, "GeneralUser.sf2");
        if (file.exists())
        {
            // A GeneralUser.sf2 whose length differs from the expected byte count is logged and
            // deleted before listing, so it does not count as an available SoundFont.
            if (file.length() != 31276230)
            {
                // wrong size, remove it
                AE5MobileActivity.logError("GeneralUser.sf2 was of wrong size " + file.length());
                file.delete();
            }
        }

        // list the SoundFont files
        File[] files = soundFontsDirectory.listFiles(new Sf2FilenameFilter());
        // listFiles returns null when the folder cannot be read, which is reported in a dialog.
        if (files == null)
        {
            MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.cannotListSoundFonts));
            return false;
        }

        if (files.length == 0)
        {
            String downloadMessage = AE5MobileActivity.m_activity.getString(StringIds.noSoundFontsQuestion);
            // SoundFontDownloadChoice gets showNone and the track type to create, and acts on the
            // user's answer.
            MiscGui.askQuestion(AE5MobileActivity.m_activity, downloadMessage, AE5MobileActivity.m_activity.getString(StringIds.noSoundFontsFirstOption),
                    AE5MobileActivity.m_activity.getString(StringIds.noSoundFontsSecondOption), new SoundFontDownloadChoice(showNone, trackToCreate));

            return true;
        }

        return false;
    }

    /**
     * Can be called from any thread; the refresh itself always runs on the UI thread.
     */
    public static void refreshMainView() {
        // last thing is to refresh the main view
        AE5MobileActivity.m_activity.runOnUiThread(new RefreshLastTrackRunnable());
    }
}
