/*
 * Exercises the ruler, locators, punch markers, the tempo dialog, grid options and the overview.
 * Each test sends Launcher commands that carry window coordinates ("tap", "longtap", "drag") or
 * keys, then reads the results from AudioEngineApi and the project. The fixed coordinates depend
 * on the w800dp-h480dp-land layout. The tapOn helpers turn a point of a view into a window point,
 * and ImportExportJobsTest and MidiJobsTest use them too. The native graphics mode lets "shot"
 * write real pixels, which the overview test reads back with AWT.
 */
package com.talridex.aeshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.talridex.Launcher;
import com.talridex.aenative.AudioEngineApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Markers and locators, tempo, time signature, metronome, count-in, grid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarkersTempoJobsTest {
    @Test
    public void locatorAddedAtTheTimeIsJumpedToByItsNumberKey() {
        Launcher launcher = ProjectJobsTest.launch();
        // The tap is given in window coordinates, at a point on the ruler for this layout.
        launcher.command("tap 420 75"); // on the ruler: the cursor goes there
        double at = AudioEngineApi.getSeconds();
        assertTrue(at > 0);
        // Key L adds a locator named Chorus at the cursor, and key B returns the cursor to zero,
        // as asserted next.
        ProjectJobsTest.commands(launcher, "key L", "type Chorus", "click OK", "key B");
        assertEquals(0.0, AudioEngineApi.getSeconds(), 0);

        launcher.command("key 1");
        // Key 1 returns the cursor to the first locator's time, to within 1 ms.
        assertEquals(at, AudioEngineApi.getSeconds(), 0.001);
        assertEquals(java.util.List.of("Chorus"), ProjectJobsTest.locatorNames());
    }

    /** Taps the middle of a shown view, as a user does, through the start command's tap in its window. */
    static void tapOn(Launcher launcher, android.view.View v) {
        // Integer halves are used, so an odd width or height rounds down.
        tapOn(launcher, v, v.getWidth() / 2, v.getHeight() / 2);
    }

    /** Taps a shown view at a point of its own. */
    static void tapOn(Launcher launcher, android.view.View v, int x, int y) {
        int[] at = new int[2];
        // The view's top left is given in window coordinates, so the offset is added to it; for
        // example, a view at (100, 200) with x 10 and y 5 is tapped at "tap 110 205".
        v.getLocationInWindow(at);
        launcher.command("tap " + (at[0] + x) + " " + (at[1] + y));
    }

    @Test
    public void tempoDialogSetsTempoSignatureMetronomeAndCountIn() {
        // This test uses Launcher.launch, then clicks OK and goes back itself before the status
        // bar is used.
        Launcher launcher = Launcher.launch();
        launcher.command("click OK");
        launcher.command("back");
        StatusBarView bar = ((AE5MobileActivity) launcher.activity()).getStatusBarView();
        // The dialog opens from a tap in the middle of the status bar's clock bounds.
        tapOn(launcher, bar, bar.getClockBounds().centerX(), bar.getClockBounds().centerY());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A tap focuses the field, so the next "type" goes into it.
        tapOn(launcher, dialog.findViewById(ViewIds.tempo_edit));
        launcher.command("type 96");
        tapOn(launcher, dialog.findViewById(ViewIds.signature_high_edit));
        launcher.command("type 3");
        tapOn(launcher, dialog.findViewById(ViewIds.metronome_check_box));
        launcher.command("drag 220 300 220 50"); // scrolls the settings up
        launcher.command("wait 1000");
        launcher.command("shot target/tempo-settings.png"); // a frame drawn ends the scroll's fling
        // tapOn reads the check box's location after the scroll, so the tap lands where the box is
        // now.
        tapOn(launcher, dialog.findViewById(ViewIds.count_in_check_box));
        tapOn(launcher, dialog.findViewById(ViewIds.ok_button));

        assertEquals(96.0, AudioEngineApi.getCurrentProject().getTempo(), 0);
        assertEquals(3, AudioEngineApi.getSignatureHigh());
        // Metronome mode 1 is what a single tap on the unchecked box gives.
        assertEquals(1, AudioEngineApi.getMetronomeMode());
        assertTrue(AudioEngineApi.getCurrentProject().getCountInState());
    }

    /** Snap to grid chosen in the grid options (from the more button), a tap on the ruler puts the cursor on a grid line (a bar). */
    @Test
    public void gridOptionSnapPutsTheCursorOnTheGrid() {
        Launcher launcher = TransportJobsTest.launch();
        for (String line : new String[] {"tap 546 24", "click grid", "click snap_grid_radio", "click ok_button", "tap 420 75"})
            launcher.command(line);
        assertEquals(com.talridex.aenative.GridOption.SNAP_TO_GRID, AudioEngineApi.getCurrentProject().getGridOption());
        // Seconds per bar is 4 beats × 60 / tempo; at 120 bpm a bar is 2 s, so a cursor at 4 s is
        // 2.0 bars.
        double bars = AudioEngineApi.getSeconds() / (4 * 60 / AudioEngineApi.getCurrentProject().getTempo());
        // More than one bar shows the tap did move the cursor, not just stay at zero.
        assertTrue(launcher.output(), bars > 1);
        // The cursor must sit on a whole bar to within 1e-6.
        assertEquals(Math.rint(bars), bars, 1e-6);
    }

    @Test
    public void overviewDoubleTapFitsTheSongAndZoomKeysZoom() throws Exception {
        Launcher launcher = ProjectJobsTest.launch();
        // 88200 mono zero samples make a file of 2 s.
        ImportExportJobsTest.importWav(launcher, ImportExportJobsTest.writeWav(new java.io.File(AE5MobileActivity.getProjectsDirectory(false), "a.wav"), 1, new short[88200]));
        ProjectJobsTest.commands(launcher, "tap 300 445", "tap 300 445"); // a double tap on the overview
        AE5MobileActivity activity = (AE5MobileActivity) launcher.activity();
        // The fitted zoom is expected to equal the visible width divided by the file's 2 seconds,
        // within 0.01.
        assertEquals(activity.getTimeLineDisplay().getVisiblePartX() / 2.0, activity.getTimeLineDisplay().getZoomLevel(), 0.01);

        double zoom = activity.getTimeLineDisplay().getZoomLevel();
        launcher.command("key EQUALS");
        // EQUALS raises the zoom level, and two MINUS presses then take it below where it started.
        assertTrue(activity.getTimeLineDisplay().getZoomLevel() > zoom);
        ProjectJobsTest.commands(launcher, "key MINUS", "key MINUS");
        assertTrue(activity.getTimeLineDisplay().getZoomLevel() < zoom);

        // a MIDI region drawn on a second track shows (white) in the overview's second row
        ProjectJobsTest.commands(launcher, "key T", "click midiTrack", "click OK", "key F2", "tap 300 250", "back", "shot target/overview.png");
        // The screenshot is the window's own pixels, so window coordinates index into it directly.
        java.awt.image.BufferedImage shot = javax.imageio.ImageIO.read(new java.io.File("target/overview.png"));
        StatusBarView bar = activity.getStatusBarView();
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // The probed row is 2 pixels above the overview's vertical middle, in window coordinates.
        int y = at[1] + bar.getOverviewPosition().y + bar.getOverviewSize().y / 2 - 2, white = 0;
        for (int x = at[0] + bar.getOverviewPosition().x; x < at[0] + bar.getOverviewPosition().x + bar.getOverviewSize().x; x++)
            white += shot.getRGB(x, y) == 0xFFFFFFFF ? 1 : 0;
        assertTrue(launcher.output(), white > 0);
    }

    @Test
    public void punchInAndOutFromTheRulerMenuKeepTheOtherMarkerFourSecondsAway() {
        Launcher launcher = Launcher.launch();
        launcher.command("click OK");
        launcher.command("back");
        // A long tap on the ruler opens its menu at that time.
        launcher.command("longtap 500 65"); // on the ruler
        launcher.command("click trackMenuOption7"); // punch in here
        com.talridex.aenative.Markers markers = AudioEngineApi.getCurrentProject().getMarkers();
        assertTrue(markers.getUsePunch());
        // The punch-out is placed 4 s after the punch-in, in frames, with a tolerance of 1 frame;
        // at 44100 Hz that is 176400 frames.
        assertEquals(4 * AudioEngineApi.getMainSampleRate(), markers.getPunchOutTimeFrames() - markers.getPunchInTimeFrames(), 1);

        // This long tap is left of the punch-in, so the punch-out comes before it.
        launcher.command("longtap 350 65");
        launcher.command("click trackMenuOption8"); // punch out here, before the punch-in
        assertEquals(4 * AudioEngineApi.getMainSampleRate(), markers.getPunchOutTimeFrames() - markers.getPunchInTimeFrames(), 1);
        // The punch-in is moved back to 4 s before the new punch-out, and it stays above zero, so
        // no clamping happened at the project start.
        assertTrue(markers.getPunchInTimeFrames() > 0);
    }
}
