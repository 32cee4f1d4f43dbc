package com.talridex.aeshared;

import android.content.SharedPreferences;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.talridex.aenative.AddMIDIRegionCommand;
import com.talridex.aenative.AudioBus;
import com.talridex.aenative.AudioChannel;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.BusVector;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.Insert;
import com.talridex.aenative.MidiExport;
import com.talridex.aenative.MidiRegion;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.Parm;
import com.talridex.aenative.Sample;
import com.talridex.aenative.SFTrack;
import com.talridex.aenative.VirtualInstrument;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Static helpers for file names, project and recording directories, track queries, insert
 * parameter scaling, preferences and packed colours. Most of them read the current session or
 * project from the native engine.
 */
public class Misc
{
    /** Strip extension
     * @param str I: The String we want to strip the extension from
     * @return String without extension
     */
    public static String stripExtension(String str)
    {
       // Get position of last '.'.

       int pos = str.lastIndexOf(".");

       // If there wasn't any '.' after the first character just return the string as is.

       if (pos <= 0) return str;

       // Otherwise return the string, up to the dot.

       return str.substring(0, pos);
    }

    /** Strip the path from a filename
     * @param str I: The String we want to strip the path from
     * @return String without path
     */
    public static String getFileName(String str)
    {
       // Get position of last '/'.

       int pos = str.lastIndexOf("/");

       // If there wasn't any '/' just return the string as is.

       if (pos <= 0) return str;

       // Otherwise return the string after the slash.

       return str.substring(pos+1, str.length());
    }

    /** Get the parent path of a filename
     * @param str I: The String we want the parent path from
     * @return String up to the last '/', or an empty String
     */
    public static String getParentPath(String str)
    {
       // Get position of last '/'.

       int pos = str.lastIndexOf("/");

       // If there wasn't any '/' return an empty string.

       if (pos > 0)
            return str.substring(0, pos);
       else
           return "";
    }

    /**
     * Creates "Recordings" inside the current project directory. mkdir makes one level only, so it
     * fails if the project directory itself is missing. A failure is only logged, never thrown.
     */
    public static void ensureRecordingsDirectory()
    {
        File dir = new File (GlobalSession.getInstance().getProjectDirectory(), "Recordings");
        if (!dir.exists())
        {
            AE5MobileActivity.appendLog("==> Recordings directory did not exist for project " + GlobalSession.getInstance().getProjectDirectory());
            if (!dir.mkdir())
                AE5MobileActivity.appendLog("==> Failed to create Recordings directory!");
        }
    }

    /** Create new file name
     *
     * @param infile I: File on which we want to apply an effect in the native engine
     * @param suffix I: Describes the nature of the effect
     * @return New file name for the output file to be written
     */
    public static String GenerateNewEffectFileName(Sample infile, String suffix)
    {
        // A null sample fails loudly here instead of producing a bogus name.
        if (infile == null)
            throw new RuntimeException("Sample pointer was null in GenerateNewEffectFileName!");

        // First try to obtain from the sample wave file name
        File wavFile = new File(infile.getFileName().getFullPathAndName());

        // The new file is written next to the sample wave file
        File writeDir = wavFile.getParentFile();

        // The new file goes in the sample's own directory and is based on the sample's bare file
        // name.
        return GenerateNewEffectFileName(writeDir.getAbsolutePath(), infile.getOnlyFileName(), suffix);
    }

