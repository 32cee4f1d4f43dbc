/*
 * Runs audio through one stereo 16-bit AudioTrack for playback and one AudioRecord for recording,
 * each fed by its own worker thread. open reads the native engine's sample rate, creates both
 * objects and stores their sizes in fields. start reads those fields, starts a RecordingThread
 * first and hands it to a PlaybackLoop, which later starts the AudioRecord from inside its loop
 * through startRecording. stopAudio moves running states to stop-requested and polls until each
 * reads stopped. The state ints and the AudioTrack are guarded by the object monitor, while the
 * AudioRecord is created, started and released under a separate ReentrantLock.
 */
package com.talridex.aeshared;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.talridex.aenative.AudioEngineApi;

import java.util.concurrent.locks.ReentrantLock;

/**
 * An audio system using AudioTrack for playback and AudioRecord for recording.
 * States: 101 = stop requested, 102 = stopped, 103 = running.
 */
@SuppressLint("NewApi")
public class AudioTrackSystem extends Thread implements AudioDeviceListener {
	/**
	 * Held while m_audioRecord is created, started or released, so startRecording cannot start a
	 * record that releaseAudioRecordLocked is releasing at the same moment.
	 */
	private ReentrantLock lock = new ReentrantLock();

    /**
     * Byte size of the AudioRecord buffer from the last open; it stays 0 when recording was not
     * prepared, and start then skips the recording thread.
     */
    private int recordBufferSize = 0;
	/**
	 * Larger of the record chunk in frames and a tenth of a second of frames, as computed by
	 * prepareRecord.
	 */
	private int recordMinFrames_ = 0;

    /**
     * Constructs an audio system; timestamps are used from API level 21 on
     */
	public AudioTrackSystem() {
		// If UsbDriver.create throws, the error is only logged and m_useTimestamps keeps its
		// default of false.
		try {
            UsbDriver.create(AE5MobileActivity.m_activity);
		    // PlaybackLoop reads this flag to decide whether to wait for an AudioTrack timestamp
		    // before rendering and whether to collect latency samples.
		    m_useTimestamps = Build.VERSION.SDK_INT >= 21;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("eXtream", "Exception AudioTrackAudioSystem");
		}
	}

    /**
     * Volatile because the playback and recording threads read and null-check these fields while
     * the caller's thread may replace or release them.
     */
    volatile AudioTrack m_audioTrack = null;
    volatile AudioRecord m_audioRecord = null;

    /**
     * Codes are 103 running, 101 stop requested and 102 stopped; starting at 102 lets the first
     * open prepare and the first start launch threads.
     */
    private volatile int m_playState = 102;
    private volatile int m_playStateBackup = 102;

    private volatile int m_recordState = 102;

    /**
     * Releases the AudioTrack and the AudioRecord
     */
    public final void release() {
        releaseAudioTrack();
        releaseAudioRecord(false);
    }

    /**
     * Sets the current record state
     * @param s new state
     */
    public void setRecordState(int s) {
        // Synchronizes on this, the same monitor used by releaseAudioTrack and createAudioTrack.
        synchronized (this) {
            m_recordState = s;
        }
    }

    /**
     * Gets the record state
     * @return the current recording state
     */
    public int getRecordState() {
        synchronized (this) {
            return m_recordState;
        }
    }

    /**
     * Sets the playback state
     * @param s new playback state
     */
    public void setPlayState(int s) {
        synchronized (this) {
            m_playState = s;
        }
    }

    /**
     * Gets the playback state
     * @return current playback state
     */
    public int getPlayState() {
        synchronized (this) {
            return m_playState;
        }
    }

    /**
     * Gets the playback state saved as a backup
     * @return playback state saved as a backup
     */
    public int getPlayStateBackup() {
        synchronized (this) {
            return m_playStateBackup;
        }
    }

    /**
     * Saves the playback state as a backup
     * @param s playback state to be saved as a backup
     */
    public void setPlayStateBackup(int s) {
        synchronized (this) {
            m_playStateBackup = s;
        }
    }

    /**
     * Releases and nulls the track under the monitor; a second call finds null and does nothing.
     * PlaybackLoop calls this after its loop ends.
     */
    final synchronized void releaseAudioTrack()
    {
        if( m_audioTrack != null )
        {
            m_audioTrack.release();
            m_audioTrack = null;
        }
    }

