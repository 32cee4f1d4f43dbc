package com.talridex.aeshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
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

/** Transport, recording, loop and punch, navigation. Drawn as the start command draws, so the screen is in touch mode and a key reaches the program, not a focused button. */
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

    /** Play moves the position on by the time that passes (the device's one clock), the play line on the screen; stop ends it. */
    @Test
    public void playStartsAndPauseStopsTheTransport() {
        Launcher launcher = launch();
        long start = SystemClock.uptimeMillis();
        launcher.command("key SPACE");
        launcher.command("wait 2000");
        assertTrue(transport().isPlaying());
        assertEquals((SystemClock.uptimeMillis() - start) / 1000.0, AudioEngineApi.getSeconds(), 0.15);
        // 130 s past the end: the time line grows, so the play line stays on the screen
        launcher.command("wait 130000");
        TimeLineDisplay timeLine = ((AE5MobileActivity) launcher.activity()).getTimeLineDisplay();
        assertTrue(timeLine.playIndicatorX > 0 && timeLine.playIndicatorX < timeLine.getVisiblePartX());
        launcher.command("key S");
        launcher.command("wait 200");
        assertFalse(transport().isPlaying());
    }

    /** With audio system 2 (Oboe), a take (the armed track's recording levels metered meanwhile) is a WAV in Samples as long as the time from record to stop, placed at the start; it plays. */
    @Test
    public void recordWritesTheTakeIntoSamplesAndPlacesIt() {
        Launcher launcher = launch();
        ProjectJobsTest.commands(launcher, "key MENU", "click cG", "click AudioSystem", "type 2", "click OK", "back"); // Oboe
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
        ProjectJobsTest.commands(launcher, "key SPACE", "wait 500");
        assertTrue(AudioEngineApi.getSeconds() > 0.3);
        assertFalse(launcher.output(), launcher.output().contains("Exception") || launcher.output().contains("audio_start_failed"));
    }

    /** Status bar transport buttons (bottom row) as the start command taps them: play from start, play, stop, record. */
    static final String PLAY_FROM_START = "tap 24 455", PLAY = "tap 61 455", STOP = "tap 98 455", RECORD = "tap 135 455";

    /** The loop button puts loop markers on the screen (zoomed in, a short loop); play from start starts at the loop start and loops; the loop button takes them off. */
    @Test
    public void playFromStartStartsAtTheLoopStartAndLoops() {
        Launcher launcher = ProjectJobsTest.launch();
        ProjectJobsTest.commands(launcher, "key EQUALS", "key EQUALS", "key EQUALS", "key EQUALS", "key EQUALS", "tap 494 24");
        Markers markers = AudioEngineApi.getCurrentProject().getMarkers();
        assertTrue(markers.areLoopMarkersVisible());
        double start = markers.getLoopStartMarker().getTimeFrames() / 44100.0, end = markers.getLoopEndMarker().getTimeFrames() / 44100.0;
        assertTrue(start >= 0 && end > start);

        launcher.command("tap 770 75"); // the cursor past the loop's end on the ruler
        assertTrue(AudioEngineApi.getSeconds() > end);
        launcher.command(PLAY_FROM_START);
        assertTrue(transport().isPlaying());
        assertTrue(AudioEngineApi.getSeconds() < end);
        boolean wrapped = false;
        double last = 0;
        for (long until = System.currentTimeMillis() + 10000; !wrapped && System.currentTimeMillis() < until; last = AudioEngineApi.getSeconds()) {
            launcher.command("wait 20");
            double t = AudioEngineApi.getSeconds();
            assertTrue(String.valueOf(t), t >= start && t < end + 0.1);
            wrapped |= t < last;
        }
        assertTrue(wrapped);
        ProjectJobsTest.commands(launcher, STOP, "tap 494 24");
        assertFalse(markers.areLoopMarkersVisible());
    }

    /** Stop ends the playback and the cursor goes back to where the ruler's tap put it. */
    @Test
    public void stopEndsThePlaybackAndGoesBackToWhereItStarted() {
        Launcher launcher = ProjectJobsTest.launch();
        launcher.command("tap 125 75"); // on the ruler, about a second in
        double start = AudioEngineApi.getSeconds();
        ProjectJobsTest.commands(launcher, PLAY, "wait 400");
        assertTrue(transport().isPlaying());
        assertTrue(AudioEngineApi.getSeconds() > start + 0.3);
        launcher.command(STOP);
        assertFalse(transport().isPlaying());
        assertEquals(start, AudioEngineApi.getSeconds(), 0.001);
    }

    /**
     * The track menu's track options (by a long press on the imported clip) open the input dialog;
     * its mode and channel are picked from their dropdowns, opened by a tap; the rate's dropdown is
     * disabled, as the project holds a clip.
     */
    @Test
    public void inputDialogSetsTheTracksInputModeAndChannel() throws Exception {
        Launcher launcher = ProjectJobsTest.launch();
        AudioTrack track = ImportExportJobsTest.importWav(launcher, ImportExportJobsTest.writeWav(new File(AE5MobileActivity.getProjectsDirectory(false), "a.wav"), 1, new short[44100]));
        ProjectJobsTest.commands(launcher, "key F1", "longtap 110 108", "drag 400 400 400 60", "click trackMenu", "click trackOptions"); // the long press on the clip, the menu scrolled to its end
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        MarkersTempoJobsTest.tapOn(launcher, dialog.findViewById(ViewIds.audioModeSpinner));
        launcher.command("click Stereo");
        assertEquals(2, ((Spinner) dialog.findViewById(ViewIds.channelSpinner)).getCount());
        MarkersTempoJobsTest.tapOn(launcher, dialog.findViewById(ViewIds.channelSpinner));
        ProjectJobsTest.commands(launcher, "click Right", "click 48000 Hz");
        assertEquals("44100 Hz", ((Spinner) dialog.findViewById(ViewIds.sampleRateSpinner)).getSelectedItem());
        launcher.command("click inputOkButton");

        assertEquals("Stereo", track.getInputMode().getName());
        assertEquals("Right", track.getInputDeviceChannelName());
    }

    /** Punch in and out set from the ruler's menu (about 1 s and 2 s); a take recorded past the punch-out keeps only the part between them. */
    @Test
    public void punchKeepsOnlyTheTakeBetweenPunchInAndOut() {
        Launcher launcher = ProjectJobsTest.launch();
        ProjectJobsTest.commands(launcher, "longtap 125 65", "click trackMenuOption7", "longtap 149 65", "click trackMenuOption8", "key B", RECORD); // the long presses moved the cursor; B takes it back to the start
        Markers markers = AudioEngineApi.getCurrentProject().getMarkers();
        int in = markers.getPunchInTimeFrames(), out = markers.getPunchOutTimeFrames();
        assertTrue(in > 0 && out > in);
        ProjectJobsTest.idleUntil(() -> AudioEngineApi.getSeconds() > out / 44100.0 + 0.3);
        launcher.command(STOP);
        ProjectJobsTest.idleUntil(() -> !transport().isPlaying());

        AudioTrack track = AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(0));
        assertEquals(in, track.getFirstSample().getStartTimeFrames());
        assertEquals(out - in, track.getFirstSample().getLengthFrames());
    }

    /** The imported track, selected by a tap on it and armed by its key, is monitored; the play button then plays with monitoring on. */
    @Test
    public void armedTrackIsMonitoredWhilePlaying() throws Exception {
        Launcher launcher = ProjectJobsTest.launch();
        ImportExportJobsTest.importWav(launcher, ImportExportJobsTest.writeWav(new File(AE5MobileActivity.getProjectsDirectory(false), "a.wav"), 1, new short[10]));
        ProjectJobsTest.commands(launcher, "tap 782 108", "key A", "wait 100"); // the arming monitors a moment later
        assertTrue(AudioEngineApi.getTracks().get(0).getBus().isArmed());
        assertTrue(transport().isMonitoringOnly());
        launcher.command(PLAY);
        ProjectJobsTest.idleUntil(() -> AudioEngineApi.getSeconds() > 0.2);
        assertTrue(!transport().isMonitoringOnly());

        assertTrue(((AE5MobileActivity) launcher.activity()).m_audioPlayer.monitoring);
        launcher.command(STOP);
    }
}
