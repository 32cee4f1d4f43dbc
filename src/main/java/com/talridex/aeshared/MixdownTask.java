/*
 * Renders a mixdown on a background thread. It picks the time range (the whole song, or the
 * timeline selection when the owner's selection box is checked and the range is valid), shrinks
 * the engine buffer and runs the transport render. It then restores the buffer and, on success,
 * resamples the file if needed, reports the result, hands the file to the media scan and offers to
 * share it. All dialog state is read through the owning MixdownDialogListener.
 */
package com.talridex.aeshared;

import java.io.File;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.ESDFileName;

import org.acra.ACRA;

final class MixdownTask implements Runnable
{
	final MixdownDialogListener owner;
	final String filePath;

	MixdownTask(MixdownDialogListener owner, String filePath)
	{
		this.owner = owner;
		this.filePath = filePath;
	}

	@Override
	public final void run()
	{

	    double startTimeSec = 0.0;
	    // By default the range ends at the longest track's duration.
	    double endTimeSec = AudioEngineApi.getLargestTrackDuration();

	    if (owner.selectionBox.isChecked())
	    {
	        double begin = AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime();
	        double end = AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime();

	        // This is the same validity test the check listeners apply; if it fails here, the
	        // range quietly stays at the whole song.
	        if (begin >= 0.0 && end >= 0.1 && end > (begin + 0.1))
	        {
	            startTimeSec = begin;
	            endTimeSec = end;
	        }
	    }

	    AudioEngineApi.setSeconds(startTimeSec, false, false);

	    int oldNumFrames = AudioEngineApi.getSampleBufferSize();
	    // The buffer is shrunk to 256 frames for the render and set back to oldNumFrames after the
	    // render, whether or not it succeeds.
	    AudioEngineApi.setSampleBufferSize(256); // make smaller while rendering

	    // A false return from initTransport is treated as a failed render.
	    if (!AudioEngineApi.getCurrentProject().getTransport().initTransport(startTimeSec,
	        true, false, false, 0, endTimeSec, -1,
	        Misc.isBroadcastWaveEnabled(),
	        Misc.isAccentuateFirstTickEnabled(), true, false, false))
	    {
	        AE5MobileActivity.logError("Mixdown went wrong: "
	            + filePath);

	        File badFile = new File(filePath);
	    	// Only an empty output file is removed; a non-empty partial file is left on disk.
	    	if (badFile.length() == 0 && badFile.exists() && badFile.isFile())
	    		badFile.delete();
	    	
	        // Error
	        MiscGui.DoMessage(owner.activity
	            .getString(StringIds.mixdownFailedMessage));
	        AudioEngineApi.setSampleBufferSize(oldNumFrames); // restore the previous buffer size
	        return;
	    }

	    AudioEngineApi.setSampleBufferSize(oldNumFrames); // restore the previous buffer size

	    AudioEngineApi.setSeconds(0.0, true, true); // reset time
	    ACRA.getErrorReporter().putCustomData("Mastering", "false");
	    
	    // Resample after mastering
	    String resultFilePath = processResampleAfterMastering(filePath);

	    // The message is the saved-to label, a colon and a newline, followed by the final path,
	    // which is the resampled file if resampling took place.
	    String resultMessage = owner.activity
	        .getString(StringIds.savedToLabel) + ":\n";
	    resultMessage += resultFilePath;

	    MiscGui.showTextBlock(AE5MobileActivity.m_activity, owner.activity
	        .getString(StringIds.mixdownDoneTitle), resultMessage);

	    AE5MobileActivity.appendLog("Mixdown to: " + resultFilePath);

	    // Any exception while scanning the file is swallowed, so the success dialog and the share
	    // question still appear.
	    try
	    {
	    	File newFile = new File(resultFilePath);
	    	if (newFile.exists())
	    	    AE5MobileActivity.scanFileOrDirectory(newFile, false);
	        
	    } catch (Exception ex)
	    {
	        // Do nothing upon error: file system scanning issue
	    }

	    // RememberChoiceShareSong is the preference key passed to askAgainDialog. The callback
	    // receives resultFilePath, so sharing always refers to the file that survived resampling.
	    MiscGui.askAgainDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(
	    		StringIds.shareSongQuestion), AE5MobileActivity.m_activity.getResources().getString(android.R.string.yes),
	    		AE5MobileActivity.m_activity.getResources().getString(StringIds.declineLabel), "RememberChoiceShareSong", new ShareSongCallback(this, resultFilePath));
	}

	/**
	 * Returns the path of the file the user keeps. If the chosen rate index is in range and
	 * differs from the engine's main rate, it writes a resampled copy whose name has the rate
	 * appended and deletes the original on success; otherwise it returns filePath unchanged.
	 * Example: name "song", main rate 44100, 48000 chosen gives the name "song48000".
	 */
	private String processResampleAfterMastering(String filePath)
	{
		int selRate = owner.sampleRateSpinner.getSelectedItemPosition();
        
        // A position out of range, including -1 (AdapterView.INVALID_POSITION) when nothing is
        // selected, skips resampling.
        if (selRate >= 0 && selRate < owner.sampleRates.length)
        {
        	int mainSampleRate = AudioEngineApi.getMainSampleRate();
        	int resampleTo = owner.sampleRates[selRate];
        	
        	if (resampleTo != mainSampleRate)
        	{
        		// We need to do actual resampling
        		
        		AE5MobileActivity.logVerbose("Resample after mastering!");
        		
        		ESDFileName mixDownFileName = new ESDFileName(filePath);
        		String nameOnly = mixDownFileName.getNameWithoutExtension();
        		nameOnly = nameOnly + String.format("%d", resampleTo);
        		mixDownFileName.setNameWithoutExtension(nameOnly);
        		
        		AE5MobileActivity.logVerbose("Resampling " + filePath + " to " + mixDownFileName.getFullPathAndName()); 
        		
        		// If resampling fails, the unresampled file is kept and its path is returned.
        		if (AudioEngineApi.dspResample(filePath, mixDownFileName.getFullPathAndName(), resampleTo))
        		{
        			// Resampling was successful, remove the non-resampled file
        			File nonResampledFile = new File(filePath);
        			if (nonResampledFile.exists())
        				nonResampledFile.delete();
        			
        			// Return the resampled file path
        			return mixDownFileName.getFullPathAndName();
        		}
        		else
        			return filePath;
        	}
        }
        
        return filePath;
	}
}
