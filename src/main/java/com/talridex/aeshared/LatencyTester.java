/*
 * Drives the track-to-track latency test. checkPrerequisites checks the input and output devices
 * and asks the user through LatencyIntroDialog. determineLatency builds a test project holding a
 * generated beep, zeroes the latency correction and hands off to LatencyTask or OboeLatencyTask
 * according to the audio system. Those tasks call performRuns, which repeats runLatency runCount
 * times. Each run records from time 0 on the UI thread, sleeps, stops the player, then measures
 * the delay of the recorded second track. The worker thread blocks on progressHandler while the
 * UI-thread runnables work. The package-private fields hold the results that the tasks and
 * LatencyResultCallback read.
 */
package com.talridex.aeshared;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;

public final class LatencyTester
{
	String report;
	int trackLatency;
	int pendingRuns;
	/**
	 * Sentinel for a failed run or failed series; it is compared by value in performRuns and in
	 * LatencyTask.
	 */
	final int noLatencyValue = 1000000;
	final int runCount = 5;
	String driverName = null;
	String details = new String("");
	int bufferChoice = 0;
	int openSlesLatency = 0;
	int bufferSize = 1024;
	/**
	 * Index 0 is the first OpenSL size tried (64, or the native size) and index 1 the alternative
	 * (1024); determineLatency sets both before each test.
	 */
	int [] bufferSizes = new int[2];

	int sampleRate = 44100;
	int runsDone = 0;
	/**
	 * Replaced with a new instance before each post to the UI thread, so the runnable signals the
	 * same object the worker then awaits.
	 */
	LatencySignal progressHandler = new LatencySignal(this);

	LatencyTester() {
	}

	/**
	 * Measure the latency several times with the current driver settings
	 * @param sysName Name of the audio system, shown in the progress message
	 * @param sysValue Returns the jitter of the measurements
	 * @return mean latency
	 */
	int performRuns(String sysName, int [] sysValue) {
		try {
			int totalValue = 0;

			int [] singleValue = new int[runCount];
			// The limits start at opposite extremes so that the first successful value sets both.
			int maxValue = -noLatencyValue, minValue = noLatencyValue;
			int failCount = 0;

			for (int i=0;i<runCount;i++) {
				String msg = String.format(AE5MobileActivity.m_activity.getString(StringIds.latencyRunProgress),i+1,sysName);
				MiscGui.DoMessage(msg);
				runsDone = i+1;
				singleValue[i] = runLatency();
				AE5MobileActivity.appendLog("Latency " + i + " = " + singleValue[i]);

				if (singleValue[i] == noLatencyValue) failCount++;
				else {
					if (singleValue[i] > maxValue) maxValue = singleValue[i];			
					if (singleValue[i] < minValue) minValue = singleValue[i];
					totalValue += singleValue[i];
				}					
			}

			// The series is accepted with at most one failed run out of runCount; failed runs are
			// left out of the total, minimum and maximum.
			if (failCount <= 1 && failCount<runCount) {					
				for (int i=0;i<runCount;i++)
					AE5MobileActivity.logError("Latency " + i + " = " + singleValue[i]);

				// Example: runs of 4000, 4100, 1000000, 4050 and 3950 give failCount 1, total
				// 16100 and mean 4025. The maximum is 4100 and the minimum 3950, so maxSpread is
				// the larger deviation, 75.
				int meanValue = totalValue / (runCount - failCount);
				AE5MobileActivity.logError("Mean = " + meanValue + ", min = " + minValue + ", max = " + maxValue);

				int maxSpread = maxValue - meanValue;
				if (meanValue-minValue>maxSpread) maxSpread = meanValue-minValue;

				AE5MobileActivity.logError("maxSpread = " + maxSpread);
				// Spread above a tenth of the sample rate in frames, 4410 at 44100 Hz, is only
				// logged; the series is still accepted.
				if (maxSpread > com.talridex.aenative.AudioEngineApi.getMainSampleRate() / 10) {
					AE5MobileActivity.logError("High jitter!");
				}

				sysValue[0] = maxSpread;
				return meanValue;
			} else {
				AE5MobileActivity.appendLog("Too many failures!");
				sysValue[0] = noLatencyValue;
				return noLatencyValue;
			}				
		} catch (Exception e) {
			MiscGui.ShowException("in performRuns "+sysName, e, true);
			return noLatencyValue;
		}
	}