    /**
     * With framesOk false, waits up to 100 × 50 ms = 5 s for the record state to reach 102 before
     * releasing; interruptions are only logged and the wait continues.
     */
    private void releaseAudioRecord(boolean framesOk)
    {
        if( m_audioRecord != null )
        {
            if( ! framesOk ) {
                int count = 0;
                while (getRecordState() != 102 && count < 100) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        Log.v("eXtream", "InterruptedException");
                    }

                    ++count;
                }

                // count reaches 100 only on timeout; the record is released anyway.
                if (count == 100)
                    AE5MobileActivity.logError("Stop(): Waiting for recording to finish failed in releaseAudioRecord!");
            }
            releaseAudioRecordLocked();
        }
    }

    /**
     * Caller must have checked that m_audioRecord is not null; this method does not check it
     * again.
     */
    void releaseAudioRecordLocked() {
        lock.lock();
        try {
            m_audioRecord.release();
            m_audioRecord = null;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Starts the AudioRecord if it is initialized
     * @return true if recording was started
     */
    final boolean startRecording() {
        // The result defaults to true and is cleared when there is no record or it never reached
        // STATE_INITIALIZED, so PlaybackLoop can retry on its next block.
        lock.lock();
        boolean started;
        try {
            AudioRecord audioRecord = m_audioRecord;
            started = true;
            if (audioRecord != null && m_audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                m_audioRecord.startRecording();
            } else {
                started = false;
            }
        } finally {
            lock.unlock();
        }
        return started;
    }

    /**
     * Releases any previous track first so only one exists; the stream is STREAM_MUSIC, stereo,
     * 16-bit, in streaming mode, with the byte size chosen by open.
     */
    private synchronized void createAudioTrack(int sampleRate, int bufferSizeBytes)
    {
        releaseAudioTrack();
        m_audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT,
                bufferSizeBytes, AudioTrack.MODE_STREAM);
    }

    /**
     * releaseAudioRecord(false) may block up to 5 s before the lock is taken.
     */
    private void createAudioRecord(int source, int sampleRate, int bufferSizeBytes,
                                   int inputChannel)
    {
        releaseAudioRecord(false);
        lock.lock();
        try {
            m_audioRecord = new AudioRecord(
                source, sampleRate, inputChannel,
                AudioFormat.ENCODING_PCM_16BIT, bufferSizeBytes);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Frames per recording chunk: minBufferSize / (channels × 2 bytes). For example, 3840 bytes in
     * stereo gives 960 frames, and in mono 1920.
     */
    int m_recordChunk = 0;

    // Profiling things
	long m_startTimeNanos = 0;
	/**
	 * start resets both times to 0; PlaybackLoop writes m_startTimeNanos after its loop, and
	 * stopAudio computes a latency only when both are positive.
	 */
	long m_endTimeNanos = 0;
    /**
     * Last computed latency, returned by getLatency and cleared by open and stopAudio.
     */
    private long m_latencyMs = 0;
    boolean m_useTimestamps = false;

    int m_inputChannels = 1; // number of recording input channels, also used for latency calculations

    /**
     * Prepares playback and recording for the current sample rate
     * @param prefs preferences, for example for audio input
     * @param preparePlayback true to prepare the AudioTrack
     * @param prepareRecord true to prepare the AudioRecord
     * @return true if preparation was successful
     */
    @Override
    public boolean open(SharedPreferences prefs, boolean preparePlayback,
            boolean prepareRecord)
    {
        // Cleared so that getLatency does not report the previous run if preparation fails.
        m_latencyMs = 0;

        // Fails before the native stream is stopped or any object is created.
        if( ! AudioPlayer.checkSampleRateSupported() )
        {
            AE5MobileActivity.appendLog("Hardware is not capable to use current sample rate " + AudioEngineApi.getMainSampleRate());
            return false;
        }

        NativeAudioConfig.stopNativeStream();

        // One-element arrays collect results; they start at 0, so when preparePlayback is false
        // the playback fields below are all set to 0.
        final int[] playFrames = new int[] { 0 };
        final int[] playBufferSizeBytes = new int[] { 0 };
        final int[] playChunkSizeBytes = new int[] { 0 };
        final int[] playLatencyMs = new int[] { 0 };
        // When playback is already running, nothing is prepared, the stored fields stay as they
        // were, and open returns true.
        if( getPlayState() != 103 )
        {
            if( preparePlayback )
            {
                int sampleRate = AudioEngineApi.getMainSampleRate();
                // Note that this size is for both channels
                int minBufferSize = AudioTrack.getMinBufferSize(sampleRate,
                        AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);

                // A stereo 16-bit frame is 4 bytes. Example: minBufferSize 3840 gives 960 frames
                // per channel, and at 48000 Hz playFrames = max(960, 4800) = 4800.
                int bufferSizeSamplePerChannel = minBufferSize / 4;
                int bufferSizeBytes = minBufferSize;
                int realtimeSizeSamples = bufferSizeSamplePerChannel;

                playBufferSizeBytes[0] = bufferSizeBytes;
                // Holds the frame count, not bytes; PlaybackLoop passes it to CalcNextBlock as the
                // block size.
                playChunkSizeBytes[0] = realtimeSizeSamples;
                playFrames[0] = Math.max(realtimeSizeSamples, sampleRate / 10);
                // Passed to PlaybackLoop as maxBlocks, the cap on CalcNextBlock calls when the
                // host is limited.
                playLatencyMs[0] = (int)((double) sampleRate * 120.89 / (double) realtimeSizeSamples);

                boolean ret = false;
                // getMinBufferSize reports errors as negative values, so those end here as a
                // failed preparation.
                if (bufferSizeBytes <= 0)
                    AE5MobileActivity.appendLog("bufferSizeBytes <= 0");
                else if( (AE5MobileActivity.m_activity == null) || (AE5MobileActivity.m_activity.getTimeLineDisplay() == null) )
                    AE5MobileActivity.appendLog("AE5MobileActivity.m_activity.getTLW() == null");
                else {

                    createAudioTrack(sampleRate, bufferSizeBytes);

                    // A track that exists but is not initialized shows its state in a message and
                    // makes open return false.
                    if( (m_audioTrack == null) || (m_audioTrack.getState() == AudioTrack.STATE_INITIALIZED) )
                    {
                        // The native engine renders blocks of this many frames.
                        AudioEngineApi.setSampleBufferSize(realtimeSizeSamples);

                        // Discards anything queued in the new track before playback begins.
                        if( m_audioTrack != null )
                            m_audioTrack.flush();

                        ret = true;
                    } else {
                        MiscGui.DoMessageLong(
                                String.format(AE5MobileActivity.m_activity
                                        .getString(R.string.audio_track_state_error),
                                        m_audioTrack.getState()));
                    }
                }

                if (!ret) {
                    Log.e("eXtream", "AudioTrack: preparePlayback failed");
                    AE5MobileActivity
                            .appendLog("preparePlayback failed");
                    return false;
                }
            }

            // Copied for start to read; these become 0 when playback was not prepared.
            playFrames_ = playFrames[0];
            playBufferBytes_ = playBufferSizeBytes[0];
            playChunkBytes_ = playChunkSizeBytes[0];
            playLatencyMs_ = playLatencyMs[0];

            // Record preparation is skipped while recording runs. When prepareRecord is false the
            // zeros stored here make start skip the recording thread, since it needs
            // recordBufferSize > 0.
            if( getRecordState() != 103 )
            {
                final int[] recordBufferSizeInBytes = new int[] { 0 };
                final int[] recordMinFrames = new int[] { 0 };
                if( ( ! prepareRecord ) || prepareRecord(prefs, recordBufferSizeInBytes, recordMinFrames) ) {
                    recordBufferSize = recordBufferSizeInBytes[0];
                    recordMinFrames_ = recordMinFrames[0];
                }
                else {
                    Log.e("eXtream", "AudioTrack: prepareRecord failed");
                    AE5MobileActivity
                            .appendLog("prepareRecord failed");
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Returns its sizes through one-element arrays. It fails, with a toast, dialog or log, for a
     * channel count other than 1 or 2, for a buffer size under 10 bytes (which covers negative
     * error codes) and for a record that cannot be built or initialized.
     */
    private boolean prepareRecord(SharedPreferences prefs, int[] recordBufferSize,
                                  int[] recordMinFrames)
    {
        int sampleRate = AudioEngineApi
                .getMainSampleRate();
        int inputChannels = AudioPlayer.checkTrackInputs();

        if( (inputChannels != 1) && (inputChannels != 2) )
        {
            Toast.makeText(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(R.string.record_channels_unsupported), Toast.LENGTH_SHORT).show();

            AE5MobileActivity
                    .appendLog("Failed to start recording because input channel is not mono or stereo");
            return false;
        }

        int inputChannel;
        if (inputChannels == 2)
            inputChannel = AudioFormat.CHANNEL_IN_STEREO;
        else
            inputChannel = AudioFormat.CHANNEL_IN_MONO;
        m_inputChannels = inputChannels;

        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate,
                inputChannel, AudioFormat.ENCODING_PCM_16BIT);

        if (minBufferSize < 10) {
            Toast.makeText(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(R.string.record_buffer_size_unknown), Toast.LENGTH_SHORT).show();
            AE5MobileActivity
                    .appendLog("Failed to start recording because buffer size could not be determined!");
            return false;
        }

        m_recordChunk = minBufferSize
                / (m_inputChannels * 2);

        // Now check selected device and start recording with the
        // corresponding source that is available
        int aInput = getAudioInputSetting(prefs); // get the source for audio recording
        if (aInput == 100)
            aInput = 1; // 100 selects the microphone source (1)

        // The AudioRecord constructor throws IllegalArgumentException for a bad source, which is
        // reported as an invalid source.
        try {
            createAudioRecord(aInput, sampleRate, minBufferSize,
                    inputChannel);
            // Construction can succeed and still leave the record uninitialized, so the state is
            // checked as well.
            if (m_audioRecord == null
                    || m_audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(R.string.unsupported_audio_input));
                AE5MobileActivity
                        .appendLog("Unsupported audio input selection!");
                return false;
            }
        } catch (IllegalArgumentException ai) {
            AE5MobileActivity.appendLog("Invalid audio source!");
            MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(R.string.invalid_audio_source));
            return false;
        }
        // Tells the native engine the record chunk in frames.
        AudioEngineApi.setRecordBufferSizeFrames(m_recordChunk);

        recordBufferSize[0] = minBufferSize;
        // Example at 48000 Hz with a 960-frame chunk: max(960, 4800) = 4800.
        recordMinFrames[0] = Math.max(m_recordChunk, sampleRate / 10);
        return true;
    }


    /**
     * Starts the playback thread and, if requested, the recording thread
     *
     * @param mRecOK
     *            set to true if we should record
     * @param doStoreAudio
     *            passed on to the recording thread
     * @return true
     */
    @Override
    public boolean start(boolean mRecOK, boolean doStoreAudio) {
        // Zeroed so that stopAudio cannot compute a latency from the previous run's times.
        m_startTimeNanos = 0;
        m_endTimeNanos = 0;
        RecordingThread rt = null;

        // The recording thread is created before playback so that its RecordingThread can be
        // passed to PlaybackLoop, which starts the AudioRecord only when that task is set.
        if ( mRecOK && (m_audioRecord != null) && (recordBufferSize > 0)) {
            if (getRecordState() != 103) {
                final int bufferSizeInBytes = recordBufferSize;
                // A still-running previous thread is only logged; a new one is started anyway.
                if (m_recThreadRunning)
                    AE5MobileActivity
                            .logError("startAndroidRecThread while m_recThreadRunning");

                rt = new RecordingThread(this,
                        bufferSizeInBytes, doStoreAudio);
                m_recordThread = new Thread(rt);
                // Set to running before the thread starts so that the thread sees 103 from its
                // first check.
                setRecordState(103);
                m_recordThread.start();
            }
        }

        if (getPlayState() != 103) {
            final int bufferSizeInBytes = playBufferBytes_;
            final int chunkSizeInBytes = playChunkBytes_;
            final int latencyMs = playLatencyMs_;

            if (m_playThreadRunning)
                AE5MobileActivity
                        .logError("startAndroidPlaybackThread while m_playThreadRunning");
            // mRecOK becomes PlaybackLoop's zero-fill and start-recording flag, and rt its
            // recording task.
            final PlaybackLoop run = new PlaybackLoop(this,
                    bufferSizeInBytes, mRecOK, chunkSizeInBytes,
                    latencyMs, rt);
            m_playbackThread = new Thread(run);
            // Set before start because PlaybackLoop leaves its loop as soon as the play state is
            // not 103.
            setPlayState(103);
            m_playbackThread.start();
        }

        return true;
    }

    /**
     * PlaybackLoop sets m_playThreadRunning true on entry and false on exit; start only logs when
     * a flag is still set.
     */
    volatile boolean m_recThreadRunning = false;
    Thread m_recordThread = null;
    volatile boolean m_playThreadRunning = false;
    Thread m_playbackThread = null;
    /**
     * Sizes stored by open and read by start.
     */
    private int playFrames_ = 0;
    private int playChunkBytes_ = 0;
    private int playBufferBytes_ = 0;
    private int playLatencyMs_ = 0;

    /**
     * Stops playback and recording
     * @return the measured latency, or 0 if it could not be determined
     */
    @Override
    public int stopAudio() {
        // Only running states move to 101; PlaybackLoop answers by releasing the track and setting
        // 102.
        if (m_audioTrack != null
                && getPlayState() == 103)
            setPlayState(101);

        if (m_audioRecord != null
                && getRecordState() == 103)
            setRecordState(101);

        // Waits for recording first, then for playback, each up to 100 × 50 ms = 5 s;
        // interruptions are only logged.
        int count = 0;

        // wait until we've stopped properly before finishing
        while ((getRecordState() != 102) && (count < 100)) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Log.v("eXtream", "InterruptedException");
            }

            ++count;
        }

        if (count == 100)
            AE5MobileActivity
                    .logError("Stop(): Waiting for recording to finish failed!");

        count = 0;
        while ((getPlayState() != 102) && (count < 100)) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Log.v("eXtream", "InterruptedException");
            }

            ++count;
        }

        if (count == 100)
            AE5MobileActivity
                    .logError("Stop(): Waiting for playback to finish failed!");

        // The latency is computed only with timestamps and both times positive: their difference,
        // divided by 1000, is converted to frames by the native engine and returned truncated to
        // int.
        m_latencyMs = 0;
        if (m_useTimestamps) {
                if ((m_startTimeNanos > 0) && (m_endTimeNanos > 0)) {
                    double secs = (m_startTimeNanos - m_endTimeNanos) / 1000.0;
                    m_latencyMs = AudioEngineApi
                            .secondsToFrames(secs);
                }
        }

        return (int) m_latencyMs;
    }

    /**
     * Examples: a missing preference reads "0" and gives 0, "-5" gives 1, "250" gives 100, and
     * "abc" gives 0. prepareRecord later maps 100 to source 1.
     */
    static int getAudioInputSetting(
            SharedPreferences prefs) {

        String ai = prefs.getString("AudioInput", "0");
        int aInput = 0;
        try {
            aInput = Integer.parseInt(ai);
            if (aInput < 0)
                aInput = 1;
            else if (aInput > 100)
                aInput = 100;
        } catch (NumberFormatException e) {
            aInput = 0; // use default
        }
        return aInput;
    }

    /**
     * Stores the default audio input source
     *
     * @param prefs
     *            Shared preferences
     */
    static void setDefaultAudioInput(SharedPreferences prefs) {
        // Stored as a string because getAudioInputSetting reads a string and parses it.
        SharedPreferences.Editor editor = prefs.edit();
        // 6 = MediaRecorder.AudioSource.VOICE_RECOGNITION
        editor.putString("AudioInput", Integer.toString(6));
        editor.apply();
    }

    @Override
    public long getLatency() {
        return m_latencyMs;
    }

    @Override
    public int getChannelCount() {
        return m_inputChannels;
    }

    /**
     * Gets audio input name based on audio ID
     *
     * @param context
     *            application context
     * @param inputID
     *            ID of the specific audio input
     * @return the name, or an empty string if the ID is unknown
     */
    static String getAudioInputName(Context context, int inputID) {
        // The two resource arrays are matched by index; the first ID equal to inputID gives the
        // name, and no match gives an empty string.
        String[] audioInputIDs = context.getResources().getStringArray(
                R.array.AESinputs);
        String[] audioInputNames = context.getResources().getStringArray(
                R.array.AEiChannels);
        String IDstring = Integer.toString(inputID);

        for (int index = 0; index < audioInputIDs.length; ++index) {
            if (IDstring.contentEquals(audioInputIDs[index])) {
                return audioInputNames[index];
            }
        }
        return "";
    }

    @Override
    public void setPreferredDevice(AudioDeviceInfo deviceInfo) {
        // The result is only logged; without a track or a device nothing is set.
        if (m_audioTrack != null && deviceInfo != null) {
            // set the sink of our stream to the selected device
            boolean succeeded = m_audioTrack.setPreferredDevice(deviceInfo);
            Log.v("eXtream", "setPreferred device returned " + succeeded);
        } else
            Log.e("eXtream", "Did not set preferred device!");
    }

}
