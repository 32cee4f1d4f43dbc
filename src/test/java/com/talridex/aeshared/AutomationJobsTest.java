package com.talridex.aeshared;

import static com.talridex.aeshared.MixerJobsTest.chooseItem;
import static com.talridex.aeshared.MixerJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ImageButton;

import com.talridex.Launcher;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.Parm;
import com.talridex.aenative.TrackType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 67 and 68: automation lanes and automation recording. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class AutomationJobsTest {

    static Parm laneParm() {
        return AudioEngineApi.getTracks().get(0).getBus().getAutomationMode();
    }

    /**
     * Job 67: with automation lanes shown, the lane's parameter is chosen from its list, a touch in
     * draw mode adds a point that is dragged, split mode drags it further, the delete mode erases it,
     * and Clear removes them all.
     */
    @Test
    public void automationLaneChooseAddDragEraseAndClear() {
        AE5MobileActivity activity = Launcher.start().get();
        idle(500);
        new AddTracksTypedCallback(TrackType.AUDIO).onError("1");
        TimeLineDisplay timeLine = activity.getTimeLineDisplay();
        timeLine.SetSelectedTrack(0, true);
        new AutoButtonListener(timeLine).onClick(timeLine.automationButton);
        idle(0);
        AutomationLeftPane pane = (AutomationLeftPane) activity.gfxView.getTimeLineLeftPane();
        AutomationComponent lane = (AutomationComponent) pane.controller.currentColumn.components.get(0);

        lane.onTouchDown(5, (Integer) ReflectionHelpers.getField(lane, "firstButtonTop") + 1);
        chooseItem(1);
        assertEquals("Panning", laneParm().getName());

        int top = timeLine.getTrackTopY(0), height = timeLine.getTrackHeight(0);
        AutomationDragListener draw = new AutomationDragListener();
        draw.onTouchDown(100, top + height / 2, 0, 0, 0, 0);
        draw.onTouchMove(150, top + height / 4, 0, 0);
        draw.onTouchUp(150, top + height / 4, 0, 0, 0);
        assertTrue(laneParm().hasAutomationEntries());
        laneParm().resetAutoIterator();
        assertEquals(timeLine.pixelToTime(150), laneParm().getAutoEntry().getStartTime(), 1e-9);
        assertTrue(laneParm().getAutoEntry().getData() > 0);

        // split mode drags an existing point
        AutomationPointDragTracker move = new AutomationPointDragTracker();
        move.onTouchDown(150, top + height / 4, 0, 0, 0, 0);
        move.onTouchMove(200, top + height / 4, 0, 0);
        move.onTouchUp(200, top + height / 4, 0, 0, 0);
        laneParm().resetAutoIterator();
        assertEquals(timeLine.pixelToTime(200), laneParm().getAutoEntry().getStartTime(), 1e-9);

        new AutomationTouchTracker().onTouchDown(200, top + height / 4, 0, 0, 0, 0);
        assertFalse(laneParm().hasAutomationEntries());

        draw = new AutomationDragListener();
        draw.onTouchDown(100, top + height / 2, 0, 0, 0, 0);
        draw.onTouchUp(100, top + height / 2, 0, 0, 0);
        new AutomationClearListener(lane).onShow();
        assertFalse(laneParm().hasAutomationEntries());
        MixerJobsTest.assertNoException();
    }

    /** Job 68: in touch mode a fader moved while playing is recorded; back in read mode it is not. */
    @Test
    public void touchModeRecordsFaderMovesWhilePlaying() {
        AE5MobileActivity activity = MixerJobsTest.startWithTrackMixer();
        ImageButton toggle = null;
        android.view.ViewGroup row = activity.findViewById(ViewIds.buttonContainer);
        for (int i = 0; i < row.getChildCount(); i++)
            if ("Automation read/touch".contentEquals(String.valueOf(row.getChildAt(i).getContentDescription())))
                toggle = (ImageButton) row.getChildAt(i);
        toggle.performClick();
        assertTrue(AudioEngineApi.getCurrentProject().getAutomation().getTouchMode());

        activity.getStatusBarView().onPlayPressed();
        for (int i = 0; i < 100 && !AudioEngineApi.getCurrentProject().getTransport().isPlaying(); i++)
            idle(10);
        HorizontalVolumeMixerComponent volume = MixerJobsTest.component(activity, 0, HorizontalVolumeMixerComponent.class);
        ((LabeledSlider) ReflectionHelpers.getField(volume, "slider")).setValue(-3);
        Parm parm = MixerJobsTest.trackBus(0).getVolume();
        assertTrue(parm.hasAutomationEntries());
        parm.resetAutoIterator();
        assertEquals(-3, parm.getAutoEntry().getData(), 1e-9);

        toggle.performClick();
        assertFalse(AudioEngineApi.getCurrentProject().getAutomation().getTouchMode());
        ((LabeledSlider) ReflectionHelpers.getField(volume, "slider")).setValue(-9);
        parm.resetAutoIterator();
        parm.incrementAutoIterator();
        assertEquals(null, parm.getAutoEntry());
        activity.getStatusBarView().onPlayPressed();
        MixerJobsTest.assertNoException();
    }

    /** Job 67 the user's way: on a take's track the panning lane gets a point drawn; after draw mode is chosen again, a touch soon after it (a double tap) ends in no exception, and one later draws a second point. */
    @Test
    public void pointsDrawnAfterReenteringDrawMode() {
        Launcher launcher = TransportJobsTest.launch();
        for (String line : new String[] {"key R", "wait 500", "key S", "wait 300", "tap 300 160", "key F6", "click OK", "tap 20 116", "click Panning (*)",
                "tap 68 24", "click OK", "wait 600", "drag 300 160 320 150", "tap 16 24", "click OK", "tap 68 24", "drag 400 120 420 130", "wait 600", "drag 400 120 420 130"})
            launcher.command(line);
        assertEquals("Panning", laneParm().getName());
        laneParm().resetAutoIterator();
        int points = 0;
        for (; laneParm().getAutoEntry() != null; laneParm().incrementAutoIterator())
            points++;
        assertEquals(2, points);
        assertFalse(launcher.output(), launcher.output().contains("Exception") || launcher.output().contains("not shown"));
    }
}
