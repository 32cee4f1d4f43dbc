/*
 * Runs the AudioTrack and OpenSL ES latency measurements on a background thread, then reports on
 * the UI thread. measureLatencies switches the saved audio system and the OpenSL buffer size
 * between calls to owner.performRuns. It turns each run's spread into a jitter and picks the
 * driver with the lowest jitter. It writes the results into the owner's shared fields (report,
 * driverName, trackLatency, openSlesLatency, bufferSize, bufferChoice) and restores the previous
 * audio settings. onPostExecute then puts back the settings that determineLatency changed and
 * either offers the choice through LatencyResultCallback or shows a failure toast.
 */
package com.talridex.aeshared;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

final class LatencyTask
extends AsyncTask {
	final LatencyTester owner;
	/**
	 * sessionLatencyCorrection is the setting to put back. shouldRestore says whether automatic
	 * track creation was already on.
	 */
	final boolean sessionLatencyCorrection;
	final boolean shouldRestore;
	final SharedPreferences prefs;

	LatencyTask(LatencyTester tester, boolean sessionLatencyCorrection, boolean restoreAutoTrack, SharedPreferences prefs) {
		this.owner = tester;
		this.sessionLatencyCorrection = sessionLatencyCorrection;
		this.shouldRestore = restoreAutoTrack;
		this.prefs = prefs;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return this.measureLatencies();
	}

	@Override
	protected void onPostExecute(Object object) {
		// measureLatencies returns only true or false, so unboxing this value at the if below
		// cannot meet null.
		Boolean succeeded = (Boolean) object;
		try {
			// These settings are put back on success and on failure alike, and before any dialog
			// appears. A false shouldRestore means determineLatency switched automatic track
			// creation on only for the test.
			AudioPlayer.setSessionLatencyCorrection(this.sessionLatencyCorrection);
			if (!this.shouldRestore) {
				AudioPlayer.setAutomaticTrackCreation(this.prefs, false);
			}
			if (succeeded) {
				// The callback gets this task and reads the measured values through task.owner
				// when the user answers. owner.details is inserted as it stands.
				MiscGui.askThreeButtonQuestion(AE5MobileActivity.m_activity, "Track-to-track latency test results:\n\n" + this.owner.report + "\n" + AE5MobileActivity.m_activity.getString(StringIds.latencyResultsIntro) + AE5MobileActivity.m_activity.getString(StringIds.latencyResultsRecommended) + this.owner.driverName + ".\n" + this.owner.details + "\n" + AE5MobileActivity.m_activity.getString(StringIds.latencyResultsNote) + AE5MobileActivity.m_activity.getString(StringIds.latencyResultsQuestion), AE5MobileActivity.m_activity.getString(StringIds.useStandardAudio), AE5MobileActivity.m_activity.getString(StringIds.useOpenSles), AE5MobileActivity.m_activity.getString(android.R.string.cancel), new LatencyResultCallback(this));
				return;
			}
			if (AE5MobileActivity.m_activity != null) {
				Toast.makeText(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.latencyTestFailed), Toast.LENGTH_SHORT).show();
			}
		}
		catch (Exception exception) {
			AE5MobileActivity.appendLog("Exception in onPostExecute LatencyTask" + exception.getMessage());
		}
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
	}

	private Boolean measureLatencies() {
		// A null here means the value had not been read yet, so the catch block restores only the
		// settings that were actually captured before the failure.
		Integer oldCoreValue = null;
		Integer oldBufferSize = null;
		try {
			int audioTrackLatency;
			int [] sysValue = new int[] { 0 };
			oldCoreValue = AE5MobileActivity.m_activity.m_audioPlayer.getAudioSystem();
			// The AudioTrack runs use audio system 0; the previous value is saved in oldCoreValue
			// above so it can be restored later.
			AudioPlayer.saveAudioSystem(0);

			// AudioTrack test
			this.publishProgress(AE5MobileActivity.m_activity.getString(StringIds.measuringLatency));
			audioTrackLatency = this.owner.performRuns("AudioTrack", sysValue);
			// The jitter is half the spread that performRuns reports. For example, a spread of 200
			// frames gives 100. A failed series reports 1000000, which gives 500000.
			int audioTrackJitter = sysValue[0] / 2;
			AE5MobileActivity.appendLog("Audiotrack latency = " + audioTrackLatency  + ", jitter = " + audioTrackJitter);

			// Optional OpenSL test w/ native buffer size
			int nativeBufferSize = 1024;
			boolean checkNativeSize = false;						
			int openSLESLatency = 1000000;
			// If a native buffer size can be read, it replaces bufferSizes[0] (64 from
			// determineLatency) and checkNativeSize skips the second OpenSL series. If reading it
			// throws, the 64 stays.
			if (Build.VERSION.SDK_INT >= 17)
				try {
					// When active,  will override the default bufferSizes
					UsbDriver audioParams = UsbDriver.create(AE5MobileActivity.m_activity);
					nativeBufferSize = audioParams.getOutputCount();
					Log.v("eXtream","Using native buffer size of " + nativeBufferSize);
					this.owner.bufferSizes[0] = nativeBufferSize;
					checkNativeSize = true;
				} 							
				catch (Exception e) {
					Log.e("eXtream","Exception in getting AudioSystemParams");									
				}

			// Read old OpenSLES buffer size for later, and set this
			oldBufferSize = NativeAudioConfig.getBufferSizePreference();

			// The previous size was read just above, before it is overwritten here; it is put back
			// after the comparisons and in the catch block.
			NativeAudioConfig.setBufferSizePreference(this.owner.bufferSizes[0]);
			AudioPlayer.saveAudioSystem(1); // OpenSLES

			openSLESLatency = this.owner.performRuns("OpenSLES ("+this.owner.bufferSizes[0]+" frames)",sysValue);
			int openSLESJitter = sysValue[0] /2;
			AE5MobileActivity.appendLog("OpenSLES latency (" + this.owner.bufferSizes[0] + "f) = " + openSLESLatency + ", jitter = " + openSLESJitter);

			// 1000000 marks the second OpenSL series as not run, so when checkNativeSize is true
			// it never wins the comparisons below.
			int openSLESLatency128 = 1000000;
			int openSLESJitter128 = 1000000;
			if (!checkNativeSize) 
			{										
				NativeAudioConfig.setBufferSizePreference(this.owner.bufferSizes[1]);
				openSLESLatency128 = this.owner.performRuns("OpenSLES ("+this.owner.bufferSizes[1]+" frames)",sysValue);
				openSLESJitter128 = sysValue[0] /2;
				AE5MobileActivity.appendLog("OpenSLES latency ("+this.owner.bufferSizes[1]+") = " + openSLESLatency128 + ", jitter = " + openSLESJitter128);
			} 

			// Example: AudioTrack jitter 400, first OpenSL jitter 150 and native size in use gives
			// bufferChoice 1 and the native size as driverName. If AudioTrack is strictly lowest,
			// the later check names the standard system and bufferChoice stays 0. If jitters are
			// equal, none of the three branches sets driverName, so it keeps its earlier value.
			int bufferChoice = 0;
			if (openSLESJitter < audioTrackJitter 
					&& (openSLESJitter < openSLESJitter128 || checkNativeSize)) 
			{
				this.owner.driverName = new String("OpenSLES (buffer size " + this.owner.bufferSizes[0] +")");							
				bufferChoice = 1;
			}

			// The second buffer size wins only when it was really measured and beats both
			// AudioTrack and the first OpenSL size.
			if (openSLESJitter128<audioTrackJitter && !checkNativeSize
					&& openSLESJitter128<openSLESJitter) 
			{
				this.owner.driverName = new String("OpenSLES (buffer size " + this.owner.bufferSizes[1] +")");							
				bufferChoice = 2;
			}						

			// Restore the old OpenSLES buffer size i.c.m. system
			NativeAudioConfig.setBufferSizePreference(oldBufferSize);

			// Compare audiotrack with OpenSLES
			if (audioTrackJitter<openSLESJitter 
					&& (audioTrackJitter<openSLESJitter128 || checkNativeSize)) 
				this.owner.driverName = new String("the standard audio system");							

			// The player and the saved preference both go back to the system that was active
			// before the test.
			AE5MobileActivity.m_activity.m_audioPlayer.setAudioSystem(oldCoreValue);
			AudioPlayer.saveAudioSystem(oldCoreValue);

			// Store the results
			this.owner.bufferChoice = bufferChoice;
			// The report that follows turns frames into milliseconds as frames / sampleRate ×
			// 1000. For example, 4410 frames at 44100 Hz shows as 100 msec. A null Locale means
			// String.format applies no localization.
			this.owner.trackLatency = audioTrackLatency;

			// Generate text report
			this.owner.report = String.format((java.util.Locale) null, "AudioTrack latency:\n%4d msec (%5d frames), jitter = %4d msec (%5d frames)\n", (int)((float)audioTrackLatency / com.talridex.aenative.AudioEngineApi.getMainSampleRate() * 1000), audioTrackLatency, (int)((float)audioTrackJitter / com.talridex.aenative.AudioEngineApi.getMainSampleRate() * 1000), audioTrackJitter);

			// The first buffer size's results are used unless the first series failed while the
			// second succeeded without a native size, or the second jitter is lower. For example,
			// jitters of 300 and 120 select bufferSizes[1].
			if (!(openSLESLatency >= 1000000 && openSLESLatency128 < 1000000 && !checkNativeSize) && !(openSLESJitter128 < openSLESJitter))
			{
				this.owner.openSlesLatency = openSLESLatency;
				this.owner.bufferSize = this.owner.bufferSizes[0];
				this.owner.report += "OpenSLES (" + this.owner.bufferSizes[0] + "f) audio latency:\n" + String.format((java.util.Locale) null, "%d msec (%d frames), jitter = %d msec (%d frames)\n", (int)((float)openSLESLatency / com.talridex.aenative.AudioEngineApi.getMainSampleRate() * 1000), this.owner.openSlesLatency, (int)((float)openSLESJitter / com.talridex.aenative.AudioEngineApi.getMainSampleRate() * 1000), openSLESJitter);
			}
			else
			{
				this.owner.openSlesLatency = openSLESLatency128;
				this.owner.bufferSize = this.owner.bufferSizes[1];
				this.owner.report += "OpenSLES (" + this.owner.bufferSizes[1] + "f) audio latency:\n" + String.format((java.util.Locale) null, "%d msec (%d frames), jitter = %d msec (%d frames)\n", (int)((float)openSLESLatency128 / com.talridex.aenative.AudioEngineApi.getMainSampleRate() * 1000), this.owner.openSlesLatency, (int)((float)openSLESJitter128 / com.talridex.aenative.AudioEngineApi.getMainSampleRate() * 1000), openSLESJitter128);
			}

			return true;
		}
		catch (Exception e)
		{
			// Returning false afterwards makes onPostExecute show the failure toast instead of the
			// results dialog.
			AE5MobileActivity.appendLog("Exception in doInBackground LatencyTask" + e.getMessage());
			try {
				if (oldBufferSize != null) {
					NativeAudioConfig.setBufferSizePreference(oldBufferSize);
				}
				if (oldCoreValue != null) {
					AE5MobileActivity.m_activity.m_audioPlayer.setAudioSystem(oldCoreValue);
					AudioPlayer.saveAudioSystem(oldCoreValue);
				}
			}
			catch (Exception restoreException) {
				AE5MobileActivity.appendLog("Exception restoring audio settings in LatencyTask" + restoreException.getMessage());
			}
			return false;
		}
	}
}
