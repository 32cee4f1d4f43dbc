/*
 * Implements AudioDeviceListener on the native engine's OpenSL ES transport and holds static
 * helpers for the buffer-size preference and native-config diagnostics. open checks the sample
 * rate and pushes the preferred buffer size into the engine. When output is opened, it keeps the
 * result of AudioPlayer.checkTrackInputs in m_latencyMode, which getChannelCount returns and start
 * passes to startOpenSles, so open is expected before start. readNativeAudioConfig reads the
 * device's output rate and frames per buffer. isNativeConfigActive compares them with the current
 * settings, and showAudioDiagnostics builds a report from the same comparison and may ask a
 * question backed by LowLatencyModeCallback.
 */
package com.talridex.aeshared;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.AudioDeviceManager;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.StdStringVector;
import com.talridex.aenative.Transport;

import java.lang.reflect.Method;

/**
 * Only m_latencyMode is instance state. The static helpers read preferences through
 * AE5MobileActivity.m_activity, so that activity must already be set when they run.
 */
public class NativeAudioConfig implements AudioDeviceListener {

    @Override
    public final boolean open(SharedPreferences pref, boolean openInput, boolean openOutput) {
        // Reset first so a failed open leaves getChannelCount() at 0. The field's initial 1 is only
        // seen before the first open.
        m_latencyMode  = 0;

        boolean result = false;

        if (!AudioPlayer.checkSampleRateSupported()) {
            return false;
        }

        // Without an activity or a timeline display, open returns false with m_latencyMode still 0
        // and nothing pushed to the engine.
        if (AE5MobileActivity.m_activity != null && AE5MobileActivity.m_activity.getTimeLineDisplay() != null) {

            // The engine's sample buffer size is set on every successful path, but the record
            // buffer size only when output is opened.
            int bufferSizeInFrames = getBufferSizePreference();
            AudioEngineApi.setSampleBufferSize(bufferSizeInFrames);

            if (openOutput) {
                // A zero from checkTrackInputs aborts the open; any other value is kept and later
                // passed to startOpenSles unchanged.
                m_latencyMode = AudioPlayer.checkTrackInputs();
                if (m_latencyMode == 0)
                    return false;

                AudioEngineApi.setRecordBufferSizeFrames(bufferSizeInFrames);
            }

            result = true;
        }

        return result;

    }
    private  int m_latencyMode  = 1;

    @Override
    public final  int getChannelCount() {
        return m_latencyMode;
    };

