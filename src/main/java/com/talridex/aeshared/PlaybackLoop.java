package com.talridex.aeshared;

import android.annotation.SuppressLint;
import android.media.AudioTimestamp;
import android.media.AudioTrack;
import android.util.Log;

import com.talridex.aenative.AudioEngineApi;

import java.util.Vector;

/**
 * A runnable which manages playback
 */
final class PlaybackLoop implements Runnable
{
    /**
     * Creates a new instance to run the audio playback loop
     * @param audioTrackSystem owner
     * @param playBufferSizeBytes buffer size for playback
     * @param playFrames true if recording is started along with playback; the buffer is then zero-filled
     * @param playChunkSizeBytes chunk size passed to CalcNextBlock for each block
     * @param latency_ms latency value, also used as the maximum number of blocks in limited mode
     * @param runOnceTask recording task; recording is only started from the loop when it is set
     */
    PlaybackLoop(AudioTrackSystem audioTrackSystem,
            int playBufferSizeBytes, boolean playFrames,
            int playChunkSizeBytes, int latency_ms,
            Runnable runOnceTask) {
        owner = audioTrackSystem;
        bufferSize = playBufferSizeBytes;
        zeroFill = playFrames;
        blockFrames = playChunkSizeBytes;
        // Always true here; it is passed to CalcNextBlock on every call.
        useLoop = true;
        maxBlocks = latency_ms;
        onFinished = runOnceTask;
    }

    final AudioTrackSystem owner;
    final int bufferSize;
    final Runnable onFinished;
    final int maxBlocks;
    final boolean useLoop;
    final int blockFrames;
    final boolean zeroFill;

