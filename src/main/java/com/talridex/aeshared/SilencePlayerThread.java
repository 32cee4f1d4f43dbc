/*
 * Keeps a 44.1 kHz stereo 16-bit AudioTrack fed with zeros for as long as the engine's backup play
 * state is 103. It sets that state itself once playback starts, so another thread ends the loops
 * by changing it. After a fixed amount of written data the track is stopped, released and, five
 * seconds later, replaced by a new one. Exceptions are logged and shown, and the track is then
 * stopped and released inside a guarded block.
 */
package com.talridex.aeshared;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;
import com.talridex.aenative.AudioEngineApi;

final class SilencePlayerThread implements Runnable {
	final AudioTrackSystem engine;
	final int bufferBytes;
	SilencePlayerThread(AudioTrackSystem engine, int bufferBytes) {
		this.engine = engine;
		this.bufferBytes = bufferBytes;
	}
	@Override
	public final void run() {
		AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
				44100, AudioFormat.CHANNEL_OUT_STEREO,
				AudioFormat.ENCODING_PCM_16BIT, bufferBytes,
				AudioTrack.MODE_STREAM);
		
		try {			
			// A track that fails to initialize is released, and the thread ends without ever
			// setting the backup play state.
			if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
				audioTrack.release();
				return;
			}
			
			// bufferBytes / 2 shorts of zeros, so 8192 bytes give 4096 samples, written in full on
			// each pass.
			short[] silence = new short[(int) bufferBytes / 2]; // 16 bits per sample

			if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
				Log.e("eXtream", "AudioTrack in silence player was not initialized!");
				return;
			}
			
            audioTrack.play();
            
			engine.setPlayStateBackup(103);

			while (engine.getPlayStateBackup() == 103) {
		        boolean restart = false;
				int dataCount = 0;
				while (engine.getPlayStateBackup() == 103) {
					int ret = audioTrack.write(silence, 0, silence.length);
					if (ret != silence.length)
						Log.v("eXtream", "INCORRECT RET: ret = " + ret);
					// dataCount sums the sample counts returned by write, so it measures how much
					// silence the current track has played.
					dataCount += ret;
					if (dataCount >= 132300000) {
			        	restart = true;
			        	break;
			        }
		        }
				
				// Stop and flush are called only on an initialized track, while release is always
				// called before the track is dropped or replaced.
				if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
					audioTrack.stop();
					audioTrack.flush();
				}
				audioTrack.release();

				// Only the data-limit exit creates a new track; if that track cannot initialize,
				// it is released and the thread ends. When the state changes, the outer loop ends
				// right after the release above.
				if (restart) {
					Thread.sleep(5000); // wait 5 seconds
					audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
							44100, AudioFormat.CHANNEL_OUT_STEREO,
							AudioFormat.ENCODING_PCM_16BIT, bufferBytes,
							AudioTrack.MODE_STREAM);
					if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED)
						audioTrack.play();
					else {
						audioTrack.release();
						return;
					}
				}
			}
		} catch (Exception e) {
			AE5MobileActivity.logError("Exception in silence playback thread: sample rate = " + AudioEngineApi.getMainSampleRate());
			MiscGui.ShowException("in playback thread", e, true);

			// Cleanup has its own try so that a second failure is only logged and the thread still
			// ends normally.
			try 
			{
				if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
					audioTrack.stop();
					audioTrack.flush();
				}
				audioTrack.release();
			} catch (Exception e2) {
				AE5MobileActivity.logError("Exception in exception silence playback thread!");
			}
		} 		
	}
}