	/**
	 * Returns one delay measurement, or noLatencyValue on any failure or if the project does not
	 * have exactly two tracks. It blocks the calling thread for about 3 seconds plus both UI
	 * hand-offs, so it must not run on the UI thread.
	 */
	private int runLatency() {
		try {
			// Check for conditions
			if (AE5MobileActivity.m_activity==null || AE5MobileActivity.m_activity.getTimeLineDisplay()==null)
				return noLatencyValue;					

			// Rewind and start recording
			if (AE5MobileActivity.m_activity!=null)
				AE5MobileActivity.m_activity.runOnUiThread(new PlaybackResetRunnable(this));

			// Let the recording run
			SystemClock.sleep(3000);

			progressHandler = new LatencySignal(this);
			if (AE5MobileActivity.m_activity!=null)                    	
				AE5MobileActivity.m_activity.runOnUiThread(new LatencyCleanupRunnable(this));

			// Waits until LatencyCleanupRunnable has stopped the player, so the recording is
			// complete before the tracks are read.
			progressHandler.await();			

			long calculatedMsecLatency = 0;

			// The correction saved for the current audio system is subtracted from the measured
			// value below; a measurement equal to noLatencyValue is left uncorrected.
			calculatedMsecLatency = AudioPlayer.getLatencyCorrection(PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity), false, com.talridex.aenative.AudioEngineApi.getMainSampleRate(), AE5MobileActivity.m_activity.m_audioPlayer.getAudioSystem());

			// The test expects exactly two tracks, the beep track and a second one at index 1 that
			// is read as the recording.
			if (com.talridex.aenative.AudioEngineApi.getTracks().size()  == 2) {
				com.talridex.aenative.AudioTrack sfTrack = com.talridex.aenative.AudioEngineApi.castToAudioTrack(com.talridex.aenative.AudioEngineApi.getTracks().get(1));
				int latency;
				// A track with no piece or a piece with no sample yields 0 rather than the
				// sentinel, so the series still counts it as a successful run.
				com.talridex.aenative.SamplePiece pc = sfTrack.getFirstSample();
				if (pc!=null) {
					com.talridex.aenative.Sample s = pc.getRef();
					if (s!=null) {
						latency = com.talridex.aenative.AudioEngineApi.dspCalculateLatency(s);
						if (latency != noLatencyValue) {
							latency -= calculatedMsecLatency;
							float seconds = latency / (float) s.getSampleRate();
							AE5MobileActivity.logError("Latency is " + seconds + " for sample " + s.getFileName().getFullPathAndName() + ", corr for " + calculatedMsecLatency);
						}
					} else {
						Log.e("eXtream","sample is null!");
						latency = 0;
					}
				}
				else 
				{
					AE5MobileActivity.logError("Empty track!");						
					latency = 0;
				}

				// Let the UI thread handle the recorded track and wait for it
				progressHandler = new LatencySignal(this);
				if (AE5MobileActivity.m_activity!=null)
					AE5MobileActivity.m_activity.runOnUiThread(new LatencyRunner(this, sfTrack));

				// Waits for LatencyRunner to finish with the recorded track before returning, so
				// the next run starts from a settled project.
				progressHandler.await();
				return latency;
			} else {
				Log.v("eXtream","ERROR: tracks = " + com.talridex.aenative.AudioEngineApi.getTracks().size() );
				AE5MobileActivity.appendLog("Core.getTracks().size() = " + com.talridex.aenative.AudioEngineApi.getTracks().size());
			}
		} catch (Exception e) {
			MiscGui.ShowException("in latencyRun", e, true);
			return noLatencyValue;
		}

