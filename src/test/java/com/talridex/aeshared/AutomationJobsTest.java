/*
 * Checks automation recording and automation lane editing, driven through Robolectric. The first
 * test flips the track mixer's read/touch button and starts playback. It then moves the volume
 * fader and checks that the move becomes an entry on the track bus's volume parameter only while
 * touch mode is on. The second test replays Launcher commands to pick the Panning lane and then
 * draw, drag, erase and clear points, checking the result through points() and a screenshot.
 * laneParm() and points() both read the first track's bus parameter, so they need a project that
 * already has a track.
 */
package com.talridex.aeshared;

import static com.talridex.aeshared.MixerJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ImageButton;

import com.talridex.Launcher;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.Parm;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** Automation lanes and automation recording. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class AutomationJobsTest {

    static Parm laneParm() {
        // Fetched again on every call, so it always follows the lane chosen last. It throws when
        // the project has no tracks.
        return AudioEngineApi.getTracks().get(0).getBus().getAutomationMode();
    }

    /** In touch mode a fader moved while playing is recorded; back in read mode it is not. */
    @Test
    public void touchModeRecordsFaderMovesWhilePlaying() {
        AE5MobileActivity activity = MixerJobsTest.startWithTrackMixer();
        // The button is found by its content description. If nothing matches, toggle stays null
        // and the click below throws.
        ImageButton toggle = null;
        android.view.ViewGroup row = activity.findViewById(ViewIds.buttonContainer);
        for (int i = 0; i < row.getChildCount(); i++)
            if ("Automation read/touch".contentEquals(String.valueOf(row.getChildAt(i).getContentDescription())))
                toggle = (ImageButton) row.getChildAt(i);
        toggle.performClick();
        assertTrue(AudioEngineApi.getCurrentProject().getAutomation().getTouchMode());

        activity.getStatusBarView().onPlayPressed();
        // Playback starts asynchronously, so this polls up to 100 times with 10 ms idles until the
        // transport reports playing. The fader move must come after that to be recorded.
        for (int i = 0; i < 100 && !AudioEngineApi.getCurrentProject().getTransport().isPlaying(); i++)
            idle(10);
        HorizontalVolumeMixerComponent volume = MixerJobsTest.component(activity, 0, HorizontalVolumeMixerComponent.class);
        ((LabeledSlider) ReflectionHelpers.getField(volume, "slider")).setValue(-3);
        Parm parm = MixerJobsTest.trackBus(0).getVolume();
        assertTrue(parm.hasAutomationEntries());
        // The iterator is reset so that the first entry is read, and it must hold the -3 set on
        // the slider.
        parm.resetAutoIterator();
        assertEquals(-3, parm.getAutoEntry().getData(), 1e-9);

        // The second click returns to read mode, where fader moves must not be written.
        toggle.performClick();
        assertFalse(AudioEngineApi.getCurrentProject().getAutomation().getTouchMode());
        ((LabeledSlider) ReflectionHelpers.getField(volume, "slider")).setValue(-9);
        // Reset and then one step forward: a null there means the lane holds only the first entry,
        // so the -9 move was not recorded.
        parm.resetAutoIterator();
        parm.incrementAutoIterator();
        assertEquals(null, parm.getAutoEntry());
        activity.getStatusBarView().onPlayPressed();
        MixerJobsTest.assertNoException();
    }

    /** The lane's points: their times, in order. */
    static java.util.List<Double> points() {
        // Walks the lane parameter's iterator from a reset until getAutoEntry returns null,
        // collecting start times. This leaves the iterator at the end, so callers reset it before
        // reading entries again.
        java.util.List<Double> times = new java.util.ArrayList<>();
        laneParm().resetAutoIterator();
        for (; laneParm().getAutoEntry() != null; laneParm().incrementAutoIterator())
            times.add(laneParm().getAutoEntry().getStartTime());
        return times;
    }

    /**
     * On a take's track the panning lane is chosen and a point drawn above
     * the middle; after draw mode is chosen again, a touch soon after the last (a double tap) ends in
     * no exception and one later draws a second point; split mode drags it on, delete mode erases
     * it, and Clear removes the rest.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void automationLanePointsDrawnMovedErasedAndCleared() throws Exception {
        Launcher launcher = TransportJobsTest.launch();
        // The script must keep its order: it makes the take, picks the Panning lane, then picks
        // edit modes and confirms each with OK before drawing. The two identical drags, with 600
        // ms between them, give the quick second touch and the later one.
        for (String line : new String[] {"key R", "wait 500", "key S", "wait 300", "tap 300 160", "key F6", "click OK", "tap 50 170", "click Panning (*)",
                "tap 120 24", "click OK", "wait 600", "drag 300 160 320 120", "tap 68 24", "click OK", "tap 400 120", "tap 120 24", "drag 400 120 420 130", "wait 600", "drag 400 120 420 130"})
            launcher.command(line);
        assertEquals("Panning", laneParm().getName());
        TimeLineDisplay timeLine = ((AE5MobileActivity) launcher.activity()).getTimeLineDisplay();
        // The length of one pixel in seconds, used as the tolerance because touches land on whole
        // pixels.
        double pixel = timeLine.pixelToTime(1) - timeLine.pixelToTime(0);
        assertEquals(2, points().size());
        laneParm().resetAutoIterator();
        // The first point must sit where the first drag ended, at x 320. That x is converted to
        // time after subtracting the time line's left offset, because pixelToTime counts from the
        // lane's left edge.
        assertEquals(timeLine.pixelToTime(320 - timeLine.getLeftTimeLineOffset()), laneParm().getAutoEntry().getStartTime(), pixel);
        // A value above zero confirms that the point was drawn above the lane's middle.
        assertTrue(laneParm().getAutoEntry().getData() > 0);
        // the lane shows both points where they were drawn, and the line between them
        launcher.command("shot target/lane.png");
        BufferedImage shot = ImageIO.read(new File("target/lane.png"));
        // Both drag end points, (320,120) and (420,130), must be painted in pen colour 12.
        assertEquals(MiscGui.penColors[12], shot.getRGB(320, 120));
        assertEquals(MiscGui.penColors[12], shot.getRGB(420, 130));
        // At least one pixel in column 370 between rows 120 and 130 must differ from the
        // background at row 150 in that column, which shows that the line joining the points is
        // drawn.
        boolean drawn = false;
        for (int y = 120; y <= 130; y++)
            drawn |= shot.getRGB(370, y) != shot.getRGB(370, 150);
        assertTrue(drawn);

        // In split mode, dragging the second point from x 420 to 460 must move it to the time of x
        // 460.
        for (String line : new String[] {"tap 172 24", "click OK", "wait 600", "drag 420 130 460 130"})
            launcher.command(line);
        assertEquals(timeLine.pixelToTime(460 - timeLine.getLeftTimeLineOffset()), points().get(1), pixel);
        // In delete mode, a tap on the moved point erases it and leaves one point.
        for (String line : new String[] {"tap 276 24", "click OK", "wait 600", "tap 460 130"})
            launcher.command(line);
        assertEquals(1, points().size());
        for (String line : new String[] {"tap 50 268", "click OK"})
            launcher.command(line);
        assertEquals(0, points().size());
        // The whole Launcher output is the failure message, so any logged exception or "not shown"
        // report is visible when the check fails.
        assertFalse(launcher.output(), launcher.output().contains("Exception") || launcher.output().contains("not shown"));
    }
}