    @Override
    @SuppressLint("NewApi")
    public void run() {

        owner.m_playThreadRunning = true;
        try {
            if (owner.m_audioTrack == null) {
                Log.e("eXtream",
                        "m_audioTrack was null inside startAndroidPlaybackThread!");
                owner.m_playThreadRunning = false;
                return;
            }
            // bufferSize is in bytes and samples are 16-bit. For example, 7056 bytes gives 3528
            // shorts, which is 1764 stereo frames.
            short[] buffer = new short[bufferSize / 2];
            final int outputChannels = owner.m_audioTrack.getChannelCount();
            // Negative values raise the thread priority; lower values are more urgent.
            android.os.Process
                    .setThreadPriority(-15);

            if (zeroFill) {
                for (int i = 0; i < buffer.length; ++i)
                    buffer[i] = 0;
            }

            // Waits roughly 100 ms for initialization. If the track never initializes, state 101
            // makes the loop exit at once and the UI shows an error.
            if (owner.m_audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                Log.e("AudioPlayer", "AudioTrack was not initialized!");
                int count = 0;
                // Wait up to 100 times 1 ms or until initialized
                while (count < 100) {
                    Thread.sleep(1);
                    if (owner.m_audioTrack.getState() == AudioTrack.STATE_INITIALIZED)
                        break;

                    ++count;
                }
                if (owner.m_audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                    owner.setPlayState(101);
                    AE5MobileActivity.m_activity.runOnUiThread(new ShowStateError(this));
                } else
                    owner.m_audioTrack.play();
            } else
                owner.m_audioTrack.play();

            // This counts the number of calls to CalcNextBlock
            int blockCallCount = 0;

            Vector<Long> timerDiffs = new Vector<Long>();

            // true when CalcNextBlock has to be called; without timestamps
            // this is the case from the start
            boolean mAvoidCalcBlock = false;
            if (!owner.m_useTimestamps)
                mAvoidCalcBlock = true;

            // true while recording still has to be started
            boolean timerMoved = !owner.m_useTimestamps;

            int timerCount = 0;
            // The iteration index at which the first timestamp arrived; -1 until then.
            int firstTimer = -1;

            // Runs until the play state leaves 103, for example when stopAudio requests 101.
            while (true) {
                if (owner.getPlayState() != 103)
                    break;
                else {
                    boolean ret = true;
                    if (mAvoidCalcBlock) {
                        ret = MyJNI
                                .CalcNextBlock(buffer, blockFrames, useLoop);
                        ++blockCallCount;
                    }

                    // In limited mode, playback stops after maxBlocks calls. For example, 3022
                    // blocks of 1764 frames at 44100 Hz is about 121 s.
                    if (!ret
                            || (AppHolder.host.isLimited() && blockCallCount > maxBlocks)) {
                        boolean mShowDialog = (AppHolder.host.isLimited() && blockCallCount > maxBlocks);

                        // stop playback on the UI thread
                        AE5MobileActivity.m_activity.runOnUiThread(new ShowPlaybackEnd(this, mShowDialog));
                        break;
                    }

                    // The track can be released by another thread while the loop runs.
                    if (owner.m_audioTrack == null) {
                        MiscGui.DoMessage(AE5MobileActivity.m_activity
                                .getString(R.string.audio_track_missing));
                        break;
                    }

                    // A blocking write in stream mode, which paces the loop at the playback rate.
                    int numSamplesRead = owner.m_audioTrack.write(buffer, 0,
                            buffer.length);

                    if (owner.m_useTimestamps) {
                        AudioTimestamp ts = new AudioTimestamp();
                        if (owner.m_audioTrack.getTimestamp(ts)) {
                            // timerCount counts loop iterations, so only the first 10 iterations
                            // can contribute timestamps.
                            if (timerCount < 10) {
                                // The difference in ms between the timestamp's system time and the
                                // playback time of its frame position.
                                long timerDiff = (ts.nanoTime / 1000000)
                                        - (long) (AudioEngineApi
                                        .framesToSeconds(ts.framePosition) * 1000.0);
                                // first valid timestamp: start rendering and allow recording to start
                                if (firstTimer < 0) {
                                    firstTimer = timerCount;
                                    timerMoved = true;
                                    mAvoidCalcBlock = true;
                                }
                                timerDiffs.add(Long.valueOf(timerDiff));
                            }
                        } else {
                            // no timestamps after a while: start rendering anyway
                            if (!mAvoidCalcBlock && timerCount == 8) {
                                timerMoved = true;
                                mAvoidCalcBlock = true;
                            }
                        }
                    }

                    if (numSamplesRead != buffer.length)
                        Log.v("eXtream", "INCORRECT RET: ret = "
                                + numSamplesRead);

                    // Retried on every iteration until startRecording succeeds. timerMoved is then
                    // cleared, so recording is started only once.
                    if (zeroFill && owner.m_audioRecord != null
                            && onFinished != null && timerMoved) {
                        if (owner.startRecording()) {
                            timerMoved = false;
                        }
                    }

                    ++timerCount;
                }
            }

            // The track is stopped and flushed before it is released.
            if (owner.m_audioTrack != null
                    && owner.m_audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                owner.m_audioTrack.stop();
                owner.m_audioTrack.flush();
            }

            owner.releaseAudioTrack();
            // This is set only after the release, so stopAudio's wait ends once the track is gone.
            owner.setPlayState(102);

            // Now compute the latency
            if (timerDiffs.size() > 0 && owner.m_inputChannels > 0) {
                long timerDiff = 0;
                for (Long t : timerDiffs)
                    timerDiff += t;

                // Calculate the average difference and then add the blocks at the start that were shifted
                long average = timerDiff / timerDiffs.size();

                // duration of one block in seconds
                double seconds = AudioEngineApi.framesToSeconds(buffer.length / outputChannels);

                // multiply index of first timer with seconds per block
                double shiftDelta = ((double) firstTimer) * seconds * 1000.0;

                owner.m_startTimeNanos = (long) (average + shiftDelta);
            }
         } catch (Exception ec) {
            // On error, the track is cleaned up and the state set to 102, so stopAudio does not
            // wait out its timeout.
            final String es = "Exception in playback thread " + ec + " : sample rate = " + AudioEngineApi.getMainSampleRate() +", ar = " + owner.m_audioRecord;
            AE5MobileActivity.logError(es);

            MiscGui.ShowException("in playback thread", ec, true);
            try {
                if (owner.m_audioTrack != null
                        && owner.m_audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                    owner.m_audioTrack.stop();
                    owner.m_audioTrack.flush();
                }

                owner.releaseAudioTrack();
            } catch (Exception e) {
                AE5MobileActivity
                        .logError("Exception in exception playback thread!");
            }
            owner.setPlayState(102);
            if (AE5MobileActivity.m_activity != null) {
                AE5MobileActivity.m_activity.runOnUiThread(new StopPlaybackOnError(this));
            }
        }
        owner.m_playThreadRunning = false;
    }


}
