/*
 * Runs the track-to-track latency measurement through AsyncTask. onPreExecute clears the tester's
 * pendingRuns. doInBackground calls performRuns and, on success, stores the average latency in
 * pendingRuns and a summary in report. onPostExecute then applies the session correction and
 * track-creation settings, and either shows the report, saves the value and reloads prefs, or
 * shows a failure toast.
 */
package com.talridex.aeshared;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.talridex.aenative.AudioEngineApi;

import java.util.Locale;

final class OboeLatencyTask extends AsyncTask< Object, String, Boolean >
{
	LatencyTester detector;
	SharedPreferences prefs;
	/**
	 * enabled is passed to setSessionLatencyCorrection afterwards. When keepSettings is false,
	 * automatic track creation is turned off.
	 */
	boolean enabled, keepSettings;
	
	OboeLatencyTask(LatencyTester detector, boolean enabled, boolean keepSettings, SharedPreferences prefs)
	{
		this.detector = detector;
		this.enabled = enabled;
		this.keepSettings = keepSettings;
		this.prefs = prefs;
	}

	@Override
	protected final Boolean doInBackground(Object... params)
	{

		return measureLatency();
	}

	@Override
	protected final void onPostExecute(Boolean res)
	{
		try {
			// These settings are applied whether the measurement succeeded or failed.
			AudioPlayer.setSessionLatencyCorrection(enabled);
			if (!this.keepSettings)
				AudioPlayer.setAutomaticTrackCreation(prefs, false);

			if (res)
			{
				MiscGui.showTextBlock(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.latencyResultTitle), detector.report);

				AudioPlayer.saveLatencyCorrection(detector.pendingRuns, false, detector.sampleRate, 2);
				
				AudioEngineApi.initPrefs();
			}
			else
			{
				if (AE5MobileActivity.m_activity != null)
					Toast.makeText(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.latencyTestFailed), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e)
		{
			AE5MobileActivity.appendLog("Exception in onPostExecute LatencyTask" + e.getMessage());
		}
	}
	
	private Boolean measureLatency()
	{
		try {
			// The one-element array carries a second value back from performRuns along with its
			// returned latency.
			int data[] = new int [] { 0 };
			publishProgress(AE5MobileActivity.m_activity.getString(StringIds.measuringLatency));
			int avgOboeLatencyInFrames = detector.performRuns("Oboe", data);
			// The reported jitter is half of data[0]; for example, 96 becomes 48 frames.
			int avgOboeJitterInFrames = data[0]/2;
			AE5MobileActivity.appendLog("Oboe latency = " + avgOboeLatencyInFrames + ", jitter = " + avgOboeJitterInFrames);
			// A result of 1000000 is treated as failure and returns before pendingRuns or report
			// is changed.
			if (avgOboeLatencyInFrames == 1000000)
				return false;

			detector.pendingRuns = avgOboeLatencyInFrames;

			// Frames become milliseconds as frames / sample rate * 1000, truncated; for example,
			// 4800 frames at 48000 Hz gives 100 msec.
			detector.report = String.format((Locale) null, "Oboe track-to-track latency:\n%4d msec (%5d frames), jitter = %4d msec (%5d frames)\n",
						(int)(1000.0f * ((float)avgOboeLatencyInFrames / (float)AudioEngineApi.getMainSampleRate())),
						avgOboeLatencyInFrames,
						(int)(1000.0f * ((float)avgOboeJitterInFrames / (float)AudioEngineApi.getMainSampleRate())),
						avgOboeJitterInFrames);
			return true;
		} catch(Exception e)
		{
    		AE5MobileActivity.appendLog("Exception in doInBackground LatencyTask" + e.getMessage());
    		return false;
		}
	}

	@Override
	protected final void onProgressUpdate(String... str)
	{
		
	}		

	@Override
	protected final void onPreExecute()
	{
		// The reset happens before the background run, so after a failed run pendingRuns is 0
		// rather than an earlier result.
		detector.pendingRuns = 0;		
	}	
}
