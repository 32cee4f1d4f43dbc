/*
 * Implements AudioDeviceListener by driving the current project's transport. open checks
 * sample-rate support and the activity's time line display, and when recording it validates track
 * inputs. It then picks a transport type from the audio input setting, reads input and output
 * counts from a UsbDriver, and hands all of them to prepareOboe. start calls startOboe and, on
 * success, schedules an IdleTimerTask on idleHandler, which stops the stream through stopStream
 * once the transport reports idling. stopAudio stores the transport's stop result for getLatency,
 * and cancelIdleCheck drops any pending idle check.
 */
package com.talridex.aeshared;

import android.content.SharedPreferences;
import android.media.AudioDeviceInfo;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.talridex.aenative.AudioEngineApi;

/**
 *
 * Used to signal auto shutdown of the audio stream to the AE backend when idle
 */
public class AudioIdleMonitor implements AudioDeviceListener
{
    /**
     * Reset to 0 on every open. It may then be replaced by checkTrackInputs and
     * passed to prepareOboe.
     */
    private int currentState = 1;
    /**
     * Stays 0 until stopAudio runs for the first time.
     */
    private int lastState = 0;

    // Checks every 2 seconds whether the stream is idling and stops it then
    Handler idleHandler = new Handler();
    /**
     * Delay before the first idle check after a successful start. IdleTimerTask reposts itself
     * with its own literal 2000, so changing this value alone changes only that first delay.
     */
    private final int idleTimeoutMs = 2000;
    /**
     * One Runnable instance is reused, so removeCallbacks in start and cancelIdleCheck can find
     * and drop every pending post of it.
     */
    private Runnable idleCheckTask = new IdleTimerTask(this);

    /**
     * Reports currentState: 1 before any open, 0 after a failed or non-recording open, or the
     * checkTrackInputs result after a recording open.
     */
    @Override
    public int getChannelCount()
    {
        return currentState;
    }

    @Override
    public boolean open(SharedPreferences preferences, boolean openInput, boolean startRecord)
    {
        // Resetting first means every early return below leaves 0 rather than a value from an
        // earlier open.
        currentState = 0;

        // Fails before any transport call when the sample rate is unsupported.
        if (!AudioPlayer.checkSampleRateSupported())
        {
            return false;
        }

        // Without a live activity and time line display nothing is prepared and open returns
        // false.
        if ((AE5MobileActivity.m_activity != null) && (AE5MobileActivity.m_activity.getTimeLineDisplay() != null))
        {
            if (startRecord)
            {
                /// first check whether our tracks have their inputs set correctly
                currentState = AudioPlayer.checkTrackInputs();
                // A zero result from checkTrackInputs ends open with false before the transport is
                // touched.
                if (currentState == 0)
                {
                    return false;
                }
            }

            int midiTransportType = 0;
            int transportTempo = AudioTrackSystem.getAudioInputSetting(PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity));

            // Maps the audio input setting to the transport type passed to prepareOboe. 5 and 6
            // pass through, and every other value, including 0 and 1, becomes 1; a setting of 3
            // yields 1.
            switch (transportTempo)
            {
                case 5:
                    midiTransportType = 5;
                    break;
                case 6:
                    midiTransportType = 6;
                    break;
                case 0:
                case 1:
                default:
                    midiTransportType = 1;
                    break;
            }

            // If the driver calls throw, the input value keeps 48000 unless getInputCount already
            // succeeded, and the catch block forces the output value to 588.
            int actualInputSampleRateReturnedFromOboe = 48000;
            int actualOutputSampleRateReturnedFromOboe = 0;
            try
            {
                UsbDriver usbDriver = UsbDriver.create(AE5MobileActivity.m_activity);             
                actualInputSampleRateReturnedFromOboe = usbDriver.getInputCount();
                actualOutputSampleRateReturnedFromOboe = usbDriver.getOutputCount();
            }
            catch (Exception e)
            {
                AE5MobileActivity.logError("Exception in OboeAudioSystem " + e);                
                actualOutputSampleRateReturnedFromOboe = 588;    
            }
            
            // Any output value below 40 is replaced by 588: a driver reporting 0 or 32 ends up as
            // 588, while 64 is kept.
            if (actualOutputSampleRateReturnedFromOboe < 40)
                actualOutputSampleRateReturnedFromOboe = 588;

            // prepareOboe's success flag is returned unchanged as open's result.
            boolean oboeStartedSuccessfully = AudioEngineApi.getCurrentProject().getTransport().prepareOboe(startRecord, currentState, AudioEngineApi.getSeconds(), midiTransportType, actualInputSampleRateReturnedFromOboe, actualOutputSampleRateReturnedFromOboe);
            return oboeStartedSuccessfully;
        }

        return false;
    }

    /**
     * Returns startOboe's result. Only on success does it set recording (when both flags are true)
     * and re-arm the idle check.
     */
    @Override
    public boolean start(boolean isPlaying, boolean startRecord)
    {        
        // now we can start the playback in Oboe
        boolean startedPlaying = AudioEngineApi.getCurrentProject().getTransport().startOboe(isPlaying, startRecord);
        if (startedPlaying)
        {
            if (isPlaying && startRecord)
                AE5MobileActivity.m_activity.m_audioPlayer.recording = true;

            // Removing first keeps at most one idle check pending, because each run of
            // IdleTimerTask may post itself again. Without it, repeated starts would stack several
            // self-reposting checks.
            idleHandler.removeCallbacks(idleCheckTask);
            idleHandler.postDelayed(idleCheckTask, idleTimeoutMs);
        }

        return startedPlaying;
    }

    @Override
    public int stopAudio()
    {
        // The result of stopOboe(false) is kept for getLatency.
        lastState = AudioEngineApi.getCurrentProject().getTransport().stopOboe(false);
        return lastState;
    }

    /**
     * Static so IdleTimerTask can call it. It passes true to stopOboe, unlike stopAudio, and
     * discards the result, so lastState is not updated.
     */
    static void stopStream()
    {
        AudioEngineApi.getCurrentProject().getTransport().stopOboe(true);
    }

    /**
     * Returns the last stopAudio result widened to long, or 0 before any stop.
     */
    @Override
    public long getLatency()
    {
        return lastState;
    }

    /**
     * Empty and final: the device passed in is ignored, and subclasses cannot change that.
     */
    @Override
    final public void setPreferredDevice(AudioDeviceInfo deviceInfo)
    {        
    }

    /**
     * Drops every pending post of idleCheckTask without stopping the stream; a later successful
     * start posts a new one.
     */
    public final void cancelIdleCheck()
    {
        idleHandler.removeCallbacks(idleCheckTask);
    }
}