		return noLatencyValue;
	}

	private static int writeBeepFile(int sampleRate, String fileName) {
		com.talridex.aenative.AudioEngineApi.prepareWavFile(fileName, sampleRate, 1);					

		double beepLenMsec = 500;

		// 500 ms worth of frames, rounded down to whole milliseconds. At 44100 Hz that is 22050
		// frames, sampleRate/1000 is 44, and len is 501 × 44 = 22044.
		int frames = (int) (sampleRate * (beepLenMsec/1000.0));
		int len = (frames/(sampleRate/1000))*(sampleRate/1000);

		// Each sine period spans sampleRate/1000 samples: 44 at 44100 Hz, about 1002 Hz. The
		// amplitude of 32000 stays within the short range.
		short [] data = new short[len];

		// 1 kHz sine
		for (int i=0;i<len;i++) {

			(data)[i] = (short) (32000*Math.sin(i*2.0*Math.PI/(sampleRate/1000)));
		}

		// The data is written between prepareWavFile and finishWavFile, so those calls must stay
		// in this order.
		MyJNI.FillWavFile(data, len);

		com.talridex.aenative.AudioEngineApi.finishWavFile();

		// Integer arithmetic first, then × 0.25 truncated: 44100 Hz gives 44 × 0.25 = 11.
		return (int) ((sampleRate/1000) * 0.25);
	}

	/**
	 * Checks prerequisites for latency test and asks whether to start it
	 */
	final void checkPrerequisites() {
		// With no devices at all, or with only one of them, a message is shown and no test starts.
		if (com.talridex.aenative.GlobalSession.getInstance().getAudioDeviceManager().getCurrentInputDevice() == null && com.talridex.aenative.GlobalSession.getInstance().getAudioDeviceManager().getCurrentOutputDevice() == null) {
			// We can't do this test at this point in time
			MiscGui.showTextBlock(AE5MobileActivity.m_activity,AE5MobileActivity.m_activity.getString(StringIds.latencyTestNotPossibleTitle),AE5MobileActivity.m_activity.getString(StringIds.latencyTestNotPossibleText));
			return;
		} else if (com.talridex.aenative.GlobalSession.getInstance().getAudioDeviceManager().getCurrentInputDevice() == null || com.talridex.aenative.GlobalSession.getInstance().getAudioDeviceManager().getCurrentOutputDevice() == null) {
			MiscGui.showTextBlock(AE5MobileActivity.m_activity,AE5MobileActivity.m_activity.getString(StringIds.latencyTestLimitedTitle),AE5MobileActivity.m_activity.getString(StringIds.latencyTestLimitedText));
			return;

		} else {
			final SharedPreferences sharedPrferences = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
			final SharedPreferences.Editor editor = sharedPrferences.edit();

			// Systems 0 and 1 share one first-use key. System 2 uses a key that includes the
			// sample rate, for example FirstTimeUse2ndRecTrackOboe44100.
			if (AE5MobileActivity.m_activity.m_audioPlayer.getAudioSystem() < 2) {
				editor.putBoolean("FirstTimeUse2ndRecTrack", false);
			} else if (AE5MobileActivity.m_activity.m_audioPlayer.getAudioSystem() == 2) {
				editor.putBoolean("FirstTimeUse2ndRecTrackOboe" + com.talridex.aenative.AudioEngineApi.getMainSampleRate(), false);
			}

			editor.apply();
			
			String intro = AE5MobileActivity.m_activity.getString(StringIds.latencyTestIntro);

			// LatencyIntroDialog gets this tester, so the answer can reach determineLatency on the
			// same instance.
			MiscGui.askQuestion(AE5MobileActivity.m_activity, intro, AE5MobileActivity.m_activity.getString(android.R.string.yes), AE5MobileActivity.m_activity.getString(android.R.string.no), new LatencyIntroDialog(this));
		}
	}

	/**
	 * Sets up a test project with a beep sample and starts the latency measurement
	 */
	void determineLatency() {
		// The test creates a new project and records, so it refuses to start while the transport
		// is playing.
		if (com.talridex.aenative.AudioEngineApi.getCurrentProject() != null && com.talridex.aenative.AudioEngineApi.getCurrentProject().getTransport() != null
				&& com.talridex.aenative.AudioEngineApi.getCurrentProject().getTransport().isPlaying()) {
			AE5MobileActivity.logError("Tried to determineLatency while playing!");
			return;
		}

		// With a wired headset connected, only a message is shown and nothing is set up.
		if (((AudioManager) AE5MobileActivity.m_activity.getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn()) {
			MiscGui.DoMessageLong(AE5MobileActivity.m_activity.getString(StringIds.headsetConnected));
			return;
		}

		if (MiscGui.setUpDirsForProject(AE5MobileActivity.m_activity, "AutoLatencyTest", true)) {
			String projectFileName = "AutoLatencyTest" + ".prj";
			AE5MobileActivity.m_activity.createProject(projectFileName);
			AE5MobileActivity.m_activity.setTitleBar(com.talridex.aenative.AudioEngineApi.getTitleString(false));
			com.talridex.aenative.AudioEngineApi.initializeProject();
			AE5MobileActivity.m_activity.clearProjectGUI();
			AE5ProjectIO.saveProject(new File(com.talridex.aenative.GlobalSession.getInstance().getProjectDirectory(), com.talridex.aenative.AudioEngineApi.getCurrentProject().getFileName()).getAbsolutePath(), true, false);
		} else {
			MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.projectDirsFailed));
		}

		// The beep is written at the current main sample rate into a file named after it, for
		// example Samples/Beep44100Hz.wav.
		sampleRate = com.talridex.aenative.AudioEngineApi.getMainSampleRate();
		String beepFileName = com.talridex.aenative.GlobalSession.getInstance().getProjectDirectory() + "/Samples/Beep" + Integer.toString(sampleRate) + "Hz.wav";
		writeBeepFile(sampleRate, beepFileName);

		// If the beep cannot be placed on the timeline, an error dialog appears and the settings
		// below are left untouched.
		if (!new com.talridex.aenative.LoadSampleAndPlacePieceCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, beepFileName, sampleRate, -1, false).Execute(false)) {
			MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.beepImportFailed));
			return;
		}

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
		// These values are captured before any change, so the task can restore the session
		// correction and automatic track creation afterwards.
		boolean inputMissing = com.talridex.aenative.GlobalSession.getInstance().getAudioDeviceManager().getCurrentInputDevice() == null;
		boolean outputMissing = com.talridex.aenative.GlobalSession.getInstance().getAudioDeviceManager().getCurrentOutputDevice() == null;
		boolean sessionLatencyCorrection = AudioPlayer.isSessionLatencyCorrection();
		boolean automaticTrackCreation = AudioPlayer.isAutomaticTrackCreation(sharedPreferences);

		// Nothing is started unless both an input and an output device are present.
		if (!inputMissing && !outputMissing) {
			// Disable corrections during the test, the task restores them afterwards
			AudioPlayer.setSessionLatencyCorrection(false);
			if (!automaticTrackCreation) {
				AudioPlayer.setAutomaticTrackCreation(sharedPreferences, true);
			}

			bufferSizes[0] = 64;
			bufferSizes[1] = 1024;

			// The correction is zeroed in the saved preference and in the engine, so each run
			// measures without a prior offset.
			AudioPlayer.saveLatencyCorrection(0, false, com.talridex.aenative.AudioEngineApi.getMainSampleRate(), AE5MobileActivity.m_activity.m_audioPlayer.getAudioSystem());
			com.talridex.aenative.AudioEngineApi.setLatencyCorrection(0);

			int audioSystem = AudioPlayer.chooseAudioSystem();
			AE5MobileActivity.m_activity.m_audioPlayer.setAudioSystem(audioSystem);

			int currentSystem = AE5MobileActivity.m_activity.m_audioPlayer.getAudioSystem();
			// Systems 0 and 1 go to LatencyTask, and system 2 goes to OboeLatencyTask; any other
			// value starts no task.
			if (currentSystem < 2) {
				new LatencyTask(this, sessionLatencyCorrection, automaticTrackCreation, sharedPreferences).execute(new File[0]);
				return;
			}
			if (currentSystem == 2) {
				new OboeLatencyTask(this, sessionLatencyCorrection, automaticTrackCreation, sharedPreferences).execute(new File[0]);
			}
		}
	}
}
