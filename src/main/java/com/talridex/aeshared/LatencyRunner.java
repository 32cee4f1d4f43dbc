/*
 * Cleans up after one latency run. It deletes the tested track with a DeleteTrackCommand, removes
 * that track's first sample from the project and renames its file to a numbered test name. It then
 * clears the undo history and signals the tester's progressHandler, so a thread blocked in await
 * can go on. An exception skips the signal and is shown instead.
 */
package com.talridex.aeshared;

import android.util.Log;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.CommandHistory;
import com.talridex.aenative.DeleteTrackCommand;
import com.talridex.aenative.Sample;
import com.talridex.aenative.SamplePiece;

import java.io.File;

final class LatencyRunner implements Runnable
{
	AudioTrack task;
	LatencyTester detector;
	
	LatencyRunner(LatencyTester detector, AudioTrack task)
	{
		this.detector = detector;
		this.task = task;
	}

   	public final void run()	{
   		try
		{
	    	// Remove the track
			Sample ref = null;			
			// The sample reference is read before the delete command runs, so the sample can still
			// be reached afterwards.
			SamplePiece firstSample = task.getFirstSample();
			
			if (firstSample != null)
				ref = firstSample.getRef();
			DeleteTrackCommand cmd = new DeleteTrackCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, 1, false);
			if ( cmd.Execute(false) )
			{
				// Fix sample file
				if (ref != null)
				{					
					String fileName = ref.getFileName().getFullPathAndName();
					
					AudioEngineApi.getCurrentProject().removeSampleFromList(ref);
					
					// Move output file
					File oldLoc = new File(fileName);
					// The file is renamed in its own folder; for example, with runsDone at 3 it
					// becomes Test3.wav.
					File newLoc = new File(oldLoc.getParent(), "Test" + Integer.toString(detector.runsDone) + ".wav");
					if (!oldLoc.renameTo(newLoc))
					{
						Log.e("eXtream", "Rename was not good");
					}						
				}				
			}
			
			CommandHistory.getInstance().clear();

			// Wakes the thread waiting on progressHandler. This is the last step, so it is reached
			// only when nothing above threw.
			detector.progressHandler.signal();
        } 
		catch (Exception e) 
		{
      		  MiscGui.ShowException("in LatencyDetector::latencyRun()", e, true);
   		}
	}
}