    @Override
    public final boolean start(boolean input, boolean output) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);

        int audioInputSetting = AudioTrackSystem.getAudioInputSetting(pref);
        long audioInputMode = 1;
        // Settings 0 and 1 map to mode 1, 5 to 2 and 6 to 3, and any other setting keeps 1. For
        // example, setting 6 starts the transport with audioInputMode 3.
        if (audioInputSetting == 0)
            audioInputMode = 1;
        else if (audioInputSetting == 1)
            audioInputMode = 1;
        else if (audioInputSetting == 5)
            audioInputMode = 2;
        else if (audioInputSetting == 6)
            audioInputMode = 3;


        StdStringVector deviceNumbers = new StdStringVector();
        Transport ds = AudioEngineApi.getCurrentProject().getTransport();

        double sampleRate = AudioEngineApi.getMainSampleRate();
        pref = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
        boolean oneBufferNative = pref.getBoolean("OneBufferOpenSLES",
                false);

        AudioDeviceManager hardwareMan = GlobalSession.getInstance().getAudioDeviceManager();
        // m_latencyMode here is the value left by the last open. The final argument is 1
        // when OneBufferOpenSLES is set, otherwise 2.
        boolean result = ds.startOpenSles(input, deviceNumbers, sampleRate,
                output, m_latencyMode,
                AudioPlayer.isSessionLatencyCorrection(),
                audioInputMode, oneBufferNative ? 1L : 2L);

        // The player's recording flag is set only when both directions were requested and the
        // start succeeded; this method never clears it.
        if (result && input && output) {
            AE5MobileActivity.m_activity.m_audioPlayer.recording = true;
        }

        return result;
    }

    @Override
    public final int stopAudio() {
        // Returns whatever stopOpenSles(false) reports. stopNativeStream passes true instead.
        return AudioEngineApi.getCurrentProject().getTransport().stopOpenSles(false);
    }

    @Override
    public final long getLatency() {
        return 0;
    }

    /**
     * Static stop for callers without an instance. Unlike stopAudio, it passes true and drops the
     * returned value.
     */
    public static void stopNativeStream() {
        AudioEngineApi.getCurrentProject().getTransport().stopOpenSles(true);
    }

    /**
     * Reads OpenSLESBufferSize, default "1024". A value starting with "Native" uses UsbDriver's
     * getOutputCount on API 17 or later and keeps 1024 if that throws or on older systems. Other
     * values are parsed and clamped, so "32" gives 64, "8192" gives 4096 and "abc" gives 1024.
     */
    public static int getBufferSizePreference() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
        String bufSize = pref.getString("OpenSLESBufferSize", "1024");
        int bufLengthInt = 1024;
        try {
            if (bufSize.startsWith("Native")) {
                if (Build.VERSION.SDK_INT >= 17) {
                    try {
                        UsbDriver driver =  UsbDriver.create(AE5MobileActivity.m_activity);
                        // This count is returned without the 64..4096 clamp applied to typed
                        // values.
                        bufLengthInt = driver.getOutputCount();
                    }
                    catch (Exception ignored) {
                        // keep the default buffer size
                    }
                }
            }
            else {
                bufLengthInt = Integer.parseInt(bufSize);
                if (bufLengthInt < 64) {
                    bufLengthInt = 64;
                }
                else if (bufLengthInt > 4096)
                    bufLengthInt = 4096;
            }
        }
        catch (NumberFormatException ignored) {
            // keep the default buffer size
        }

        return bufLengthInt;
    }

    /**
     * Sizes outside 64..4096 are dropped without a write, so a stored number never needs clamping
     * on read. commit writes synchronously.
     */
    public static void setBufferSizePreference(int bufSize) {
        if (bufSize < 64 || bufSize > 4096)
            return;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
        SharedPreferences.Editor ed = pref.edit();
        ed.putString("OpenSLESBufferSize", Integer.toString(bufSize));
        ed.commit();
    }

    @Override
    public final void setPreferredDevice(AudioDeviceInfo info) {
    }

    /**
     * The stored text starts with "Native", which getBufferSizePreference reads as a request for
     * the device count instead of a number.
     */
    public static void setNativeBufferSizePreference() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
        SharedPreferences.Editor ed = pref.edit();
        ed.putString("OpenSLESBufferSize", "Native buffer size (Android 4.2 or higher)");
        ed.commit();
    }

    /**
     * Results come back in the first slot of each array, and the callers' initial values are
     * always overwritten. A failure before the first parse gives 44100 and 0, while a failure on
     * the buffer property keeps the rate that was read and gives 0.
     */
    private static void readNativeAudioConfig(int[] sampleRate, int[] bufSize) {
        // get native sample rate & buffer size, if available ...
        AudioManager am = (AudioManager)AE5MobileActivity.m_activity.getSystemService(Context.AUDIO_SERVICE);
        int nativeSampleRate = 44100;
        int nativeBufferSize = 0;
        try {
            Class audioManagerClass = Class.forName("android.media.AudioManager");
            // getProperty is found and invoked by reflection. A missing method, a failed call, or
            // a null or non-numeric property all land in the catch below.
            Method method = audioManagerClass.getMethod("getProperty", String.class);
            String result = (String)method.invoke(am, "android.media.property.OUTPUT_SAMPLE_RATE");
            nativeSampleRate = Integer.parseInt(result);
            result = (String)method.invoke(am, "android.media.property.OUTPUT_FRAMES_PER_BUFFER");
            nativeBufferSize = Integer.parseInt(result);
        }
        catch (Exception e) {
            Log.v("eXtream", "Failed to read native OpenSL config: " + e);
        }

        sampleRate[0] = nativeSampleRate;
        bufSize[0] = nativeBufferSize;
    }

    public static boolean isNativeConfigActive() {
        int[] sampleRateInt = new int[1];
        sampleRateInt[0] = 44100;
        int[] bufSizeInt = new int[1];
        bufSizeInt[0] = 256;
        readNativeAudioConfig(sampleRateInt, bufSizeInt);
        // Zero means the device reported no buffer size, so the config is never treated as active
        // then.
        if (bufSizeInt[0] == 0)
            return false;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
        // audio system 1 is OpenSL ES, 2 is Oboe / AAudio
        int audioSystem = AudioPlayer.chooseAudioSystem();
        // For audio system 2, only the rate must match. Otherwise the rate, the buffer-size
        // preference, system 1 and input setting 6 must all match. System 2 with a different rate
        // skips the else branch and returns false.
        if (audioSystem == 2) {
            // The engine's double rate is compared exactly with the integer device rate, so
            // 48000.0 matches 48000 but 47999.5 does not.
            if (AudioEngineApi.getMainSampleRate() == sampleRateInt[0])
                return true;
        }
        else if (AudioEngineApi.getMainSampleRate() == sampleRateInt[0] && getBufferSizePreference() == bufSizeInt[0] &&
                audioSystem == 1 &&
                AudioTrackSystem.getAudioInputSetting(pref) == 6)
            return true;

        return false;
    }

    @SuppressLint("InlinedApi")
    public static void showAudioDiagnostics(Task nextTask) {

        // When the config already matches, nothing is shown and nextTask is not run.
        if (!NativeAudioConfig.isNativeConfigActive()) {

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);

            int[] sampleRateInt = new int[1];
            sampleRateInt[0] = 44100;
            int[] bufSizeInt = new int[1];
            bufSizeInt[0] = 256;
            readNativeAudioConfig(sampleRateInt, bufSizeInt);

            String diagnosis;
            int audioSystem = AudioPlayer.chooseAudioSystem();
            // Any nonzero system, including 2, is labelled OpenSLES; only 0 gives AudioTrack.
            String audioSystemStr = AudioPlayer.chooseAudioSystem() != 0 ? "OpenSLES" : "AudioTrack";

            boolean sessionRate = AudioPlayer.chooseAudioSystem() == 1;
            boolean addRate = AudioEngineApi.getMainSampleRate() == sampleRateInt[0];
            boolean addBufSize = getBufferSizePreference() == bufSizeInt[0];
            int audioInputSetting = AudioTrackSystem.getAudioInputSetting(pref);
            boolean addAudioInput = audioInputSetting == 6;

            // With no device buffer size and no low-latency audio, only a short note is shown,
            // plus USB host text when that feature exists. nextTask then runs at once, and the
            // rate, buffer and input lines are skipped.
            if (bufSizeInt[0] == 0 && !AudioPlayer.hasLowLatencyAudio()) {
                diagnosis = AE5MobileActivity.m_activity.getString(StringIds.noNativeAudioInfo);
                if (AE5MobileActivity.m_activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_USB_HOST))
                    diagnosis += AE5MobileActivity.m_activity.getString(StringIds.usbHostInfo);

                MiscGui.showTextBlock(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.audioDiagnosticsTitle), diagnosis);
                if (nextTask != null)
                    nextTask.execute();
                return;
            }
            else if (bufSizeInt[0] > 0 && !AudioPlayer.hasLowLatencyAudio())
                diagnosis = AE5MobileActivity.m_activity.getString(StringIds.nativeAudioInfo);
            else if (AudioPlayer.hasLowLatencyAudio() && audioSystem == 2 && Build.VERSION.SDK_INT >= 27)
                diagnosis = AE5MobileActivity.m_activity.getString(StringIds.aaudioInfo);
            else
                diagnosis = AE5MobileActivity.m_activity.getString(StringIds.lowLatencyInfo);

            boolean askQuestion = false;
            // Plain advice is used only when Misc.noTrackPluginsLoaded() is false and the rate
            // differs. In every other case a question is appended and later shown through
            // askQuestion.
            if (!Misc.noTrackPluginsLoaded() && !addRate) {
                diagnosis += AE5MobileActivity.m_activity.getString(StringIds.diagnosisAdvice);
            }
            else {
                askQuestion = true;
                diagnosis += AE5MobileActivity.m_activity.getString(StringIds.diagnosisQuestion);
            }

            // On API 27 or later, system 2 is reported as AAudio, and every other system gets a
            // suggestion naming it.
            if (Build.VERSION.SDK_INT >= 27) {
                diagnosis += audioSystem == 2 ? AE5MobileActivity.m_activity.getString(StringIds.audioSystemAAudio)
                        : AE5MobileActivity.m_activity.getString(StringIds.audioSystemPrefix) + audioSystemStr + AE5MobileActivity.m_activity.getString(StringIds.audioSystemSuggestion);
            }
            else {
                // Before API 27, systems 2 and 1 get an OK text, and other systems get the legacy
                // suggestion.
                if (audioSystem == 2)
                    diagnosis += AE5MobileActivity.m_activity.getString(StringIds.audioSystemPrefix) + "Oboe / AAudio (OK)";
                else
                    diagnosis += sessionRate ? AE5MobileActivity.m_activity.getString(StringIds.audioSystemOk) :
                            AE5MobileActivity.m_activity.getString(StringIds.audioSystemPrefix) + audioSystemStr + AE5MobileActivity.m_activity.getString(StringIds.audioSystemSuggestionLegacy);

            }

            // A matching rate is marked with the platform's OK text. Otherwise the device rate is
            // shown as the recommended value through the format string.
            String sampleRateText = addRate ? "Sample rate selected: " + AudioEngineApi.getMainSampleRate() + " (" +
                    AE5MobileActivity.m_activity.getResources().getString(android.R.string.ok) + ")"
                    : "Sample rate selected: " + AudioEngineApi.getMainSampleRate() + String.format(AE5MobileActivity.m_activity.getString(StringIds.recommendedValueFormat), sampleRateInt[0]);

            diagnosis += "\n" + sampleRateText;

            String bufSizeText;

            if (Build.VERSION.SDK_INT >= 27 && audioSystem == 2)
                bufSizeText = "";
            else {
                bufSizeText = addBufSize ? "Buffer size selected: " + getBufferSizePreference() + " (" +
                        AE5MobileActivity.m_activity.getResources().getString(android.R.string.ok) + ")"
                        : "Buffer size selected: " + getBufferSizePreference() + String.format(AE5MobileActivity.m_activity.getString(StringIds.recommendedValueFormat), bufSizeInt[0]);
            }

            if (bufSizeText.length() > 0)
                diagnosis += "\n" + bufSizeText;

            // The input line is marked OK only for setting 6. Otherwise it names the current input
            // and input 6 as the expected one.
            String audioInputText = addAudioInput ? "Audio input: " + AudioTrackSystem.getAudioInputName(AE5MobileActivity.m_activity, audioInputSetting) + " (OK)"
                    : "Audio input: " + AudioTrackSystem.getAudioInputName(AE5MobileActivity.m_activity,
                    audioInputSetting) + ", should be '" +
                    AudioTrackSystem.getAudioInputName(AE5MobileActivity.m_activity, 6) + "'";
            diagnosis += "\n" + audioInputText + "\n";

            if (askQuestion) {
                // The callback gets the device's buffer size and rate. The buffer size can be 0
                // here when low-latency audio is reported, and setBufferSizePreference then
                // ignores it as below 64.
                MiscGui.askQuestion(AE5MobileActivity.m_activity, diagnosis, AE5MobileActivity.m_activity.getResources().getString(android.R.string.yes), AE5MobileActivity.m_activity.getResources().getString(android.R.string.no),
                        new LowLatencyModeCallback(audioSystem, bufSizeInt[0], sampleRateInt[0], pref, nextTask));
            }
            else {
                // nextTask runs as soon as showTextBlock returns.
                MiscGui.showTextBlock(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.audioDiagnosticsTitle), diagnosis);
                if (nextTask != null)
                    nextTask.execute();
            }
        }
    }
}