    /** Create new file name
     *
     * @param writeDir I: directory where we want to save the new file
     * @param curFileName I: File on which we want to apply an effect in the native engine
     * @param suffix I: Describes the nature of the effect
     * @return New file name for the output file to be written
     */
    public static String GenerateNewEffectFileName(String writeDir, String curFileName, String suffix)
    {
        // Example: "Kick.wav" with "Kick_eff004.wav" beside it gives "<dir>/Kick_eff005" plus the
        // suffix. "Kick_eff002.wav" as input also ends up numbered from the same "Kick_eff"
        // series.
        String strippedCurFileName = Misc.stripExtension(curFileName);

        int maxFileNr = 0;
        int thisNr = -1;
        if (strippedCurFileName.length() > 6)
        {
            // The last "_eff" is used, so a name holding it twice is numbered by its final
            // occurrence.
            int pos = strippedCurFileName.lastIndexOf("_eff");
            if ( pos > 0 )
            {
                // Only the three characters after "_eff" are read as the number, matching the %03d
                // written below.
                String numberStr = strippedCurFileName.substring( pos + 4, pos + 7);
                try
                {
                    int number = Integer.parseInt(numberStr);
                    // The input is itself an effect file. Starting the maximum at its number keeps
                    // the result above it even if no sibling is found.
                    thisNr = maxFileNr = number;
                }
                catch (Exception ex)
                {
                    // We didn't get a number, so appending unique number
                    thisNr = -1;
                    // Text after "_eff" that is not a number (e.g. "_effect") means the whole
                    // stripped name becomes the base.
                    maxFileNr = 0;
                }
            }
        }

        // Prefix that existing effect files of this file start with
        String prefix;
        // For an effect file the "_effNNN" part and anything after it is cut off. The new name
        // then joins the same series instead of becoming "Kick_eff002_eff001".
        if (thisNr == -1)
            prefix = strippedCurFileName + "_eff";
        else
        {
            int pos = strippedCurFileName.lastIndexOf("_eff");
            prefix = strippedCurFileName.substring(0, pos + 4);
            strippedCurFileName = strippedCurFileName.substring(0, pos);
        }

        File dir = new File (writeDir);

        // List the files in the directory
        File[] files = dir.listFiles();
        // listFiles gives null when the path is not a readable directory. Numbering then depends
        // only on the input's own number.
        if (files != null)
        {
            for (File file : files)
            {
                // Only regular files of this base's series count. Something like "Kick_effort"
                // matches the prefix but fails the number parse and is skipped.
                if (file.isFile() && file.getName().startsWith(prefix))
                {
                    String fileName = file.getName();

                    int pos = fileName.lastIndexOf("_eff");
                    if (pos > 0)
                    {
                        String numberStr = fileName.substring( pos+4, pos + 7);
                        try
                        {
                            int number = Integer.parseInt(numberStr);
                            if (number > maxFileNr) maxFileNr = number;
                        }
                        catch (Exception ex)
                        {
                            // skip
                        }
                    }
                    else
                        MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.unexpectedEffectFileName));
                }
            }
        }

        // A null Locale means no localization, so the digits are always ASCII. Past 999 the number
        // gets four digits, and only its first three are read back next time.
        return dir.getPath() + String.format((java.util.Locale) null, "/%s_eff%03d", strippedCurFileName, (maxFileNr+1)) + suffix;
    }

    /** Generate new untitled project name
     *
     * @return New project name in the form ^Untitled_[0-9][0-9][0-9][0-9]$", or "Untitled" when there is no projects directory
     */
    static String generateNewUntitledProjectName()
    {
        // Reuses the highest "Untitled_NNNN" directory while it holds no saved project; otherwise
        // takes the next number. Example: Untitled_0003 holding only "Autosave.prj" gives
        // "Untitled_0003"; holding "Song.prj" gives "Untitled_0004". No such directories gives
        // "Untitled_0001".
        File baseDirectory = AE5MobileActivity.getProjectsDirectory(true);
        if (baseDirectory != null)
        {
            // List the files in the directory
            File[] files = baseDirectory.listFiles();

            // True when there is no untitled directory yet or the highest numbered one holds a saved project
            boolean lastUntitledInUse = true;
            int maxNr = 0;
            if (files != null)
            {
                for (File file : files)
                {
                    if (file.isDirectory() && file.getName().startsWith("Untitled_"))
                    {
                        String name = file.getName();

                        int pos = name.lastIndexOf("_");
                        if (pos > 0)
                        {
                            try
                            {
                                // Four characters after the last '_' are read. Shorter names throw
                                // StringIndexOutOfBoundsException, which is caught below and skips
                                // that directory.
                                String numberStr = name.substring( pos+1, pos + 5);
                                int number;
                                try
                                {
                                    number = Integer.parseInt(numberStr);
                                }
                                catch (Exception ex)
                                {
                                    // skip
                                    continue;
                                }

                                if (number > maxNr)
                                {
                                    // An untitled directory without a saved project can be reused
                                    maxNr = number;
                                    // The flag is reset whenever a new maximum is found. It
                                    // therefore always describes the highest-numbered directory
                                    // only; lower ones never affect it.
                                    lastUntitledInUse = false;
                                    try
                                    {
                                        File[] dirFiles = file.listFiles();
                                        if (dirFiles != null)
                                        {
                                            for (File dirFile : dirFiles)
                                            {
                                                // Temporary and autosave project files do not count
                                                // as a saved project.
                                                if (dirFile.isFile() && dirFile.getName().endsWith(".prj") && !dirFile.getName().endsWith("TempProject.prj") && !dirFile.getName().startsWith("Autosave"))
                                                {
                                                    lastUntitledInUse = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    catch (Exception ex)
                                    {
                                        Log.e("eXtream", "Exception " + ex.getMessage());
                                    }
                                }
                            }
                            catch (StringIndexOutOfBoundsException exStr)
                            {
                                Log.e("eXtream", "StringIndexOutOfBoundsException!");
                                // skip
                            }
                        }
                    }
                }
            }

            // A null Locale keeps the digits ASCII.
            return "Untitled_" + String.format((java.util.Locale) null, "%04d", lastUntitledInUse ? (maxNr+1) : maxNr);
        }
        else
        {
            Log.e("eXtream", "Could not determine new untitled project name!");
        }

        // Reached only when there is no projects directory.
        return "Untitled";
    }

    /** Get available space in a directory
     *
     * @param path Path to check on available space
     * @return free space in MB (units of 1024 * 1024 bytes): block size times
     *         (available blocks / 1024) / 1024, or 1000 on error
     */
    @SuppressWarnings("deprecation")
    public static long getAvailableSpaceMb(String path)
    {
        // The block count is divided by 1024 with integer truncation before multiplying. Example:
        // 4096-byte blocks and 2,000,000 free blocks give 1953 * 4096 / 1024 = 7812.
        long blockSize=0;
        long availableBlocks=0;
        try {
            StatFs stat = new StatFs(path);
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks() / 1024;
        } catch (Exception e){
            Log.e("eXtream","Error calling StatFS with path "+path);
            // Any StatFs failure reports 1000 instead of throwing.
            return 1000;
        }

        return availableBlocks * blockSize / 1024;
    }


    /** Rename an existing project
     *
     * @param newName I: new name of project
     * @return true if the project could be renamed
     */
    public static boolean renameProject(String newName)
    {
        boolean result = true;
        File baseDirectory = AE5MobileActivity.getProjectsDirectory(true);
        if (baseDirectory != null)
        {
            String oldName = getFileName(GlobalSession.getInstance().getProjectDirectory());
            // Only a trailing ".prj" is removed, and the name is trimmed only in that case.
            if (newName.endsWith(".prj"))
            {
                newName = newName.substring(0, newName.length() - 4).trim();
            }
            File oldDir = new File (GlobalSession.getInstance().getProjectDirectory());
            File newDir = new File(baseDirectory, newName);
            // An existing target is never overwritten. The user is told, and nothing is renamed.
            if (newDir.exists())
            {
                MiscGui.showTextBlock(AE5MobileActivity.m_activity,
                        AE5MobileActivity.m_activity.getString(StringIds.projectExistsTitle),
                        AE5MobileActivity.m_activity.getString(StringIds.projectExistsMessage));
                return false;
            }

            // Rename the directory
            result = oldDir.renameTo(newDir);

            // Notify android of the change
            AE5MobileActivity.scanFileOrDirectory(newDir, true);
            // Both paths are rescanned whether or not the rename worked, so the old location's
            // entries are refreshed too.
            AE5MobileActivity.scanFileOrDirectory(oldDir, true);

            // A failed rename throws, so this method only ever returns true when the projects
            // directory exists.
            if (!result)
                throw new RuntimeException("Error renaming project directory from " + oldDir.getAbsolutePath() + " to " + newDir.getAbsolutePath());
            else
            {
                Log.v("eXtream", "Successfully renamed project directory from " + oldName + " to " + newName);
                Log.v("eXtream", "SetProjectDirectory to " + newDir.getAbsolutePath());
                // The session's project directory is switched before the native project is told of
                // the name change.
                GlobalSession.getInstance().setProjectDirectory(newDir.getAbsolutePath());
                AudioEngineApi.getCurrentProject().setNewDirectoryForSamples(oldName, newName);
            }
        }
        else
            throw new RuntimeException("Could not find base directory when renaming project!");

        return result;
    }

    /** Check if the project is completely empty (no audio track with a sample and no SF track with a bus)
     * @return true if empty
     */
    public static boolean noInstrumentsLoaded()
    {
        // A track counts as loaded if it is an audio track with a first sample, or an SF track
        // with an SF bus. A null cast result is treated as a different track kind.
        for (int i1=0;i1<AudioEngineApi.getTracks().size(); i1++)
        {
            AudioTrack audioTrack = AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(i1));
            SFTrack midiTrack = AudioEngineApi.castToSfTrack(AudioEngineApi.getTracks().get(i1));

            if ( (audioTrack != null && audioTrack.getFirstSample() != null) ||  (midiTrack != null && midiTrack.getSFBus() != null))
            {
                return false;
            }
        }

        return true;
    }

    /** Check if all audio tracks are completely empty
     * @return true if empty
     */
    public static boolean noTrackPluginsLoaded()
    {
        for (int i1=0;i1<AudioEngineApi.getTracks().size(); i1++)
        {
            AudioTrack audioTrack = AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(i1));

            if ( audioTrack != null && audioTrack.getFirstSample() != null )
            {
                return false;
            }
        }

        return true;
    }

    /** Check if the project has any MidiTrack
     * @return true if there is one
     */
    public static boolean hasAnyAudioBus()
    {
        // True as soon as any track casts to MidiTrack.
        for (int i1=0;i1<AudioEngineApi.getTracks().size(); i1++)
        {
            MidiTrack mt = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(i1));
            if ( mt != null )
                return true;
        }

        return false;
    }

    /** Check if the project has any MidiTrack which has an output device connected
     * @return true if there is one
     */
    public static boolean hasAnyAudioTrack()
    {
        // True only for a MidiTrack that has an output device.
        for (int i1=0;i1<AudioEngineApi.getTracks().size();i1++)
        {
            MidiTrack mt = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(i1));
            if (mt != null)
            {
                if (mt.getOutputDevice() != null) {
                    return true;
                }
            }
        }

        return false;
    }

    /** Check if the project has any armed track with an input device
     * @return true if armed track with input device
     */
    public static boolean hasRecordArmedAudioTrack()
    {
        for (int i1=0;i1<AudioEngineApi.getTracks().size(); i1++)
        {
            MidiTrack mt = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(i1));
            if (mt != null)
            {
                // Needs both an input device and an armed bus on the same MidiTrack.
                if (mt.getInputDevice() !=null && mt.getBus().isArmed())
                    return true;
            }
        }

        return false;
    }

    public static int countArmedTracks()
    {
        int counter = 0;

        for (int i1=0; i1<AudioEngineApi.getTracks().size(); i1++)
        {
            AudioTrack at = AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(i1));

            // Only audio tracks are counted; armed SF tracks are not.
            if (at != null && at.getBus().isArmed() )
                counter++;
        }

        return counter;
    }

    public static int countAudioTracks()
    {
        int counter = 0;

        for (int i1=0;i1<AudioEngineApi.getTracks().size(); i1++)
        {
            AudioTrack at = AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(i1));
            if (at != null) {
                counter++;
            }
        }
        return counter;
    }

    public static int countMidiTracks()
    {
        int counter = 0;

        for (int i1=0; i1<AudioEngineApi.getTracks().size(); i1++)
        {
            // Counts SF tracks.
            SFTrack mt = AudioEngineApi.castToSfTrack(AudioEngineApi.getTracks().get(i1));
            if (mt != null) {
                counter++;
            }
        }
        return counter;
    }

    /** Check if the project has any armed SF track
     * @return true if armed SF track
     */
    public static boolean hasArmedMidiTrack()
    {
        for (int i1=0;i1<AudioEngineApi.getTracks().size(); i1++)
        {
            SFTrack st = AudioEngineApi.castToSfTrack(AudioEngineApi.getTracks().get(i1));
            if (st != null)
            {
                if (st.getBus().isArmed())
                    return true;
            }
        }

        return false;
    }

    /**
     * Ask the user for a name, or show a message when there is no MidiTrack
     */
    public static void promptForProjectName()
    {
        // The name prompt is only offered when at least one MidiTrack exists. The entered name is
        // limited by FileNameInputFilter and handled by MidiExportCallback.
        if (!Misc.hasAnyAudioBus())
        {
            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noTracksMessage));
        }
        else
            MiscGui.askForText(
                    AE5MobileActivity.m_activity.getString(StringIds.enterNameTitle),
                    "",
                    AE5MobileActivity.m_activity,
                    0,
                    new MidiExportCallback(),new FileNameInputFilter());
    }

    /**
     * Xor a String with a value
     *
     * @param secret secret to xor
     * @param value value to xor with
     * @return String with xor'ed characters
     */
    public static String xorString(String secret, char value )
    {
        // XOR is its own inverse: applying the same value twice returns the input. An empty string
        // gives an empty string.
        StringBuilder retVal = new StringBuilder();
        for (int i1=0;i1<secret.length();i1++)
        {
            retVal.append( (char) (secret.charAt(i1) ^ value) );
        }

        return retVal.toString();
    }

    /**
     * Export the tracks in the current project as a MIDI file
     *
     * @param filename please also add .mid to this file name, when applicable
     */
    public static void exportMidiFile(String filename)
    {
        try
        {
            MidiExport me = new MidiExport();
            // The file name is used exactly as given, with no extension added. A false result and
            // an exception are reported to the user separately.
            if (me.convertToMidiFile(filename, AudioEngineApi.getTracks()))
            {
                MiscGui.showTextBlock(
                        AE5MobileActivity.m_activity,
                        AE5MobileActivity.m_activity.getString(StringIds.midiExportedTitle),
                        AE5MobileActivity.m_activity.getString(StringIds.midiExportedTo) +
                        filename);
            }
            else
                MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.midiExportFailed));
        }
        catch (Exception ex)
        {
            MiscGui.ShowException("in exportMIDIFile1", ex, true);
        }
    }

    /** Disconnect all buses from audiochannel
     * @param audioChannelToDisconnect Audiochannel to disconnect
     */
    public static void disconnectBusesOfType(AudioChannel audioChannelToDisconnect)
    {
        // Every master bus whose output channel matches is disconnected, with one message per bus.
        BusVector masterBuses = AudioEngineApi.getMasterBusList();
        for (int i1=0; i1<masterBuses.size(); i1++)
        {
            AudioBus audioBus = AudioEngineApi.castToAudioBus(masterBuses.get(i1));

            if (audioBus != null)
            {
                AudioChannel currentAC = audioBus.getOutputDeviceAudioChannel();

                // Compare raw pointers
                if (AudioChannel.getCPtr(currentAC) == AudioChannel.getCPtr(audioChannelToDisconnect))
                {
                    // disconnect this one
                    Log.v("eXtream","Disconnecting bus " + i1);

                    audioBus.disconnect();

                    // The bus number shown to the user is 1-based.
                    MiscGui.DoMessage(String.format(AE5MobileActivity.m_activity.getString(StringIds.busDisconnectedFormat),
                            (i1+1),
                            audioBus.getName()));

                    AE5MobileActivity.m_activity.gfxView.invalidate();
                }
            }
        }
    }

    /**
     * Always reads parameter 6. It maps the Parm's raw value to 0..1 over the Parm's range, then
     * onto the insert's integer range, truncating. Example: raw 0.5 in 0..1 with insert range
     * 0..10 gives 5. A mismatch returns 0, the same as a real 0.
     */
    public static int getRealIntValueForParamSix(Insert insert)
    {
        int i_parmNr = 6;
        int parameterType;
        Parm parm = insert.getParms().get(i_parmNr);
        parameterType = insert.getParameterType(i_parmNr);
        // Parameter type 0 is an integer parameter
        if (parm != null && parameterType == 0)
        {
            // Min and max are preset to 0 and 1; these stay if the call does not write them.
            int[] minimum = new int[1];
            minimum[0] = 0;
            int[] maximum = new int[1];
            maximum[0] = 1;
            insert.getParameterMinMaxInt(i_parmNr, minimum, maximum);
            double abletonValue = (parm.getRawValue() - parm.getMinimum()) /
                    (parm.getMaximum() - parm.getMinimum());
            int retVal = (int) ((double) minimum[0] + abletonValue * (double) (maximum[0] - minimum[0]));

            return (retVal);
        }
        Log.e("eXtream", "==> Error in getRealIntValueForParm, parameterType = " + parameterType + ", i_parmNr = "
                + i_parmNr);
        return (0);
    }

    /**
     * Expects a 0..1 value and does no clamping, so values outside it map outside the insert's
     * range. Example: 0.25 over 0..8 gives 2.
     */
    public static int getRealIntValueForParam(Insert insert, int i_parmNr, double abletonValue)
    {
        int parameterType;
        Parm parm = insert.getParms().get(i_parmNr);
        parameterType = insert.getParameterType(i_parmNr);
        if (parm != null && parameterType == 0)
        {
            int[] minimum = new int[1];
            minimum[0] = 0;
            int[] maximum = new int[1];
            maximum[0] = 1;
            insert.getParameterMinMaxInt(i_parmNr, minimum, maximum);
            // The cast truncates toward zero, so 0.99 over 0..10 gives 9.
            int retVal = (int) ((double) minimum[0] + abletonValue * (double) (maximum[0] - minimum[0]));
            return (retVal);
        }
        Log.e("eXtream", "==> Error in getRealFloatValueForParmWithValue, parameterType = " + parameterType + ", i_parmNr = " + i_parmNr);
        return (0);
    }

    /**
     * Inverse of getRealIntValueForParam, but into the Parm's range. Example: insert range 0..8,
     * realValue 10 is clamped to 8, giving 1.0 and then the Parm's maximum.
     */
    public static double setRealIntValueForParam(Insert insert, int i_parmNr, int realValue)
    {
        int parameterType;
        int[] minimum;
        int[] maximum;
        Parm parm = insert.getParms().get(i_parmNr);
        parameterType = insert.getParameterType(i_parmNr);
        if (parm != null && parameterType == 0)
        {
            minimum = new int[1];
            minimum[0] = 0;
            maximum = new int[1];
            maximum[0] = 1;
            insert.getParameterMinMaxInt(i_parmNr, minimum, maximum);
            if (realValue < minimum[0]) realValue = minimum[0];
            else
                if (realValue > maximum[0]) realValue = maximum[0];
            // With equal insert minimum and maximum this is 0.0/0.0, i.e. NaN.
            double abletonValue = (double) (realValue - minimum[0]) /
                    (double) (maximum[0] - minimum[0]);
            abletonValue = parm.getMinimum() +
                    abletonValue * (parm.getMaximum() - parm.getMinimum());
            return (abletonValue);
        }
        Log.e("eXtream", "==> Error in setRealIntValueForeXtreamParm, parameterType = " + parameterType + ", i_parmNr = " + i_parmNr);
        return (0);
    }

    /**
     * Float counterpart of getRealIntValueForParam for type 1 parameters. It does no clamping.
     */
    public static float getRealFloatValueForParam(Insert insert, int i_parmNr, double abletonValue)
    {
        Parm parm;
        int parameterType;
        float[] minimum;
        float[] maximum;
        parm = insert.getParms().get(i_parmNr);
        parameterType = insert.getParameterType(i_parmNr);
        // Parameter type 1 is a float parameter
        if (parm != null && parameterType == 1)
        {
            minimum = new float[1];
            minimum[0] = 0;
            maximum = new float[1];
            maximum[0] = 1;
            insert.getParameterMinMaxFloat(i_parmNr, minimum, maximum);
            float retVal = (float) ((double) minimum[0] + abletonValue * (double) (maximum[0] - minimum[0]));
            return (retVal);
        }
        Log.e("eXtream", "==> Error in getRealFloatValueForParmWithValue, parameterType = " + parameterType + ", i_parmNr = " + i_parmNr);
        return (0);
    }

    /**
     * Float counterpart of setRealIntValueForParam: clamp to the insert's range, normalize, then
     * map into the Parm's range.
     */
    public static double setRealFloatValueForParam(Insert insert, int i_parmNr, float realValue)
    {
        Parm parm;
        int parameterType;
        float[] minimum;
        float[] maximum;
        parm = insert.getParms().get(i_parmNr);
        parameterType = insert.getParameterType(i_parmNr);
        if (parm != null && parameterType == 1)
        {
            minimum = new float[1];
            minimum[0] = 0;
            maximum = new float[1];
            maximum[0] = 1;
            insert.getParameterMinMaxFloat(i_parmNr, minimum, maximum);
            if (realValue < minimum[0]) realValue = minimum[0];
            else
            if (realValue > maximum[0]) realValue = maximum[0];
            double abletonValue = (double) (realValue - minimum[0]) /
                    (double) (maximum[0] - minimum[0]);
            abletonValue = parm.getMinimum() +
                    abletonValue * (parm.getMaximum() - parm.getMinimum());
            return (abletonValue);
        }
        Log.e("eXtream", "==> Error in setRealIntValueForeXtreamParm, parameterType = " + parameterType + ", i_parmNr = " + i_parmNr);
        return (0);
    }

    /**
     * trackNr is checked against the bus list size and pluginNr only for being non-negative.
     * Non-master entries are cast to AudioBus, so other bus kinds yield null.
     */
    public static Insert getInsertPlugin(int trackNr, int pluginNr, boolean isMaster) {
        if ((trackNr >= 0) && (pluginNr >= 0))
        {
            try {
                AudioBus audioBus = null;

                if (isMaster) {
                    if (trackNr < AudioEngineApi.getCurrentProject().getMasterBusList().size())
                        audioBus = AudioEngineApi.getCurrentProject().getMasterBusList().get(trackNr);
                }
                else
                {
                    if (trackNr < AudioEngineApi.getCurrentProject().getTrackBusList().size())
                        audioBus = AudioEngineApi.castToAudioBus(AudioEngineApi.getCurrentProject().getTrackBusList().get(trackNr));
                }


                if (audioBus != null) {
                    return audioBus.getInsertFx(pluginNr);
                }
            }
            catch (Exception ex)
            {
                MiscGui.ShowException("in getInsert", ex, true);
            }
        }

        Log.e("eXtream", "getInsert is null!");

        return null;
    }

    /**
     * Unlike getInsertPlugin there is no upper bound check here. An exception from the list is
     * shown and null is returned.
     */
    public static AudioBus getAudioBus(int trackNr, boolean isMaster) {
        if (trackNr >= 0)
        {
            try {
                if (isMaster) {
                    return AudioEngineApi.getCurrentProject().getMasterBusList().get(trackNr);
                }
                else
                {
                    return AudioEngineApi.castToAudioBus(AudioEngineApi.getCurrentProject().getTrackBusList().get(trackNr));
                }
            }
            catch (Exception ex)
            {
                MiscGui.ShowException("in getAudioBus", ex, true);
            }
        }

        Log.e("eXtream", "getAudioBus is null!");

        return null;
    }

    public static boolean isBroadcastWaveEnabled() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
        // Off unless set.
        return sp.getBoolean("BroadcastWave", false);
    }

    public static boolean isAccentuateFirstTickEnabled() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
        // On unless set.
        return sp.getBoolean("AccentuateFirstTick", true);
    }

    public static boolean isSampleRateCheckEnabled() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
        // On unless set.
        return sp.getBoolean("SampleRateCheck", true);
    }

    /** Count-in before recording, as set for the project */
    public static boolean getCountIn() {
        return AudioEngineApi.getCurrentProject().getCountInState();
    }

    /** Whether the project has a pre-roll before recording */
    public static boolean getPreRoll() {
        return AudioEngineApi.getCurrentProject().getPreRoll() > 0;
    }

    static void setAccentuateFirstTick(boolean enabled) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
        SharedPreferences.Editor prefEditor = sp.edit();
        prefEditor.putBoolean("AccentuateFirstTick", enabled);
        // apply() saves in the background, so the value is readable at once but may not be on disk
        // yet.
        prefEditor.apply();
    }

    public static void showMidiEditForTrack(SFTrack t) {
        if (t == null) return;

        // A track without region 0 gets one created first. Its length argument is 4 times
        // getSignatureHigh().
        MidiRegion mr = t.getMidiRegion(0);
        if (mr == null)
        {
            AddMIDIRegionCommand command = new AddMIDIRegionCommand(
                    AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper,
                    t.getTrackNr(), 4*AudioEngineApi.getSignatureHigh());
            command.swigReleaseOwnership(); // The native side takes ownership of the command
            command.Execute(false);

            // Region 0 is read again so the editor gets the region the command just added.
            mr = t.getMidiRegion(0);
        }
        AE5MobileActivity.m_activity.gfxView.setMIDIEditDisplay(t.getTrackNr(), mr, AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(0));
    }

    /** Check if this instrument is a drum kit instrument using its bank number or filename
     *
     * @param busNr bus to query
     * @return true if drumkit
     */
    static boolean isDrumKit(int busNr)
    {
        // busNr indexes the track list, not a bus list.
        if (busNr < 0 || busNr >= AudioEngineApi.getTracks().size())
        {
            AE5MobileActivity.logError("Wrong bus number in isDrumKit " + busNr);
            return false;
        }

        SFTrack midiTrack = AudioEngineApi.castToSfTrack(AudioEngineApi.getTracks().get(busNr));
        if (midiTrack != null && midiTrack.getSFBus() != null)
        {
            VirtualInstrument vi = midiTrack.getSFBus().getVirtualInstrumentPtr();
            if (vi != null)
            {
                String curInstrument = vi.getInstrumentFileName();
                int BankNr = vi.getBankNr();
                // Banks 128 and 120 count as drum kits before any file name check.
                if(BankNr == 128 || BankNr == 120){
                    return true;
                }

                String[] drumKitFiles = {"Funk Drum Kit.SF2", "Jazz Drum Kit.SF2", "Ludwig Drum Kit.SF2",
                        "Modern Drum Kit.SF2", "Recording Drum Kit.SF2", "Rock Drum Kit.SF2",
                        "Studio Drum Kit.SF2"
                };

                for (int i1 = 0; i1 < drumKitFiles.length; i1++)
                {
                    // The file name match is a case-sensitive suffix test.
                    if (curInstrument.endsWith(drumKitFiles[i1]))
                        return true;
                }
            }
        }

        return false;
    }

    public static String getMimeTypeFromUrl(String url) {
        String type = null;
        // Returns null when the extension has no known MIME type.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    public static boolean isDirectory2(String curDirectory) {
        return new File(curDirectory).isDirectory();
    }

    public static void copyFile(File src, File dst) throws IOException {
        FileInputStream inStream = new FileInputStream(src);
        try {
            // An existing dst is truncated and overwritten.
            FileOutputStream outStream = new FileOutputStream(dst);
            try {
                FileChannel inChannel = inStream.getChannel();
                FileChannel outChannel = outStream.getChannel();
                // The whole of src is requested in one transfer starting at offset 0.
                inChannel.transferTo(0, inChannel.size(), outChannel);
            } finally {
                outStream.close();
            }
        } finally {
            inStream.close();
        }
    }

    public static int getMidiData1(int message)
    {
        final int DATA1_MASK = 0x000000ff << 8;
        // data1 (the note number for note events) sits in bits 8..15 of a packMidiMessage result.
        // Example: 0x00123456 gives 0x34.
        return (message & DATA1_MASK) >> 8;
    }

    /**
     * Status goes in the low byte, data1 in bits 8..15 and data2 in bits 16..23. Example:
     * (0x12, 0x34, 0x56) gives 0x563412. Each input is masked to 8 bits, so 256 becomes 0.
     */
    public static int packMidiMessage(int status, int data1, int data2)
    {
        final int STATUS_MASK = (0x000000ff);
        final int DATA1_MASK = (0x000000ff << 8);
        final int DATA2_MASK = (0x000000ff << 16);

        return ((status & STATUS_MASK) |
        (data1 << 8 & DATA1_MASK) |
        (data2 << 16 & DATA2_MASK));

    }
}
