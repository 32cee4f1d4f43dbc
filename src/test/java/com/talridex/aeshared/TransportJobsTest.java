package com.talridex.aeshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Spinner;

import com.talridex.Launcher;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.Markers;
import com.talridex.aenative.Transport;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 21-28: transport, recording, loop and punch, navigation. Drawn as the start command draws, so the screen is in touch mode and a key reaches the program, not a focused button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class TransportJobsTest {
    static Transport transport() {
        return AudioEngineApi.getCurrentProject().getTransport();
    }

    /** Starts the program and clears the first-use dialogs, as the start command does. */
    static Launcher launch() {
        Launcher launcher = Launcher.launch();
        launcher.command("wait 1000");
        launcher.command("click OK");
        launcher.command("back");
        return launcher;
    }

    /** Play moves the position on by the time that passes (the device's one clock); stop ends it. */
    @Test
    public void playStartsAndPauseStopsTheTransport() {
        Launcher launcher = launch();
        long start = SystemClock.uptimeMillis();
        launcher.command("key SPACE");
        launcher.command("wait 2000");
        assertTrue(transport().isPlaying());
        assertEquals((SystemClock.uptimeMillis() - start) / 1000.0, AudioEngineApi.getSeconds(), 0.15);
        launcher.command("key S");
        launcher.command("wait 200");
        assertFalse(transport().isPlaying());
    }

    /** A take (the armed track's recording levels metered meanwhile) is a WAV in Samples as long as the time from record to stop, placed at the start. */
    @Test
    public void recordWritesTheTakeIntoSamplesAndPlacesIt() {
        Launcher launcher = launch();
        long start = SystemClock.uptimeMillis();
        launcher.command("key R");
        launcher.command("wait 2000");
        assertTrue(transport().isRecording());
        double seconds = (SystemClock.uptimeMillis() - start) / 1000.0;
        launcher.command("key S");
        launcher.command("wait 500");

        AudioTrack track = AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(0));
        File wav = new File(track.getFirstSample().getRef().getFileName().getFullPathAndName());
        assertEquals(new File(GlobalSession.getInstance().getProjectDirectory(), "Samples"), wav.getParentFile());
        assertEquals(seconds * AudioEngineApi.getMainSampleRate(), track.getFirstSample().getLengthFrames(), 0.05 * AudioEngineApi.getMainSampleRate());
        assertEquals(0, track.getFirstSample().getStartTimeFrames());
        assertFalse(launcher.output(), launcher.output().contains("Exception"));
    }

    /** Taps a transport button of the status bar: 0 play from start, 1 play, 2 stop, 3 record. */
    static void tapTransport(StatusBarView bar, int button) {
        float x = bar.leftMargin + (bar.buttonWidth + bar.buttonSpacing) * button + 2, y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        ProjectJobsTest.idle();
    }

    @Test
    public void playFromStartStartsAtTheLoopStartAndLoops() {
        AE5MobileActivity activity = Launcher.start().get();
        AudioEngineApi.getCurrentProject().getMarkers().setLoopMarkersTimeFramesAndEnable(44100, 66150, 0, 0);
        AudioEngineApi.setSeconds(3.0, false, false);
        tapTransport(activity.getStatusBarView(), 0);
        assertTrue(transport().isPlaying());
        assertTrue(AudioEngineApi.getSeconds() < 1.5);

        boolean wrapped = false;
        double last = 0;
        for (long until = System.currentTimeMillis() + 10000; !wrapped && System.currentTimeMillis() < until; last = AudioEngineApi.getSeconds()) {
            ProjectJobsTest.idle();
            double t = AudioEngineApi.getSeconds();
            assertTrue(String.valueOf(t), t >= 1.0 && t < 1.5 + 0.1);
            wrapped |= t < last;
        }
        assertTrue(wrapped);
        tapTransport(activity.getStatusBarView(), 2);
    }

    @Test
    public void stopEndsThePlaybackAndGoesBackToWhereItStarted() {
        AE5MobileActivity activity = Launcher.start().get();
        AudioEngineApi.setSeconds(1.0, false, false);
        tapTransport(activity.getStatusBarView(), 1);
        ProjectJobsTest.idleUntil(() -> AudioEngineApi.getSeconds() > 1.3);
        tapTransport(activity.getStatusBarView(), 2);
        assertFalse(transport().isPlaying());
        assertEquals(1.0, AudioEngineApi.getSeconds(), 0.001);
    }

    @Test
    public void inputDialogSetsTheTracksInputModeAndChannel() throws Exception {
        AE5MobileActivity activity = Launcher.start().get();
        AudioTrack track = ImportExportJobsTest.importWav(activity, ImportExportJobsTest.writeWav(new File(AE5MobileActivity.getProjectsDirectory(false), "a.wav"), 1, new short[10]));
        MeterComponent.showInputSelectionWindow(track, null);
        ProjectJobsTest.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner modes = dialog.findViewById(ViewIds.audioModeSpinner), channels = dialog.findViewById(ViewIds.channelSpinner);
        modes.setSelection(1);
        modes.getOnItemSelectedListener().onItemSelected(modes, null, 1, 1);
        assertEquals(2, channels.getCount());
        channels.setSelection(1);
        dialog.findViewById(ViewIds.inputOkButton).performClick();

        assertEquals("Stereo", track.getInputMode().getName());
        assertEquals("Right", track.getInputDeviceChannelName());
    }

    @Test
    public void punchKeepsOnlyTheTakeBetweenPunchInAndOut() {
        AE5MobileActivity activity = Launcher.start().get();
        Markers markers = AudioEngineApi.getCurrentProject().getMarkers();
        markers.setPunchInTime(4410, 0);
        markers.setPunchOutTime(8820, 0);
        markers.setPunchInOutFlag(true);
        activity.getStatusBarView().onRecordPressed();
        ProjectJobsTest.idleUntil(() -> AudioEngineApi.getSeconds() > 0.5);
        activity.getStatusBarView().onStopPressed();
        ProjectJobsTest.idleUntil(() -> !transport().isPlaying());

        AudioTrack track = AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(0));
        assertEquals(4410, track.getFirstSample().getStartTimeFrames());
        assertEquals(4410, track.getFirstSample().getLengthFrames());
    }

    @Test
    public void armedTrackIsMonitoredWhilePlaying() throws Exception {
        AE5MobileActivity activity = Launcher.start().get();
        ImportExportJobsTest.importWav(activity, ImportExportJobsTest.writeWav(new File(AE5MobileActivity.getProjectsDirectory(false), "a.wav"), 1, new short[10]));
        activity.getTimeLineDisplay().SetSelectedTrack(0, false);
        MarkersTempoJobsTest.key(activity, android.view.KeyEvent.KEYCODE_A);
        assertTrue(AudioEngineApi.getTracks().get(0).getBus().isArmed());
        assertTrue(transport().isMonitoringOnly());
        activity.getStatusBarView().onPlayPressed();
        ProjectJobsTest.idleUntil(() -> AudioEngineApi.getSeconds() > 0.2);
        assertTrue(!transport().isMonitoringOnly());

        assertTrue(activity.m_audioPlayer.monitoring);
        activity.getStatusBarView().onStopPressed();
    }

    @Test
    public void loopButtonPutsLoopMarkersOnTheScreenAndTakesThemOff() {
        AE5MobileActivity activity = Launcher.start().get();
        Markers markers = AudioEngineApi.getCurrentProject().getMarkers();
        new LoopButtonListener(activity.getTimeLineDisplay()).onClick(null);
        assertTrue(markers.areLoopMarkersVisible());
        int start = markers.getLoopStartMarker().getTimeFrames(), end = markers.getLoopEndMarker().getTimeFrames();
        assertTrue(start >= 0 && end > start);

        new LoopButtonListener(activity.getTimeLineDisplay()).onClick(null);
        assertFalse(markers.areLoopMarkersVisible());
    }
}
