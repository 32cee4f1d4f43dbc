/*
 * Drives the engine's play, record and stop cycle from the Android side. play() checks project,
 * device and disk state, selects and opens one of three output systems, sets up the native
 * transport, optionally starts USB transfers, and takes audio focus and a wake lock. Stop() tears
 * down only what the shared flags playbackOn, monitoring, usbPlaying, extraPlayback and
 * bluetoothScoStarted say was started, then hands the loop latency to postPlayBack(), which
 * commits or discards recorded audio and MIDI. The output system is picked by number 0, 1 or 2
 * through chooseAudioSystem() and setAudioSystem(), and getAudioSystem() maps it back from the
 * class. Buffer sizes, latency correction and the system choice persist in the default
 * SharedPreferences.
 */
package com.talridex.aeshared;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.talridex.usb.DeviceChecks;
import com.talridex.aenative.AddTrackCommand;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.AudioMode;
import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.Transport;
import com.talridex.aenative.Bus;
import com.talridex.aenative.CoreJNI;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.IntVector;
import com.talridex.aenative.MarkerEntryVector;
import com.talridex.aenative.MarkerType;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.PostMIDIRecordCommand;
import com.talridex.aenative.PostRecordCommand;
import com.talridex.aenative.SamplePiece;
import com.talridex.aenative.TrackType;
import com.talridex.aenative.TransportCommands;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Set;
import java.util.Vector;

public class AudioPlayer  {
    /**
     * Cleared when play() starts and set in postPlayBack() from
     * PostRecordCommand.wasAudioRecorded(), so after a stop it tells whether the take produced
     * audio.
     */
    public boolean recording = false;

    /**
     * Track count taken in play() before prepareAutoTrack() may append a track; a larger count
     * later means the last track was added for this take, and its arm is reset after a failure or
     * a finished take.
     */
    private long trackCountAtStart = 0;
    /**
     * Guarded by this object's monitor in setArmed() and isArmed(); play() reads it to decide
     * whether usbAudio is started at all.
     */
    private boolean armed = false;
    /**
     * Set once usbAudio.startPlayback() succeeded with USB output, so Stop() knows it must stop
     * the USB transfers.
     */
    private boolean usbPlaying = false;
    /**
     * Set when the USB path also records or handles armed tracks; Stop() copies it before clearing
     * and passes the copy to postPlayBack(), where it selects the USB latency-correction key.
     */
    boolean extraPlayback = false;
    /**
     * playbackOn and monitoring say whether currentAudioSystem was opened; Stop() uses them to
     * stop it, stop status-bar updates and give up audio focus.
     */
    private boolean playbackOn = false;
    boolean monitoring = false;
    /**
     * Set only after startBluetoothSco() was called, so Stop() turns SCO off only when play()
     * turned it on.
     */
    private boolean bluetoothScoStarted = false;
    /**
     * Stays null until openUsbLog() runs; each call replaces it with a new controller. play()
     * skips the whole USB branch while it is null.
     */
    private UsbAudioController usbAudio = null;

    /**
     * The three systems are created once and reused; setAudioSystem() points currentAudioSystem at
     * one of them by index 0, 1 or 2, and getAudioSystem() maps the exact class back to that
     * index.
     */
    private AudioTrackSystem defaultAudioSystem = new AudioTrackSystem();
    private NativeAudioConfig openSlAudioSystem = new NativeAudioConfig();
    private AudioIdleMonitor oboeAudioSystem = new AudioIdleMonitor();

    /**
     * Playhead in seconds taken when play() starts with neither recordCommand nor
     * simplePlayCommand set.
     */
    public double savedPosition = 0.0;

    /**
     * Partial wake lock that keeps the CPU running during play; built in the constructor only when
     * the activity exists.
     */
    private PowerManager.WakeLock wakeLock = null;

    /**
     * The same listener instance is passed to requestAudioFocus() in play() and to
     * abandonAudioFocus() in Stop(), which matches the request by listener.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusHandler(this);
    /**
     * Starts on the default system; play() replaces it with chooseAudioSystem()'s choice before
     * each start.
     */
    private AudioDeviceListener currentAudioSystem = defaultAudioSystem;

    public AudioPlayer() {
        // Routes the hardware volume keys to the music stream, the same stream play() requests
        // focus for.
        AE5MobileActivity.m_activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (AE5MobileActivity.m_activity != null) {
            PowerManager pm = (PowerManager)AE5MobileActivity.m_activity.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AEM:PlayerWakeLock");
            // Not reference counted, so the single release() in Stop() frees the lock even if
            // play() acquired it several times.
            wakeLock.setReferenceCounted(false);
        }
    }

    /**
     * Returns false when a driver choice must first be made in the UI, in which case
     * DriverSelectPrompt gets the callback; otherwise it opens the USB controller at once, runs
     * onAccept() on a non-null callback and returns whether USB initialisation succeeded.
     */
    final boolean playWithCallback(ChoiceListener callbackAfterSelect) {
        final boolean isLollipop = Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;

        // The selection prompt is only considered on API 21 and later; older devices go straight
        // to openUsbLog().
        if (isLollipop && DeviceChecks.needsDriverSelection(AE5MobileActivity.m_activity)) {
            AE5MobileActivity.m_activity.runOnUiThread(new DriverSelectPrompt(this, callbackAfterSelect));
            return false;
        } else {
            boolean retVal = openUsbLog();
            if (callbackAfterSelect != null)
                callbackAfterSelect.onAccept();
            return retVal;
        }
    }

