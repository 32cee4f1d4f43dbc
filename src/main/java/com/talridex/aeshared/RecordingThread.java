/*
 * Reads input audio from the engine's AudioRecord in chunks while the record state stays 103,
 * passing each chunk to native storage. The engine's m_recThreadRunning flag marks the thread's
 * life, and the first reads are timed to set m_endTimeNanos. On a normal end it stops and releases
 * the recorder, sets the record state to 102, and waits briefly for the play state to reach 102.
 * On failure it reports the error, releases the recorder and posts a RecordingStatusChecker to the
 * UI thread.
 */
package com.talridex.aeshared;

import android.media.AudioRecord;
import android.util.Log;

final class RecordingThread implements Runnable {
	short[] buffer;
	final AudioTrackSystem engine;
	final int bufferSize;
	final boolean alreadyRecording;
	final boolean storeRecording;
	RecordingThread(AudioTrackSystem engine, int bufferSize, boolean storeRecording) {
		this.engine = engine;
		this.bufferSize = bufferSize;
		this.alreadyRecording = false;
		this.storeRecording = storeRecording;
		this.buffer = new short[bufferSize];
	}
	@Override
	public final void run() {
		// Set before the recorder checks so other code sees the thread as running from the start;
		// the null-recorder exit clears it again.
		engine.m_recThreadRunning = true;
		
		try {
			if (engine.m_audioRecord == null) {
				Log.e("eXtream", "m_audioRecord was null inside startAndroidRecThread!");				
				engine.m_recThreadRunning = false;
				return;
			}
			
			android.os.Process.setThreadPriority(-17);

			if (alreadyRecording) {
				if (!engine.startRecording()) {
					return;
				}
				else
					Log.e("eXtream", "Start recording! Should not happen!");
			}
			
        	int shortsRead = 0;

			// time1 and time2 hold the clock in milliseconds before the first two read attempts;
			// time3 and time4 hold it after the first two reads that return data.
			long time1=0, time2=0, time3=0, time4=0;
			int measureCount = 0;
			while (engine.getRecordState() == 103) {
				try {
					if (engine.m_audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
						
						if (measureCount < 5) {
							long curTime = System.nanoTime() / 1000000L;
							if (time1 == 0) 
								time1 = curTime;
							else {
								if (time2 == 0)
									time2 = curTime;						
							}
						}
						// Requests one chunk per input channel, m_recordChunk * m_inputChannels
						// shorts, into buffer.
						shortsRead = engine.m_audioRecord.read(buffer, 0, engine.m_recordChunk * engine.m_inputChannels);
					} else {
						shortsRead = 0;
					}

					if (shortsRead == 0) {
						// Sleeping 1 ms when nothing was read keeps the loop from spinning while
						// the recorder is not yet recording.
						Thread.sleep(1);
					}
					else if (-3 != shortsRead) {
						// -3 is ERROR_INVALID_OPERATION, such reads are skipped
						long curTime = System.nanoTime() / 1000000L;
						if (time3 == 0)
							time3 = curTime;
						else {
							if (time4 == 0) {
								// timeDiff is the span of the second read, and subtracting it from
								// the first read's end estimates when recording began: with time2
								// 1010, time3 1000 and the second read ending at 1030, the value
								// is 980 (milliseconds, despite the field name).
								long timeDiff = curTime - time2;
								engine.m_endTimeNanos = time3 - timeDiff;
								time4 = curTime;
							}
						}
						++measureCount;
						
						// Each stored chunk also sets the activity's player recording flag.
						MyJNI.StoreRecording(buffer, shortsRead, storeRecording);										
						AE5MobileActivity.m_activity.m_audioPlayer.recording = true;				
						
						if (shortsRead != engine.m_recordChunk * engine.m_inputChannels)
							Log.e("AudioPlayer", "Read less shorts than expected: " + shortsRead + ", expected " + engine.m_recordChunk);
					}
				} catch (Exception e) {
					AE5MobileActivity.appendLog("Exception in recording! " + e);
					Log.v("eXtream", "EXCEPTION " + e.getMessage() + ", m_audioRecord = " + engine.m_audioRecord + ", tid = " + android.os.Process.myTid());
					// A failing read only leaves the loop, so the stop, release and state steps
					// below still run.
					break;
				}
			}
			
			engine.m_audioRecord.stop();
			engine.releaseAudioRecordLocked();
			engine.setRecordState(102);
			
			// Waits at most 40 × 50 ms, about two seconds, for the play state to reach 102; an
			// interrupt only logs and moves to the next try.
			for (int i=0; engine.getPlayState() != 102 && i < 40; ++i) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					Log.v("eXtream", "InterruptedException");
				}
			}			
			
		} catch (Exception e) {
			AE5MobileActivity.logError("Rec throwed exception: " + e.getMessage() + ", m_audioRecord = " + engine.m_audioRecord);
			if (AE5MobileActivity.m_activity != null) {
				Log.e("eXtream", AE5MobileActivity.m_activity.getString(StringIds.recordingErrorMessage) + e.getMessage() + ", m_audioRecord = " + engine.m_audioRecord);
				MiscGui.DoMessageLong(String.format(AE5MobileActivity.m_activity.getString(StringIds.recordingErrorMessage), e.getMessage()));
			}
			
			// The recorder is released on the failure path as well, after the error is logged and
			// shown.
			engine.releaseAudioRecordLocked();
			
			if (AE5MobileActivity.m_activity != null)
				AE5MobileActivity.m_activity.runOnUiThread(new RecordingStatusChecker(this));	
		}
		// Cleared both after a normal end and after a caught failure.
		engine.m_recThreadRunning = false;
	}
}
