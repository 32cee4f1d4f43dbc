/*
 * Posted to the UI thread after a recording failure, it resets the player buttons unless the
 * engine's play state is 103, and logs any exception.
 */
package com.talridex.aeshared;

import android.util.Log;

final class RecordingStatusChecker implements Runnable {
	final RecordingThread recordingThread;
	RecordingStatusChecker(RecordingThread recordingThread) {
		this.recordingThread = recordingThread;
	}

	@Override
	public final void run() {
		try {
			if (recordingThread.engine.getPlayState() != 103)
				AudioPlayer.resetButtons();
		} catch (Exception e) {
			Log.e("eXtream", "Exception: " + e.getMessage());
		}
	}
}