    /**
     * Creates the USB controller before checking storage, so usbAudio is non-null even when false
     * is returned because external storage is not mounted.
     */
    final boolean openUsbLog() {
        usbAudio = new UsbAudioController();

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            File d = Environment.getExternalStorageDirectory();
            // The log file lives in an AudioEvolution folder at the root of external storage,
            // passed to initUsb() as a full path.
            String fileName = new String(d + "/AudioEvolution/AELog.txt");
            // The second argument is true only when the picker result code is 1.
            return usbAudio.initUsb(fileName, AE5MobileActivity.m_activity.getPickerResultCode() == 1);
        }
        return false;
    }

    /**
     * With stopPlayIfNeeded set, a running transport is stopped and all tracks unarmed, but only
     * when the native session reports a new instance. The default system's play state is then
     * marked through notifyAudioSystem() and released, and the idle-monitor system's stream and
     * idle check are stopped.
     */
    public final void resetAudioSystems(boolean stopPlayIfNeeded) {
        if (stopPlayIfNeeded) {
            Transport t = AudioEngineApi.getCurrentProject().getTransport();
            if (t.isPlaying() && CoreJNI.GlobalSession_hasNewInstance()) {
                Stop(false, false); // stop current playback if any
                unarmAllTracks();
            }
        }
        notifyAudioSystem();

        if (defaultAudioSystem != null)
            defaultAudioSystem.release();

        if (oboeAudioSystem != null) {
            // stopStream() is static, so it acts regardless of which instance is current.
            AudioIdleMonitor.stopStream();
            oboeAudioSystem.cancelIdleCheck();
        }
    }

    public final void stopUsbAudio() {
        // A no-op until openUsbLog() has created the controller.
        if (usbAudio != null)
            usbAudio.close();
    }

    /**
     * Arming also marks the default system through notifyAudioSystem(); disarming only clears the
     * flag.
     */
    public final void setArmed(boolean value) {
        synchronized (this) {
            armed = value;
            if (value)
                notifyAudioSystem();
        }
    }

    public final boolean isArmed() {
        synchronized (this) {
            return armed;
        }
    }

    /**
     * Used by play() to decide whether software monitoring may stay on. Below API 23 it asks only
     * about wired headsets and A2DP; from API 23 it returns true on the first output device of any
     * of the six listed wired, USB or Bluetooth types.
     */
    private static boolean isHeadphonesConnected() {
        AudioManager am = (AudioManager)AE5MobileActivity.m_activity.getSystemService(Context.AUDIO_SERVICE);

        if (Build.VERSION.SDK_INT < 23) {
            return (am.isWiredHeadsetOn() || am.isBluetoothA2dpOn());
        } else {
            AudioDeviceInfo[] devices = am.getDevices(AudioManager.GET_DEVICES_OUTPUTS);

            // Loop over all devices
            for (int i = 0; i < devices.length; i++) {
                AudioDeviceInfo curDevice = devices[i];

                if (curDevice.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || curDevice.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
                        curDevice.getType() == AudioDeviceInfo.TYPE_USB_HEADSET || curDevice.getType() == AudioDeviceInfo.TYPE_USB_DEVICE ||
                        curDevice.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || curDevice.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                    Log.v("AudioStudio", "Found headphones " + curDevice.toString());
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Shared start routine behind startPlayback(), startRecording(), playSimple() and the loop
     * restart in Stop(). It returns early, after resetting buttons on most paths, when the project
     * is loading, no device is set, the loop is too short, disk space is low, a latency test
     * starts instead, no armed track has input, or opening or starting a system fails.
     */
    @SuppressLint("NewApi")
    private void play(boolean justPlaying, boolean autoStopWhenDone,
                      boolean simplePlayCommand) {
        // recordCommand is true only when both flags are false, as with playSimple() and the loop
        // restart in Stop(); startPlayback() and startRecording() both pass justPlaying as true.
        boolean recordCommand = !justPlaying && !autoStopWhenDone;

        if (AE5ProjectIO.isLoadingProject) {
            AE5MobileActivity.appendLog("Trying to play when loading project!");
            return;
        }

        // Aborts only when a device manager exists and has neither an input nor an output device;
        // a null manager lets play continue.
        if (GlobalSession.getInstance().getAudioDeviceManager() != null && GlobalSession.getInstance().getAudioDeviceManager().getCurrentInputDevice() == null &&
                GlobalSession.getInstance().getAudioDeviceManager().getCurrentOutputDevice() == null) {
            MiscGui.DoMessage(AE5MobileActivity.m_activity
                    .getString(StringIds.no_audio_device));
            return;
        }

        Transport t = AudioEngineApi.getCurrentProject().getTransport();
        // A start while already running or monitoring first stops, then moves the playhead to the
        // time marker, so the new run begins there.
        if (t.isMonitoringOnly() || t.isPlaying()) {
            Stop(false, false);
            AudioEngineApi.setSeconds(AudioEngineApi.framesToSeconds(AudioEngineApi.getCurrentProject().getMarkers().getTimeMarker().getTimeFrames()), false, false);
        }

        SharedPreferences myPreferences = PreferenceManager
                .getDefaultSharedPreferences(AE5MobileActivity.m_activity);

        boolean loopOk = true;
        // Looping needs exactly two loop-start or loop-stop markers, visible loop markers and no
        // auto-stop recording.
        boolean looping = hasTwoChannelTracks() && !autoStopWhenDone && AudioEngineApi.getCurrentProject().getMarkers().areLoopMarkersVisible();
        if (looping) {
            // For plain play, a playhead outside the loop is moved to its start; the end is
            // exclusive, so with a loop from 2.0 to 6.0 seconds a playhead at 6.0 or 7.0 jumps
            // back to 2.0.
            if (looping && !autoStopWhenDone && !recordCommand) {
                double curPosition = AudioEngineApi.getSeconds();
                double loopStartAfter = AudioEngineApi.framesToSeconds(AudioEngineApi.getCurrentProject().getMarkers().getLoopStartMarker().getTimeFrames());
                double loopEndAfter = AudioEngineApi.framesToSeconds(AudioEngineApi.getCurrentProject().getMarkers().getLoopEndMarker().getTimeFrames());

                if (curPosition < loopStartAfter || curPosition >= loopEndAfter) {
                    AudioEngineApi.setSeconds(loopStartAfter, false, true);
                }
            }

            double loopStartD = AudioEngineApi.framesToSeconds(AudioEngineApi.getCurrentProject().getMarkers().getLoopEndMarker().getTimeFrames() - AudioEngineApi.getCurrentProject().getMarkers().getLoopStartMarker().getTimeFrames()); // loop length in seconds
            // A loop of 0.185 seconds or less is refused with a toast; for example a 0.1 second
            // loop aborts play before any audio system is touched.
            if (loopStartD <= 0.185) {
                Toast.makeText(AE5MobileActivity.m_activity,
                        AE5MobileActivity.m_activity.getResources()
                                .getString(StringIds.loop_too_short),
                        Toast.LENGTH_LONG).show();
                loopOk = false;
            }
        }

        if (!loopOk)
            return;

        // Snapshot taken before prepareAutoTrack(), so a track it appends is counted as new.
        trackCountAtStart = AudioEngineApi.getTracks().size();

        java.lang.System.gc();

        recording = false;

        // The system preference is re-read on every start, so a changed setting takes effect at
        // the next play.
        setAudioSystem(chooseAudioSystem());

        // Only the auto-stop path records to disk, so only it checks free space in the project
        // directory.
        if (autoStopWhenDone) {
            long freeSpace = Misc.getAvailableSpaceMb(GlobalSession.getInstance().getProjectDirectory());
            // At 10 MB or less recording is refused; above that and up to 100 MB only a warning is
            // shown, so 50 MB free gives the warning and continues.
            if (freeSpace <= 10) {
                MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.disk_full));
                resetButtons();
                return;
            } else if (freeSpace <= 100) {
                MiscGui.DoMessage(String.format(AE5MobileActivity.m_activity.getString(StringIds.low_disk_space), Misc.getAvailableSpaceMb(GlobalSession.getInstance().getProjectDirectory())));
            }

            Misc.ensureRecordingsDirectory();
            // A first-run latency test is only considered with Android input, no session latency
            // correction, the MIDI editor closed, no recordCommand, and neither an audio track nor
            // a record-armed audio track.
            if (GlobalSession.getInstance().getAudioDeviceManager().isInputDeviceAndroid() && !isSessionLatencyCorrection() && !AE5MobileActivity.m_activity.gfxView.isMIDIEditDisplayBeingDisplayed() && !recordCommand && !Misc.hasAnyAudioTrack() && !Misc.hasRecordArmedAudioTrack()) {
                LatencyTester lt = new LatencyTester();
                SharedPreferences myPreferencesL = PreferenceManager
                        .getDefaultSharedPreferences(AE5MobileActivity.m_activity);

                boolean firstTimeUseL = false;
                // Systems 0 and 1 share one first-use key; system 2 uses a key ending in the main
                // sample rate, so each rate asks once.
                if (AE5MobileActivity.m_activity.m_audioPlayer.getAudioSystem() < 2)
                    firstTimeUseL = myPreferencesL.getBoolean("FirstTimeUse2ndRecTrack", true);
                else if (AE5MobileActivity.m_activity.m_audioPlayer.getAudioSystem() == 2)
                    firstTimeUseL = myPreferencesL.getBoolean("FirstTimeUse2ndRecTrackOboe" + AudioEngineApi.getMainSampleRate(), true);

                // Excludes the single case of one armed audio track, no MIDI tracks and metronome
                // mode 0, and otherwise requires an audio or MIDI track or metronome mode 1.
                boolean startTest = !(Misc.countArmedTracks() == 1 && Misc.countAudioTracks() == 1 && Misc.countMidiTracks() == 0 && AudioEngineApi.getMetronomeMode() == 0) &&
                        (Misc.countAudioTracks() > 0 || Misc.countMidiTracks() > 0 || AudioEngineApi.getMetronomeMode() == 1);

                // Also needs the first-use flag, a stored correction of 0 for this rate and
                // system, no monitoring-only state, and Android devices for both output and input.
                startTest = startTest && firstTimeUseL &&
                        getLatencyCorrection(myPreferencesL, false, AudioEngineApi.getMainSampleRate(), AE5MobileActivity.m_activity.m_audioPlayer.getAudioSystem()) == 0 && !t.isMonitoringOnly() &&
                        GlobalSession.getInstance().getAudioDeviceManager().isOutputDeviceAndroid() && GlobalSession.getInstance().getAudioDeviceManager().isInputDeviceAndroid();

                // When the test is started, this play is dropped: tracks are unarmed and buttons
                // reset, leaving further steps to LatencyTester.
                if (startTest) {
                    lt.checkPrerequisites();
                    AE5MobileActivity.m_activity.m_audioPlayer.unarmAllTracks();
                    resetButtons();
                    return;
                }
            }

            // May append and arm a new audio track when nothing is armed; the boolean result is
            // not used here.
            prepareAutoTrack(myPreferences);

            // checkTrackInputs() looks only at the first armed track and returns 0 when it lacks
            // an input or channels, or when nothing is armed.
            if (checkTrackInputs() == 0) {
                // NO tracks armed, so no audio input data, abort
                resetButtons();
                MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.no_tracks_armed));
                return;
            }
        }

        // Clamped by getDiskBufferSize() to 16384..262144 samples before it reaches the engine.
        int diskBufferSize = getDiskBufferSize(myPreferences);
        AudioEngineApi.setDiskBufferSize(diskBufferSize);

        boolean softwareMonitoring = isSoftwareMonitoring(myPreferences);
        boolean mustBypassSoftwareMonitoring = false;

        // If headset is not connected, bypass software monitoring
        if (softwareMonitoring && hasArmedInput() && GlobalSession.getInstance().getAudioDeviceManager().isInputDeviceAndroid()) {
            if (!isHeadphonesConnected()) {
                softwareMonitoring = false;
                mustBypassSoftwareMonitoring = true;
                Log.e("AudioStudio", "Software monitoring turned off because no headset was connected");
            }
        }

        // Monitoring means at least one armed audio track with an input mode; playback is always
        // requested at this point.
        boolean monitorInput = hasArmedInput();
        boolean playAudio = true;
        boolean playUSB = false;
        boolean recUSB = false;
        boolean emulateRecordArmedAudio = false;

        boolean bluetoothScoNeeded = false;

        playbackOn = playAudio;
        monitoring = monitorInput;

        if (monitoring) {
            playbackOn = playAudio;
        }

        // Use USB playback when there is no internal output and USB is ready
        playUSB = !GlobalSession.getInstance().getAudioDeviceManager().isOutputDeviceAndroid() && UsbAudioController.isUsbReady();

        // Monitoring an input that is not the Android device means input arrives over USB.
        if (monitorInput && !GlobalSession.getInstance().getAudioDeviceManager().isInputDeviceAndroid()) {
            recUSB = true;
        }

        // Bluetooth SCO is requested only for non-USB input when
        // AudioTrackSystem.getAudioInputSetting() returns 100.
        if (monitorInput && !recUSB && AudioTrackSystem.getAudioInputSetting(myPreferences) == 100) {
            bluetoothScoNeeded = true;
        }

        boolean startRecordingOfArmedAudio = Misc.hasRecordArmedAudioTrack();

        // With an armed MIDI track and no recordCommand, the USB path is started in an
        // emulated-recording mode.
        if (!recordCommand && Misc.hasArmedMidiTrack()) {
            emulateRecordArmedAudio = true;
        }

        // The USB sample buffer comes from the preference, default 2048, raised to at least 256
        // with no upper bound; "128" becomes 256 and a non-number keeps 2048.
        if (playUSB || recUSB) {
            int usbBufferSize = 2048;
            String usbBufferSizeStr = myPreferences.getString("USBBufferSize", "2048");
            try {
                usbBufferSize = Integer.parseInt(usbBufferSizeStr);
                if (usbBufferSize < 256)
                    usbBufferSize = 256;
            } catch (NumberFormatException nfe) {

            }

            AudioEngineApi.setSampleBufferSize(usbBufferSize);
        }

        // USB output replaces the internal system entirely, so neither playback nor monitoring
        // opens it; USB input only disables internal monitoring.
        if (playUSB) {
            playbackOn = false;
            monitoring = false;
        }

        if (recUSB) {
            monitoring = false;
        }

        // The headset warning appears only if internal monitoring is still on after the USB
        // adjustments.
        if (monitoring && mustBypassSoftwareMonitoring) {
            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.monitoring_needs_headset));
        }

        if (recUSB) {
            // Optimization: play natively instead of over USB when there is nothing else to play
            if (!softwareMonitoring) {
                if (AudioEngineApi.getTracks().size() == 1 && AudioEngineApi.getMetronomeMode() == 0 && !AudioEngineApi.isAtLeastOneTrackArmedOrMonitoring()) {
                    if (!justPlaying) {
                        AE5MobileActivity.appendLog("Forcing playUSB false (optimization)");
                        playUSB = false;
                    }
                }
            }

            // If "Always play and record" is active, use USB playback if possible
            if (!playUSB && !GlobalSession.getInstance().getAudioDeviceManager().isOutputDeviceAndroid() && UsbAudioController.isUsbReady()) {
                SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
                // Off by default; only with it set is USB output switched back on for USB input.
                boolean alwaysPlayAndRec = p.getBoolean("AlwaysPlayAndRec", false);
                if (alwaysPlayAndRec) {
                    playUSB = true;
                    AE5MobileActivity.appendLog("Forcing playUSB due to alwaysPlayAndRec");
                }
            }
        }

        // Nothing left to start on any path, so play ends with the buttons reset.
        if (!playbackOn && !monitoring && !playUSB && !recUSB
                && !emulateRecordArmedAudio && !startRecordingOfArmedAudio) {
            resetButtons();
            return;
        }

        AE5MobileActivity.m_activity.getTimeLineDisplay()
                .ResetPlayIndicator();
        try {

            if (autoStopWhenDone) {
                // Old takes are removed before a new recording; only regular files are deleted and
                // a missing directory is skipped.
                clearRecordingsDirectory();

                if (AE5MobileActivity.m_activity == null)
                    return;

                try {
                    SharedPreferences prefs = PreferenceManager
                            .getDefaultSharedPreferences(AE5MobileActivity.m_activity);
                    String recFileType = prefs.getString("RecFileType", "WAV");

                    // An empty stored file type leaves the engine's current type unchanged; an
                    // error here is reported but does not stop recording.
                    if (recFileType.length() > 0) {
                        AudioEngineApi.setRecFileType(recFileType);
                    }
                } catch (Exception ex) {
                    MiscGui.ShowException("in setFileTypeFromPreferences", ex, true);
                }
            }

            if (bluetoothScoNeeded) {
                try {
                    BluetoothAdapter bA = BluetoothAdapter.getDefaultAdapter();
                    // SCO is started only when a Bluetooth adapter exists and has at least one
                    // bonded device; any exception clears the flag and play continues without SCO.
                    if (bA != null) {
                        Set<BluetoothDevice> pairedDevices = bA.getBondedDevices();
                        if (pairedDevices.size() > 0) {
                            AudioManager audioManager = (AudioManager) AE5MobileActivity.m_activity.getSystemService(Context.AUDIO_SERVICE);
                            if (!audioManager.isBluetoothScoOn()) {
                                audioManager.setBluetoothScoOn(true);
                            }

                            audioManager.startBluetoothSco();
                            bluetoothScoStarted = true;
                        }
                    }
                } catch (Exception exc) {
                    bluetoothScoStarted = false;
                }
            }

            // set up MIDI in
            if (startRecordingOfArmedAudio) {
                SharedPreferences myPreferencesMIDI = PreferenceManager
                        .getDefaultSharedPreferences(AE5MobileActivity.m_activity);
                // The velocity preference is pushed to the session before armed tracks start
                // recording.
                GlobalSession.getInstance().setIgnoreMidiVelocity(myPreferencesMIDI.getBoolean("IgnoreMIDIVelocity", false));
            }

            if (playbackOn || monitoring) {
                // The system must be open before initTransport() below, which reads its channel
                // count; a failed open aborts with a toast.
                if (!currentAudioSystem.open(myPreferences, playbackOn, monitoring)) {
                    Toast.makeText(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.audio_start_failed), Toast.LENGTH_SHORT).show();
                    resetButtons();
                    return;
                }

                // Only for internal playback without monitoring, with USB ready, on API 23 and
                // later, and on AudioTrackSystem. If any USB output is listed, the first non-USB
                // output in the returned order becomes the preferred device.
                if (playbackOn && !monitoring && UsbAudioController.isUsbReady() && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && currentAudioSystem instanceof AudioTrackSystem) {
                    AudioManager am = (AudioManager) AE5MobileActivity.m_activity.getSystemService(Context.AUDIO_SERVICE);
                    AudioDeviceInfo[] deviceInfoList = am.getDevices(AudioManager.GET_DEVICES_OUTPUTS);

                    if (deviceInfoList != null) {
                        boolean hasUSB = false;
                        for (int i = 0; i < deviceInfoList.length; i++) {
                            AE5MobileActivity.appendLog("Audio device type = " + deviceInfoList[i].getType());
                            if (deviceInfoList[i] != null && (deviceInfoList[i].getType() == AudioDeviceInfo.TYPE_USB_DEVICE || deviceInfoList[i].getType() == AudioDeviceInfo.TYPE_USB_HEADSET)) {
                                hasUSB = true;
                                break;
                            }
                        }

                        if (hasUSB) {
                            for (int i = 0; i < deviceInfoList.length; i++) {
                                if (deviceInfoList[i] != null && deviceInfoList[i].getType() != AudioDeviceInfo.TYPE_USB_DEVICE && deviceInfoList[i].getType() != AudioDeviceInfo.TYPE_USB_HEADSET) {
                                    AE5MobileActivity.appendLog("Set preferred audio device! type = " + deviceInfoList[i].getType());
                                    currentAudioSystem.setPreferredDevice(deviceInfoList[i]);
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            Transport t1 = AudioEngineApi.getCurrentProject().getTransport();
            // The transport is set up only after the audio system is open, because it takes its
            // input channel count from the current system. Loop mode is passed here, and the fourth
            // argument is false whenever input comes over USB.
            if (!t1.initTransport(AudioEngineApi.getSeconds(), false, looping, !recUSB, currentAudioSystem.getChannelCount(), -1.0, -1, Misc.getCountIn(), Misc.getPreRoll(), justPlaying, autoStopWhenDone, softwareMonitoring)) {
                // A failed transport setup aborts after the toast and button reset.
                Toast.makeText(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.audio_start_failed), Toast.LENGTH_SHORT).show();
                resetButtons();
                return;
            }

            if (playbackOn || monitoring) {
                // Request audio focus for playback
                AudioManager am = (AudioManager) AE5MobileActivity.m_activity.getSystemService(Context.AUDIO_SERVICE);
                int result = am.requestAudioFocus(audioFocusListener,
                        // Use the music stream.
                        AudioManager.STREAM_MUSIC,
                        // Request permanent focus.
                        AudioManager.AUDIOFOCUS_GAIN);

                if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
                    Log.v("AudioStudio", "Audio focus was not granted: " + result);
            }

            // call startPlay in the JNI to activate either the player or recorder

            if (!recordCommand && !simplePlayCommand)
                savedPosition = AudioEngineApi.getSeconds();

            // The USB controller is used only after openUsbLog() and setArmed(true); without both,
            // none of the USB flags take effect.
            if (usbAudio != null && armed) {
                if (playUSB || recUSB || emulateRecordArmedAudio || startRecordingOfArmedAudio) {

                    // On USB failure, a track added for this take gets its arm reset, all tracks
                    // are unarmed and Stop() undoes whatever already started.
                    if (!usbAudio.startPlayback(playUSB, recUSB, recordCommand, AudioEngineApi.getSeconds(), emulateRecordArmedAudio, startRecordingOfArmedAudio, autoStopWhenDone)) {
                        Log.e("AudioStudio", "USB play/rec failed!");
                        if (AudioEngineApi.getTracks().size() > trackCountAtStart) {
                            AudioEngineApi.getTracks().get((int) AudioEngineApi.getTracks().size() - 1).getBus().getArmParm().resetValue();
                        }
                        MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.play_rec_failed));
                        unarmAllTracks();
                        Stop(false, false);
                        resetButtons();
                        return;
                    }

                    // These flags tell Stop() to read the USB latency and stop the USB transfers.
                    if (playUSB)
                        usbPlaying = true;

                    if (recUSB || startRecordingOfArmedAudio || emulateRecordArmedAudio) {
                        extraPlayback = true;
                    }

                    AE5MobileActivity.m_activity.getStatusBarView().startPeriodicUpdates();
                } else {
                    // Without any USB work the transport is started directly, with recordCommand
                    // deciding the mode.
                    AudioEngineApi.getCurrentProject().getTransport().startPlay(recordCommand);
                }
            }

            if (playbackOn || monitoring) {
                // The transport is told whether playback is on and started before the audio
                // system, so the system has a running transport to pull from.
                AudioEngineApi.getCurrentProject().getTransport().setPlayingAndMonitoring(playbackOn);
                AudioEngineApi.getCurrentProject().getTransport().startPlay(recordCommand);

                // The first argument is false for USB input; a failed start unwinds like the USB
                // failure path above.
                if (!currentAudioSystem.start(!recUSB, autoStopWhenDone)) {
                    if (AudioEngineApi.getTracks().size() > trackCountAtStart) {
                        AudioEngineApi.getTracks().get((int) AudioEngineApi.getTracks().size() - 1).getBus().getArmParm().resetValue();
                    }
                    MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.play_rec_failed));
                    unarmAllTracks();
                    Stop(false, false);
                    resetButtons();
                    return;
                }

                AE5MobileActivity.m_activity.getStatusBarView().startPeriodicUpdates();
            }

            if (wakeLock != null) {
                // Acquired only after everything started, so early returns never hold the lock.
                wakeLock.acquire();
            }

            // Remote-control feedback sends 127 for the record control on auto-stop recording, 127
            // for play and 0 for stop when justPlaying; Stop() sends the reverse values.
            if (GlobalSession.getInstance().getRemoteControlSetup() != null) {
                if (autoStopWhenDone) {
                    GlobalSession.getInstance().getRemoteControlSetup().sendParmFeedback(TransportCommands.COMMAND_REC, 127);
                } else if (justPlaying) {
                    GlobalSession.getInstance().getRemoteControlSetup().sendParmFeedback(TransportCommands.COMMAND_PLAY, 127);
                }
                if (justPlaying) {
                    GlobalSession.getInstance().getRemoteControlSetup().sendParmFeedback(TransportCommands.COMMAND_STOP, 0);
                }
            }

        } catch (Exception e) {
            // Any exception during start is shown and the buttons reset; parts already started
            // stay as they are until the next Stop().
            MiscGui.ShowException("in Play()", e, true);
            resetButtons();
        }
    } // private void Play

    /**
     * With autoPlay set and loop markers visible, play restarts after the stop; asProcess goes to
     * the transport stop and to postPlayBack(), where it keeps the playhead and arm handling apart
     * for processing runs.
     */
    public void Stop(boolean autoPlay,
                     boolean asProcess) {
        try {
            if (wakeLock != null) {
                // A single release frees the non-counted lock even after several acquires.
                wakeLock.release();
            }

            Transport t1 = AudioEngineApi.getCurrentProject().getTransport();
            // Read before the transport is stopped, and used afterwards to skip postPlayBack() for
            // monitoring-only runs.
            boolean monitoringOnly = t1.isMonitoringOnly();

            int playbackLoopLatencyInFrames = 0;
            // Copied before the flag is cleared below, so postPlayBack() still knows the USB path
            // recorded.
            boolean wasExtraPlayback = extraPlayback;

            // The USB loop latency is read first. If the internal system also ran, its stopAudio()
            // result below replaces it, so that figure wins.
            if (usbPlaying || extraPlayback) {
                if (usbAudio != null) {
                    AE5MobileActivity.m_activity.getStatusBarView().stopPeriodicUpdates();
                    playbackLoopLatencyInFrames = AudioEngineApi.getCurrentProject().getTransport().stopUsbTransfers();
                }
                usbPlaying = false;
                extraPlayback = false;
            }

            if (playbackOn || monitoring) {
                AE5MobileActivity.m_activity.getStatusBarView().stopPeriodicUpdates();
                playbackLoopLatencyInFrames = currentAudioSystem.stopAudio();
            }

            // Stopped after the latency figures are read from the USB transfers and the audio
            // system.
            AudioEngineApi.getCurrentProject().getTransport().stopTransport(asProcess);

            if (playbackOn || monitoring) {
                AudioManager am = (AudioManager) AE5MobileActivity.m_activity.getSystemService(Context.AUDIO_SERVICE);
                // Releases the focus taken in play() with the same listener.
                int abfResult = am.abandonAudioFocus(audioFocusListener);

                if (abfResult != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    Log.v("AudioStudio", "Abandon audio focus was not granted: " + abfResult);
                }
            }

            // Cleared before the remaining steps, so the loop restart below starts from a clean
            // state.
            playbackOn = false;
            monitoring = false;

            if (bluetoothScoStarted) {
                AudioManager audioManager = (AudioManager) AE5MobileActivity.m_activity.getSystemService(Context.AUDIO_SERVICE);
                // Turns SCO routing off and stops SCO only when play() started it.
                audioManager.setBluetoothScoOn(false);
                audioManager.stopBluetoothSco();
                bluetoothScoStarted = false;
            }

            if (!monitoringOnly) {
                // Inside this branch the first argument is always true, so postPlayBack() always
                // takes one of its audio branches from here.
                postPlayBack(!monitoringOnly, playbackLoopLatencyInFrames, asProcess, wasExtraPlayback);
            }

            if (GlobalSession.getInstance().getRemoteControlSetup() != null) {
                GlobalSession.getInstance().getRemoteControlSetup().sendParmFeedback(TransportCommands.COMMAND_REC, 0);
                GlobalSession.getInstance().getRemoteControlSetup().sendParmFeedback(TransportCommands.COMMAND_PLAY, 0);
                GlobalSession.getInstance().getRemoteControlSetup().sendParmFeedback(TransportCommands.COMMAND_STOP, 127);
            }

            // The restart calls play(false, false, false), which is a recordCommand start.
            if (autoPlay && AudioEngineApi.getCurrentProject().getMarkers().areLoopMarkersVisible()) {
                play(false, false, false);
            }

        } catch (Exception e) {
            MiscGui.ShowException("in Stop", e, true);
        }
    }

    /**
     * Called after failures and stops; every step is null-checked, and the timeline buttons are
     * only re-enabled when the status bar also exists.
     */
    static void resetButtons() {
        if (AE5MobileActivity.m_activity != null) {
             if (AE5MobileActivity.m_activity.getStatusBarView() != null) {
                AE5MobileActivity.m_activity.getStatusBarView().clearButtons();

                if (AE5MobileActivity.m_activity.getTimeLineDisplay() != null) {
                    AE5MobileActivity.m_activity.getTimeLineDisplay().enableButtons(true);
                }
            }
        }
    }

    /**
     * Buttons are disabled only if the transport really runs, so a start that returned early
     * leaves them enabled.
     */
    private static void disableButtonsIfBusy() {
        if (AE5MobileActivity.m_activity.getTimeLineDisplay() != null) {
            if (AudioEngineApi.getCurrentProject().getTransport().isPlaying() || AudioEngineApi.getCurrentProject().getTransport().isMonitoringOnly()) {
                AE5MobileActivity.m_activity.getTimeLineDisplay().enableButtons(false);
            }
        }
    }

    /**
     * Deletes regular files in the project's Recordings folder; subfolders are kept and failed
     * deletes are ignored.
     */
    private static void clearRecordingsDirectory() {
        String path = GlobalSession.getInstance().getProjectDirectory() + "/Recordings";
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    AE5MobileActivity.appendLog("ClearRecordingsDirectory: Deleting file " + f.getAbsolutePath());
                    f.delete();
                }
            }
        }
    }

    /**
     * Returns false without changes when any track already has an arm value above 0. Otherwise, if
     * automatic track creation is on, it appends an audio track through AddTrackCommand and arms
     * it with value 1.0; it returns true even when creation is off.
     */
    private static boolean prepareAutoTrack(SharedPreferences myPreferences) {
        boolean tracksHaveCutOrFade = false;
        for (int i = 0; i < AudioEngineApi.getTracks().size(); i++) {
            if (AudioEngineApi.getTracks().get(i).getBus().getArmParm().getValue() > 0) {
                tracksHaveCutOrFade = true;
                break;
            }
        }
        if (!tracksHaveCutOrFade) {
            if (isAutomaticTrackCreation(myPreferences)) {
                AddTrackCommand command = new AddTrackCommand(
                        AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper,
                        (int) AudioEngineApi.getTracks().size(), TrackType.AUDIO, true);
                // Per the SWIG convention, the Java proxy gives up ownership of the native
                // command, so it will not delete it when collected.
                command.swigReleaseOwnership();
                command.Execute(false);

                // The new track is the last one, as the command inserts at index equal to the old
                // track count.
                AudioTrack aT = AudioEngineApi.castToAudioTrack(
                        AudioEngineApi.getTracks().get((int) AudioEngineApi.getTracks().size() - 1));

                aT.getBus().getArmParm().setValue(1.0, false);

                AE5MobileActivity.m_activity.gfxView.invalidate();
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Examples: a stored "8192" becomes 16384, "500000" becomes 262144, and a non-numeric value
     * gives 65536.
     */
    private static int getDiskBufferSize(SharedPreferences myPreferences) {
        // Disk buffer size is the number of samples
        int diskBufferSize = 65536;
        String diskBufferSizeStr = myPreferences.getString("DiskBufferSize", "65536");
        try {
            diskBufferSize = Integer.parseInt(diskBufferSizeStr);
            if (diskBufferSize < 16384)
                diskBufferSize = 16384;
            else if (diskBufferSize > 262144)
                diskBufferSize = 262144;
        } catch (NumberFormatException nfe) {
            diskBufferSize = 65536;
        }
        return diskBufferSize;
    }

    /**
     * The key is chosen by case: USB uses LatencyCorrectionUSB, system 2 uses
     * LatencyCorrectionOboe plus the rate, others use LatencyCorrection plus the rate if stored,
     * else the generic key. The value is clamped to plus or minus sampleRate; at 48000 Hz,
     * "-60000" gives -48000 and a non-number gives 0. postPlayBack() adds it to a frame count.
     */
    static int getLatencyCorrection(SharedPreferences myPreferences, boolean usbLatency, int sampleRate, int audioSystem) {
        String latencyCorrectionStr = "0";
        if (!usbLatency) {
            String sampleRateStr = Integer.toString(sampleRate);
            if (audioSystem == 2) {
                latencyCorrectionStr = myPreferences.getString("LatencyCorrectionOboe" + sampleRateStr, "0");
            } else {
                boolean bContainsSampleRate = myPreferences.contains("LatencyCorrection" + sampleRateStr);
                if (bContainsSampleRate)
                    latencyCorrectionStr = myPreferences.getString("LatencyCorrection" + sampleRateStr, "0");
                else
                    latencyCorrectionStr = myPreferences.getString("LatencyCorrection", "0"); // fall back to the generic key
            }
        } else
            latencyCorrectionStr = myPreferences.getString("LatencyCorrectionUSB", "0");

        int latencyCorrection = 0;
        try {
            int val = Integer.parseInt(latencyCorrectionStr);

            if (val < -sampleRate)
                latencyCorrection = -sampleRate;
            else if (val > sampleRate)
                latencyCorrection = sampleRate;
            else
                latencyCorrection = val;
        } catch (NumberFormatException nfe) {
            latencyCorrection = 0;
        }

        return latencyCorrection;
    }

    /**
     * Writes the same key scheme as getLatencyCorrection() but never the generic key; once a
     * rate-specific key exists, reads for that rate ignore the generic one. apply() writes in the
     * background.
     */
    static void saveLatencyCorrection(int latencyCorrection, boolean usbLatency, int sampleRate, int audioSystem) {
        SharedPreferences myPreferences = PreferenceManager
                .getDefaultSharedPreferences(AE5MobileActivity.m_activity);
        SharedPreferences.Editor prefsEditor = myPreferences.edit();
        String strLatencyCorrection = Long.toString(latencyCorrection);
        if (!usbLatency) {
            String sampleRateStr = Integer.toString(sampleRate);
            if (audioSystem == 2) {
                prefsEditor.putString("LatencyCorrectionOboe" + sampleRateStr, strLatencyCorrection);
            } else {
                prefsEditor.putString("LatencyCorrection" + sampleRateStr, strLatencyCorrection);
            }
        } else
            prefsEditor.putString("LatencyCorrectionUSB", strLatencyCorrection);
        prefsEditor.apply();
    }

    /**
     * Converts the minimum byte count for 16-bit stereo output to frames; for example 3840 bytes
     * give 960 frames.
     */
    static int getTrackMinBuffer(int rate) {
        return android.media.AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT)
                / 4; // divide by 4 because we use 16-bit stereo and we need
        // number of samples
    }

    /**
     * Converts the minimum byte count for 16-bit mono input to samples; for example 1920 bytes
     * give 960 samples.
     */
    static int getRecordMinBuffer(int rate) {
        return AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT)
                / 2; // divide by 2 because we use 16 bit
    }

    /**
     * Handles recorded audio and MIDI after play/rec has stopped
     */
    public final void postPlayBack(boolean justPlaying, int playbackLoopLatencyInFrames, boolean asProcess,
                                   boolean playMidi) {

        try {
            if (AE5MobileActivity.m_activity == null)
                return;

            // Both flags come from the native side and describe the take that just ended.
            recording = PostRecordCommand.wasAudioRecorded();
            boolean midiRecorded = PostMIDIRecordCommand.wasMidiRecorded();

            int recordStartLocation = 0;
            int recordEndLocation = 0;

            double loopStartPosition = 0.0;
            double loopEndPosition = 0.0;

            // With punch on, audio uses punch frames and MIDI uses punch beats; with punch off all
            // four stay 0.
            if (AudioEngineApi.getCurrentProject().getMarkers().getUsePunch()) {
                recordStartLocation = AudioEngineApi.getCurrentProject().getMarkers().getPunchInTimeFrames();
                recordEndLocation = AudioEngineApi.getCurrentProject().getMarkers().getPunchOutTimeFrames();
                loopStartPosition = AudioEngineApi.getCurrentProject().getMarkers().getPunchInTimeBeats();
                loopEndPosition = AudioEngineApi.getCurrentProject().getMarkers().getPunchOutTimeBeats();
            }

            // First the audio
            if (recording && justPlaying) {
                try {
                    SharedPreferences myPreferences = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);

                    // loop latency plus the stored latency correction
                    int playbackLatency = playbackLoopLatencyInFrames;
                    // With session latency correction on, only the measured loop latency is used;
                    // playMidi selects the USB correction key.
                    if (!isSessionLatencyCorrection()) {
                        playbackLatency += getLatencyCorrection(myPreferences, playMidi, AudioEngineApi.getMainSampleRate(), getAudioSystem());
                    }

                    // Correction is kept only in metronome mode 1 or when some track already holds
                    // a sample or is found by castToSfTrack(); otherwise the take is placed with
                    // zero latency.
                    boolean useLatencyCorrection = AudioEngineApi.getMetronomeMode() == 1;
                    if (!useLatencyCorrection) {
                        for (int i = 0; i < AudioEngineApi.getTracks().size(); i++) {
                            AudioTrack aT = AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(i));
                            if (aT != null && aT.getFirstSample() != null)
                                useLatencyCorrection = true;
                            else if (AudioEngineApi.castToSfTrack(AudioEngineApi.getTracks().get(i), true) != null)
                                useLatencyCorrection = true;

                            if (useLatencyCorrection)
                                break;
                        }
                    }

                    if (!useLatencyCorrection)
                        playbackLatency = 0;

                    // Receives the latency in frames, whether a track was added for this take, and
                    // the punch flag with its frame range.
                    PostRecordCommand cmd2 = new PostRecordCommand(
                            AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper,
                            playbackLatency, AudioEngineApi.getTracks().size() > trackCountAtStart,
                            AudioEngineApi.getCurrentProject().getMarkers().getUsePunch(), recordStartLocation,
                            recordEndLocation);
                    // The native side takes ownership of the command, as with the other commands
                    // here.
                    cmd2.swigReleaseOwnership();
                    if (!cmd2.Execute(false))
                        MiscGui.DoMessage(AE5MobileActivity.m_activity.getResources().getString(StringIds.post_record_failed));
                } catch (Exception exX) {
                    MiscGui.ShowException("in PostRecordCommand", exX, true);
                }

                // A track created for this take is disarmed afterwards unless the stop came from a
                // processing run.
                if (AudioEngineApi.getTracks().size() > trackCountAtStart && !asProcess) {
                    AudioEngineApi.getTracks().get((int) AudioEngineApi.getTracks().size() - 1).getBus().getArmParm().resetValue();
                }
            } else if (justPlaying) {
                // playing only, or something went wrong in recording

                PostRecordCommand.deleteFailedRecordings();

                // As in the branch above, an auto-created track is disarmed unless asProcess is
                // set.
                if (AudioEngineApi.getTracks().size() > trackCountAtStart && !asProcess) {
                    AudioEngineApi.getTracks().get((int) AudioEngineApi.getTracks().size() - 1).getBus().getArmParm().resetValue();
                }

                // For each audio track, reset record levels and remove every piece whose sample
                // reference has a use count of 0.
                for (int i = 0; i < AudioEngineApi.getTracks().size(); i++) {
                    AudioTrack aT = AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(i),
                            false);
                    if (aT != null) {
                        aT.initRecLevels();

                        SamplePiece curPiece = aT.getFirstSample();
                        do {
                            if (curPiece == null)
                                break;

                            // After a removal the walk restarts at the first piece, as the list
                            // changed. With pieces A in use and B and C unused: A, B removed,
                            // restart at A, C removed, restart at A, end.
                            if (curPiece.getRef().getUseCount() == 0) {
                                // this piece is not used anywhere else so we can
                                // safely remove it
                                AudioEngineApi.getCurrentProject().removeSampleFromList(curPiece.getRef());
                                curPiece = aT.getFirstSample();
                            } else {
                                curPiece = curPiece.getNext();
                            }
                        } while (true);
                    }
                }

            } // audio recording done

            ///////////////// MIDI recording
            if (midiRecorded) {
                // MIDI is committed whenever MIDI was recorded, using the punch range in beats and
                // whether a track was added.
                PostMIDIRecordCommand cmd1 = new PostMIDIRecordCommand(
                        AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper,
                        AudioEngineApi.getTracks().size() > trackCountAtStart,
                        AudioEngineApi.getCurrentProject().getMarkers().getUsePunch(), loopStartPosition,
                        loopEndPosition);
                cmd1.swigReleaseOwnership();
                cmd1.Execute(false);

            } // MIDI recording done

            // Clears the engine's recording state before the display is refreshed.
            AudioEngineApi.setRecording(false);
            if (recording) {
                // For a processing run that recorded audio, the playhead returns to the recording
                // start.
                if (asProcess) {
                    // move the position back to where recording started
                    double x = AudioEngineApi.getCurrentProject().getTransport().getSecondsBasedOnRecording();

                    AudioEngineApi.setSeconds(x, true, true);
                }
            }

            SharedPreferences myPreferences = PreferenceManager
                    .getDefaultSharedPreferences(AE5MobileActivity.m_activity);
            boolean scrollDisplay = myPreferences.getBoolean("ScrollDisplay", true);

            // The view follows the final playhead only when the ScrollDisplay preference is on,
            // default true.
            DisplayCommon.scrollToTime(AudioEngineApi.getSeconds(), scrollDisplay, false,
                    AE5MobileActivity.m_activity.getTimeLineDisplay());

            AE5MobileActivity.m_activity.getTimeLineDisplay()
                    .redrawTimeLine(true);

            AE5MobileActivity.m_activity.getStatusBarView().invalidate();

            if (recording || midiRecorded) {
                // Saves the project only when audio or MIDI was recorded.
                AE5ProjectIO.autoSave();
            }

            resetButtons();

        } catch (Exception ex) {
            // Errors are only logged here, so resetButtons() is skipped when one occurs.
            Log.e("AudioStudio", "Exception in postPlayBack: " + ex.getMessage());
        }
    } // private void postPlayBack()

    /**
     * Reads the two metronome assets as big-endian 16-bit values through DataInputStream and
     * passes them to the native side, high first with flag false, then low with flag true. The
     * asset length comes from openFd(); a zero length for either returns false.
     */
    public static boolean loadMetronomeSounds() {
        AssetManager curAssetManager = AE5MobileActivity.m_activity
                .getAssets();
        InputStream fd = null;
        try {

            AssetFileDescriptor afd = curAssetManager
                    .openFd("MetronomeHigh.mp3");

            long dataLength = afd.getLength();

            afd.close();

            fd = curAssetManager.open("MetronomeHigh.mp3");

            if (dataLength > 0) {

                int iDataLength = (int) dataLength;
                // +1 because it can be odd, for a correct cast to short
                short[] metronomeSoundHigh = new short[iDataLength / 2 + 1];

                DataInputStream dis = new DataInputStream(fd);
                for (int i = 0; i < dataLength / 2; i++) {
                    metronomeSoundHigh[i] = dis.readShort();
                }
                MyJNI.SetMetronomeData(metronomeSoundHigh, iDataLength / 2 /* 16 bits */,
                        false);
                dis.close();

                afd = curAssetManager.openFd("MetronomeLow.mp3");

                dataLength = afd.getLength();
                afd.close();

                fd = curAssetManager.open("MetronomeLow.mp3");

                if (dataLength > 0) {

                    iDataLength = (int) dataLength;
                    short[] metronomeSoundLow = new short[iDataLength / 2 + 1];
                    dis = new DataInputStream(fd);
                    for (int i = 0; i < dataLength / 2; i++) {
                        metronomeSoundLow[i] = dis.readShort();
                    }
                    MyJNI.SetMetronomeData(metronomeSoundLow, iDataLength / 2 /* 16 bits */,
                            true);
                    dis.close();

                    return true;
                } else
                    return false;

            } else {
                return false;
            }
        } catch (IOException e) {
            Log.e("AudioStudio", "IOException: " + e.toString());
            return true;
        } finally {
            try {
                if (fd != null)
                    fd.close();
            } catch (IOException e) {
                // the stream may already have been closed; ignore
            }
        }
    }

    /**
     * Probes ten common rates and keeps each where both the output and the mono input minimum
     * buffer sizes are positive; any exception replaces the whole list with 44100 alone.
     */
    public static Vector<Integer> getSupportedSampleRates() {
        Vector<Integer> result = new Vector<Integer>();

        int testSampleRates[] = {8000, 11025, 16000, 22050, 32000, 44100, 48000, 96000, 176400, 192000};

        // for each possible sample rate, check if both output and input are OK
        for (int i = 0; i < testSampleRates.length; i++) {
            try {
                int sampleRate = testSampleRates[i];

                int optOminBufSize = android.media.AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_STEREO,
                        AudioFormat.ENCODING_PCM_16BIT);
                int optOminBufSizeIn = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);

                if (optOminBufSize > 0 && optOminBufSizeIn > 0)
                    result.add(sampleRate);
            } catch (Exception ex) {
                result.clear();
                result.add(44100); // fall back to 44100
                break;
            }
        }

        return result;
    }

    /**
     * Counts loop-start and loop-stop markers and is true only for exactly two of them, whatever
     * their mix; play() relies on this before reading both loop markers.
     */
    public static boolean hasTwoChannelTracks() {
        int nrLoopMarkers = 0;

        MarkerEntryVector loopMarkers = AudioEngineApi.getCurrentProject().getMarkers().getMarkerList();
        for (int i = 0; i < loopMarkers.size(); i++) {
            if (loopMarkers.get(i).getType() == MarkerType.LOOP_START
                    || loopMarkers.get(i).getType() == MarkerType.LOOP_STOP)
                nrLoopMarkers++;
        }
        return nrLoopMarkers == 2;
    }

    /**
     * Does nothing unless the activity and timeline exist. Calls play() with justPlaying true and
     * its argument as play()'s simplePlayCommand, then disables buttons only if the transport is
     * running.
     */
    public final void startPlayback(boolean autoStopWhenDone) {
        if (AE5MobileActivity.m_activity != null && AE5MobileActivity.m_activity.getTimeLineDisplay() != null) {
            boolean scrollDisplay = true;

            SharedPreferences myPreferences = PreferenceManager
                    .getDefaultSharedPreferences(AE5MobileActivity.m_activity);
            scrollDisplay = myPreferences.getBoolean("ScrollDisplay", true);
            if (scrollDisplay) {
                AE5MobileActivity.m_activity.getTimeLineDisplay().scrollIntoView(
                        AudioEngineApi.getSeconds());
            }
            play(true, false, autoStopWhenDone);
            disableButtonsIfBusy();
        }
    }

    public void PlayCommandFromThread() {
        // Posts an ActivatePlayback task built on this player to the UI thread.
        AE5MobileActivity.m_activity.runOnUiThread(new ActivatePlayback(this));
    }

    public final void stopAndReset(boolean simplePlayCommand) {
        // autoPlay is true, so a visible loop restarts after the stop; the argument becomes
        // Stop()'s asProcess.
        Stop(true, simplePlayCommand);
        resetButtons();
        if (AE5MobileActivity.m_activity != null) {
            AE5MobileActivity.m_activity.getTimeLineDisplay().ResetPlayIndicator();
        }
    }

    public void StopCommandFromThread(boolean simplePlayCommand) {
        // Posts a SetPlayingTask built on this player to the UI thread.
        AE5MobileActivity.m_activity.runOnUiThread(new SetPlayingTask(this, simplePlayCommand));
    }

    public final void startRecording(boolean autoStopWhenDone) {
        if (AE5MobileActivity.m_activity != null && AE5MobileActivity.m_activity.getTimeLineDisplay() != null) {
            // Passing true for autoStopWhenDone selects the recording checks in play(): disk
            // space, latency test, auto track and input check.
            play(true, true, autoStopWhenDone);
            disableButtonsIfBusy();
        }
    }

    public void RecordCommandFromThread(boolean simplePreProcessCommand) {
        // Posts a SetPausedTask built on this player to the UI thread.
        AE5MobileActivity.m_activity.runOnUiThread(new SetPausedTask(this, simplePreProcessCommand));
    }

    public final void playSimple() {
        // Both flags false make this a recordCommand start in play().
        play(false, false, false);
    }

    /**
     * Only the first track with an arm value above 0.5 decides: an audio track gives its input
     * channel count, or 0 with a toast when it has no input or no channels; a MIDI track gives 1;
     * other types are skipped. With no armed track it returns 0.
     */
    public static int checkTrackInputs() {
        for (int i = 0; i < AudioEngineApi.getTracks().size(); i++) {
            if (AudioEngineApi.getTracks().get(i).getBus().getArmParm().getValue() <= 0.5) // only armed tracks
                continue;

            AudioTrack aT = AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(i));
            MidiTrack mT = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(i));

            if (aT != null) {
                if (aT.getInputMode() == null) {
                    Toast.makeText(
                            AE5MobileActivity.m_activity,
                            String.format(AE5MobileActivity.m_activity
                                    .getString(StringIds.track_has_no_input), i + 1),
                            Toast.LENGTH_SHORT).show();
                    return 0;
                } else {
                    if (aT.getInputMode().getNumberOfChannels() == 0) {
                        Toast.makeText(
                                AE5MobileActivity.m_activity,
                                String.format(AE5MobileActivity.m_activity
                                        .getString(StringIds.track_has_no_input_channels), i + 1),
                                Toast.LENGTH_SHORT).show();
                        return 0;
                    } else
                        return aT.getInputMode().getNumberOfChannels();
                }
            } else if (mT != null )
                return 1;
        }
        return 0;
    }

    /**
     * Checks MIDI tracks only; armed audio tracks do not make it return true.
     */
    public static boolean anyTrackArmed() {
        for (int i = 0; i < AudioEngineApi.getTracks().size(); i++) {
            MidiTrack mT = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(i));

            if (mT != null && mT.getBus().isArmed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for the first audio track with an input mode whose audio bus is armed; play() uses it
     * to decide on monitoring.
     */
    private static boolean hasArmedInput() {
        for (int i = 0; i < AudioEngineApi.getTracks().size(); i++) {
            AudioTrack aT = AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(i));
            if (aT != null && aT.getInputMode() != null && aT.getAudioBus().isArmed()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Requires a current output device; when the main rate is not in its list, the user is told,
     * buttons reset and false returned.
     */
    static boolean checkSampleRateSupported() {
        IntVector v = GlobalSession.getInstance().getAudioDeviceManager().getCurrentOutputDevice().getAvailableSampleRates();
        int targetSampleRate = AudioEngineApi.getMainSampleRate();
        for (int i = 0; i < v.size(); i++) {
            if (v.get(i) == targetSampleRate)
                return true;
        }

        Toast.makeText(AE5MobileActivity.m_activity,
                AE5MobileActivity.m_activity.getResources().getString(StringIds.sample_rate_not_supported),
                Toast.LENGTH_LONG).show();

        resetButtons();
        return false;
    }

    static boolean isSoftwareMonitoring(SharedPreferences myPreferences) {
        // Off by default.
        return myPreferences.getBoolean("SoftwareMonitoring", false);
    }

    static boolean isSessionLatencyCorrection() {
        SharedPreferences myPreferences = PreferenceManager
                .getDefaultSharedPreferences(AE5MobileActivity.m_activity);
        // Off by default; when on, postPlayBack() skips the stored correction and play() skips the
        // latency test.
        return myPreferences.getBoolean("SessionLatencyCorrection", false);
    }

    static void setSessionLatencyCorrection(boolean sessionLatencyCorrection) {
        // save
        SharedPreferences myPreferences = PreferenceManager
                .getDefaultSharedPreferences(AE5MobileActivity.m_activity);
        SharedPreferences.Editor prefsEditor = myPreferences.edit();
        prefsEditor.putBoolean("SessionLatencyCorrection", sessionLatencyCorrection);
        // commit() writes synchronously, unlike the apply() calls used by the other setters here.
        prefsEditor.commit();
    }

    /**
     * Compares the input modes of armed audio tracks by native pointer, so two distinct mode
     * objects count as different even with equal settings. A mismatch shows a message and returns
     * null; with nothing armed it returns null silently.
     */
    public static AudioMode findCommonInput() {
        AudioMode result = null;
        int nrArmed = 0;
        int firstArmed = 0;
        for (int i = 0; i < AudioEngineApi.getTracks().size(); i++) {
            AudioTrack aT = AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(i));
            if (aT != null && aT.getInputMode() != null && aT.getAudioBus().isArmed()) {
                nrArmed++;
                if (result == null) {
                    result = aT.getInputMode();
                    firstArmed = i + 1;
                } else if (AudioMode.getCPtr(result) != AudioMode.getCPtr(aT.getInputMode())) {
                    // Example: tracks 1 and 3 armed with different modes give a message naming 3
                    // and then 1, both 1-based.
                    MiscGui.DoMessageLong(String.format(AE5MobileActivity.m_activity
                            .getString(StringIds.different_track_inputs), i + 1, firstArmed));
                    return null;
                }
            }
        }

        if (result == null && nrArmed > 0) {
            MiscGui.DoMessageLong(AE5MobileActivity.m_activity
                    .getString(StringIds.no_common_input));
            return null;
        }

        return result;
    }

    /**
     * Disarms every armed audio track whose input mode pointer differs from commonInput, then
     * redraws.
     */
    public static void unarmOtherDevices(AudioMode commonInput) {
        for (int i = 0; i < AudioEngineApi.getTracks().size(); i++) {
            AudioTrack aT = AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(i));
            if (aT != null && aT.getInputMode() != null && aT.getAudioBus().isArmed()) {
                if (AudioMode.getCPtr(commonInput) != AudioMode
                        .getCPtr(aT.getInputMode())) {
                    aT.getAudioBus().getArmParm().resetValue();
                }
            }
        }
        AE5MobileActivity.m_activity.gfxView.invalidate();
    }

    /**
     * Covers every track type; tracks without a bus are skipped, and the view is redrawn once at
     * the end.
     */
    public void unarmAllTracks() {
        for (int i = 0; i < AudioEngineApi.getTracks().size(); i++) {
            Bus bus = AudioEngineApi.getTracks().get(i).getBus();
            if (bus != null && bus.isArmed()) {
                bus.getArmParm().resetValue();
            }
        }
        AE5MobileActivity.m_activity.gfxView.invalidate();
    }

    public static boolean canStartPlayback() {
        // True when stopped or only monitoring, so a monitoring-only run may be replaced by a real
        // start.
        return !AudioEngineApi.getCurrentProject().getTransport().isPlaying() || AudioEngineApi.getCurrentProject().getTransport().isMonitoringOnly();
    }

    public static boolean isRecordingOnly() {
        // True only when the transport is playing and not in monitoring-only mode.
        if (AudioEngineApi.getCurrentProject().getTransport().isMonitoringOnly())
            return false;
        else if (AudioEngineApi.getCurrentProject().getTransport().isPlaying())
            return true;
        else
            return false;
    }

    public static boolean checkRecordingState() {
        // Returns the playing state as is; monitoring-only only adds a message.
        boolean isRecordingOnly = AudioEngineApi.getCurrentProject().getTransport().isPlaying();
        if (AudioEngineApi.getCurrentProject().getTransport().isMonitoringOnly()) {
            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.monitoring_active));
        }

        return isRecordingOnly;
    }

    private void notifyAudioSystem() {
        // Passes 101 to the default system's play-state backup, regardless of which system is
        // current.
        if (defaultAudioSystem != null)
            defaultAudioSystem.setPlayStateBackup(101);
    }

    /**
     * A stored value of 0 to 2 is returned as is, above 2 gives 2, and a non-number gives 0
     * without saving. The default -1 starts detection from 1, and the result is saved, so later
     * calls take the stored path. Example: "5" gives 2; "-1" below API 17 gives 0 and stores "0".
     */
    public static int chooseAudioSystem() {
        SharedPreferences myPreferences = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
        String sAudioRoute = myPreferences.getString("AudioSystem", "-1");
        try {
            int defaultVal = Integer.parseInt(sAudioRoute);
            if (defaultVal >= 0) {
                if (defaultVal <= 2)
                    return defaultVal;
                else
                    return 2;
            }
        } catch (NumberFormatException nfe) {
            return 0; // standard
        }

        int result = 1;

        // Detection runs only when Build.BRAND differs from the one compared string; for that
        // brand the result stays 1.
        if (Build.BRAND.compareTo("BlackBerry") != 0) {
            if (Build.VERSION.SDK_INT >= 17) {
                try {
                    UsbDriver driver = UsbDriver.create(AE5MobileActivity.m_activity);
                    // The system falls back to 0 when the driver's input count is not 44100 or
                    // creating the driver throws.
                    if (driver.getInputCount() != 44100) {
                        result = 0;
                    } else {
                        try {
                            AE5MobileActivity.appendLog("Writing OpenSLES and native buffer size " + driver.getOutputCount());
                            NativeAudioConfig.setNativeBufferSizePreference();
                        } catch (Exception exc) {
                        }
                    }
                } catch (Exception ex) {
                    result = 0;
                }
            } else {
                result = 0;
            }
        }

        try {
            saveAudioSystem(result);
        } catch (NumberFormatException nfe) {
        }

        return result;
    }

    public static void saveAudioSystem(int audioSystem) {
        // save
        if (audioSystem >= 0 && audioSystem <= 2 && AE5MobileActivity.m_activity != null) {
            SharedPreferences myPreferences = PreferenceManager
                    .getDefaultSharedPreferences(AE5MobileActivity.m_activity);
            SharedPreferences.Editor prefsEditor = myPreferences.edit();
            prefsEditor.putString("AudioSystem", Integer.toString(audioSystem));
            prefsEditor.apply();
        }
    }

    public final void setAudioSystem(int audioSystem) {
        // Leaving system 2 stops its static stream first; an index outside 0..2 also stops it but
        // keeps the current system.
        if (currentAudioSystem == oboeAudioSystem && audioSystem != 2) {
            AudioIdleMonitor.stopStream();
        }

        if (audioSystem == 0)
            currentAudioSystem = defaultAudioSystem;
        else if (audioSystem == 1) {
            currentAudioSystem = openSlAudioSystem;
        } else if (audioSystem == 2) {
            currentAudioSystem = oboeAudioSystem;
        }
    }

    public final int getAudioSystem() {
        // Uses exact class equality, so an unknown class is logged and reported as 0.
        if (currentAudioSystem.getClass() == (AudioTrackSystem.class))
            return 0;
        else if (currentAudioSystem.getClass() == (NativeAudioConfig.class))
            return 1;
        else if (currentAudioSystem.getClass() == (AudioIdleMonitor.class))
            return 2;
        else {
            Log.e("AudioStudio", "Error in getCurrentAudioSystemByNr()");
            return 0;
        }
    }

    public final void startBufferThread() {
        AudioTrackSystem system = defaultAudioSystem;
        // Five times the minimum buffer for 44100 Hz 16-bit stereo output; a non-positive size
        // starts no thread.
        int bufferSize = android.media.AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT) * 5;

        if (bufferSize > 0) {
            // The silence player runs on the default system in a new thread that is not kept.
            SilencePlayerThread spT = new SilencePlayerThread(system, bufferSize);
            Thread t = new Thread(spT);
            t.start();
        }
    }

    public static boolean hasLowLatencyAudio() {
        // Returns only the low-latency feature; the pro-audio feature is just logged on API 23 and
        // later.
        boolean hasLowLatency = AE5MobileActivity.m_activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY);
        if (Build.VERSION.SDK_INT >= 23 && AE5MobileActivity.m_activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_PRO)) {
            AE5MobileActivity.logVerbose("Pro audio");
        }
        if (hasLowLatency)
            AE5MobileActivity.logVerbose("Low latency");

        return hasLowLatency;
    }

    public static boolean isAutomaticTrackCreation(SharedPreferences myPreferences) {
        // On by default, so prepareAutoTrack() adds a track unless the user turned this off.
        return myPreferences.getBoolean("AutomaticTrackCreation", true);
    }

    public static void setAutomaticTrackCreation(SharedPreferences myPreferences, boolean value) {
        SharedPreferences.Editor prefsEditor = myPreferences.edit();
        prefsEditor.putBoolean("AutomaticTrackCreation", value);
        prefsEditor.apply();
    }

    public final AudioDeviceListener getCurrentAudioSystem() {
        // Returns the live system, which setAudioSystem() may later replace.
        return this.currentAudioSystem;
    }

    public final void stopAndUnarm() {
        Transport t = AudioEngineApi.getCurrentProject().getTransport();
        // Stops only if the transport is playing, but unarms all tracks either way.
        if (t.isPlaying())
            Stop(false, false);
        unarmAllTracks();
    }

}
