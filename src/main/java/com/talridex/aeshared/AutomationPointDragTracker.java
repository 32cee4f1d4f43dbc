/*
 * Lets the user grab an existing automation point on the selected track and drag it to a new time
 * and value. onTouchDown hit-tests around the touch and stores the point it finds as the
 * parameter's current entry. onTouchMove reads that entry back and moves it directly for live
 * feedback. onTouchUp records the move as a MoveAutomationEventCommand, but only after at least
 * one move, using the start time and value saved at touch-down. The active, dragging and
 * pendingRegion fields carry the gesture between calls and are reset on every touch-up.
 */
package com.talridex.aeshared;

import com.talridex.aenative.Bus;
import com.talridex.aenative.MoveAutomationEventCommand;
import com.talridex.aenative.Parm;

public final class AutomationPointDragTracker implements TouchEventHandler
{
    /**
     * Track the gesture started on. onTouchMove and onTouchUp look up the parameter through it,
     * not through the track they are passed.
     */
    private int activeTrack = -1;
    private boolean active = false;
    /**
     * Set only by a move that follows an accepted touch-down, so onTouchUp can tell a drag from a
     * plain tap.
     */
    private boolean dragging = false;
    /**
     * Time and value of the grabbed point at touch-down, used as the "from" side of the undo
     * command.
     */
    double startX;
    double startY;
    com.talridex.aenative.AutomationEntry pendingRegion = null;

    @Override
    public boolean onTouchDown(int x, int y, int track,
                             int pointerId, long totalSamples, int selectedTrack)
    {
        active = false;
        dragging = false;
        AE5MobileActivity.m_activity.getTimeLineDisplay().setPrevMoveX(x);

        if (!AudioPlayer.canStartPlayback())
            return false;

        if (selectedTrack != track)
            return false;

        Parm parm = com.talridex.aenative.AudioEngineApi.getCurrentProject().getBusByNumberIncludingGroups
                (track).getAutomationMode();
        double[] outCache = { 0.0 };
        double[] inCache = { 0.0 };

        double eventTimeInSec = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(
                x);
        boolean edgePointAdded = false;
        com.talridex.aenative.AutomationEntry foundRegion;
        Parm parm2 = com.talridex.aenative.AudioEngineApi.getCurrentProject
                ().getBusByNumberIncludingGroups(track).getAutomationMode();
        if (parm2 != null)
        {
            // The time tolerance is the full pick width (twice the half range), converted from
            // pixels to time by dividing by the zoom level.
            double timeRange = (double) TimeLineDisplay.halfPickRangePixels *
                    2.0 / AE5MobileActivity.m_activity.getTimeLineDisplay().zoomLevel;
            double valueInDb = clampValue(y, track, parm2);
            double rangeValue = 1.0;
            if (!parm2.isSwitched())
            {
                // Screen y grows downward, so y minus the half range maps to the larger value. The
                // difference is the value span covered by the pick band and is used as a
                // plus-or-minus margin around the touch value.
                double valueTop = clampValue(y + TimeLineDisplay.halfPickRangePixels,
                        track, parm2);
                double valueBottom = clampValue(
                        y - TimeLineDisplay.halfPickRangePixels, track, parm2);
                rangeValue = valueBottom - valueTop;
            }
            else
            {
                // Switched parameters keep a value tolerance of 1.0 and use a fixed ten-pixel time
                // window instead.
                timeRange = 10.0 /
                        AE5MobileActivity.m_activity.getTimeLineDisplay().zoomLevel;
            }

            foundRegion = parm2.findAutomationEvent(eventTimeInSec - timeRange,
                        valueInDb - rangeValue, eventTimeInSec + timeRange, valueInDb + rangeValue);
            inCache[0] = eventTimeInSec;
            outCache[0] = valueInDb;
        }
        else {
            foundRegion = null;
        }

        if (foundRegion != null && parm != null)
        {
            // The grabbed point becomes the current entry, which onTouchMove and onTouchUp read back.
            parm.setCurrentAutoEntry(foundRegion);
            pendingRegion = foundRegion;
            startX = foundRegion.getStartTime();
            startY = foundRegion.getData();
            edgePointAdded = true;
        }
        else
        {
            pendingRegion = null;
            if (parm != null)
                parm.setCurrentAutoEntry((com.talridex.aenative.AutomationEntry) null);
        }

        // The gesture is claimed only when a point was found; returning false otherwise lets other
        // handlers take the touch.
        if (edgePointAdded)
        {
            activeTrack = track;
            active = true;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchMove(int x, int y, int track, long totalSamples)
    {
        if (!active || pendingRegion == null)
            return false;

        dragging = true;
        int tIndex = activeTrack;
        Parm parm = com.talridex.aenative.AudioEngineApi.getCurrentProject().getBusByNumberIncludingGroups
                (tIndex).getAutomationMode();
        com.talridex.aenative.AutomationEntry currentAutomationEvent = parm.getCurrentAutoEntry();

        double eventX = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(
                x);
        // pixelToTime returns a time, so it is scaled back by zoomLevel to a pixel position for
        // the visibility check. Moves outside the visible range are ignored.
        int eventXint = (int) (AE5MobileActivity.m_activity.getTimeLineDisplay().zoomLevel *
                eventX);
        if (AE5MobileActivity.m_activity.getTimeLineDisplay().isPixelVisible(eventXint)
                == true)
        {
            Parm parm2 = com.talridex.aenative.AudioEngineApi.getCurrentProject
                    ().getBusByNumberIncludingGroups(tIndex).getAutomationMode();
            if (parm2 != null && currentAutomationEvent != null)
            {
                double valueInDb = clampValue(y, tIndex, parm2);
                // Changes the point in place without a command; onTouchUp records the change for
                // undo.
                parm2.handleAutoChange(currentAutomationEvent, eventX, valueInDb);
                AE5MobileActivity.m_activity.getTimeLineDisplay().ShowSampleBox(
                        tIndex, false);
                AE5MobileActivity.m_activity.gfxView.invalidate();
                AE5MobileActivity.m_activity.getTimeLineDisplay().setPrevMoveX(
                        x);
            }
        }
        return false;
    }

    @Override
    public boolean onTouchUp(int x, int y, int track,
                           long totalSamples, int pointerId)
    {
        // Without a move the touch was only a tap, so nothing is recorded and only the left pane
        // is redrawn.
        if (dragging)
        {
            if (active && pendingRegion != null)
            {
                Parm parm = com.talridex.aenative.AudioEngineApi.getCurrentProject().getBusByNumberIncludingGroups
                        (activeTrack).getAutomationMode();
                com.talridex.aenative.AutomationEntry automationEvent = parm.getCurrentAutoEntry();
                if (automationEvent != null)
                {
                    // Uses the selected track, which onTouchDown required to equal activeTrack.
                    Bus bus = com.talridex.aenative.AudioEngineApi.getCurrentProject
                            ().getBusByNumberIncludingGroups(AE5MobileActivity.m_activity.getTimeLineDisplay().GetSelectedTrack());
                    // Times (the start saved at touch-down, then the new one), then values.
                    MoveAutomationEventCommand command = new MoveAutomationEventCommand(
                            AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, AE5MobileActivity
                            .m_activity.getTimeLineDisplay().GetSelectedTrack(),
                            bus.getAutomationMode(), automationEvent, startX, automationEvent.getStartTime(),
                            startY, automationEvent.getData());
                    // swigReleaseOwnership stops the Java proxy from deleting the native command
                    // when it is collected, which leaves the command's lifetime to the native
                    // side.
                    command.swigReleaseOwnership();
                    command.Execute(false);
                    AE5MobileActivity.m_activity.gfxView.invalidateTimeLineLeftPane();
                }
            }
        }
        else if (AE5MobileActivity.m_activity.gfxView.getTimeLineLeftPane() != null)
        {
            AE5MobileActivity.m_activity.gfxView.invalidate(
                    AE5MobileActivity.m_activity.gfxView.getTimeLineLeftPane().bounds());
        }
        pendingRegion = null;
        active = false;
        dragging = false;
        return true;
    }

    @Override
    public boolean isEnabled()
    {
        return false;
    }

    @Override
    public boolean onLongPress(int x, int y)
    {
        return false;
    }

    @Override
    public void onCancel()
    {
    }

    /**
     * Converts a screen y on a track into a parameter value. The usable height is the track height
     * minus the handle size and two pixels, and it starts half a handle plus two pixels below the
     * track top. For a track 60 px high with a handle size of 10, aaheight is 48 and aam020 is
     * yInT - 7, so yInT 7 gives the maximum and yInT 55 the minimum on the linear scale. Switched
     * parameters snap that linear value to the maximum above 0.5 and to the minimum otherwise; all
     * other values are clamped to the range.
     */
    private static double clampValue(int y, int track, Parm parm2)
    {
        int yInT = y - AE5MobileActivity.m_activity.getTimeLineDisplay().getTrackTopY(
                track);

        int aam0 = TimeLineDisplay.automationHandleSize / 2;
        int aaheight = AE5MobileActivity.m_activity.getTimeLineDisplay().getTrackHeight(
                track) - TimeLineDisplay.automationHandleSize - 2;
        int aam020 = yInT - (aam0 + 2);
        double valueInDb = parm2.getMaximum() - (double) aam020 * (
                parm2.getMaximum() - parm2.getMinimum()) / (double) aaheight;

        if (parm2.isSwitched())
        {
            valueInDb = valueInDb > 0.5 ? parm2.getMaximum() : parm2.getMinimum();
        }
        else
        {
            if (parm2.isDecibel())
            {
                // On the decibel scale, the top aam1 rows and the rows below them use linearToDb
                // on two different ramps. With aaheight 48, aam1 is 16 and aam2 is 33, so aam020 =
                // 40 gives a gain of 1 - 24/33, about 0.27. Above row 16 the result is the negated
                // linearToDb of 1 - (16 - aam020)/33. A gain at or below zero, reached once aam020
                // passes aam1 + aam2, gives the minimum.
                int aam1 = aaheight / 3;
                int aam2 = aaheight - aam1 + 1;
                if (aam020 >= aam1)
                {
                    double aamv = 1.0 - (double) (aam020 - aam1) / (double) aam2;

                    if (aamv > 0.0)
                        valueInDb = com.talridex.aenative.AudioEngineApi.linearToDb(aamv);
                    else
                        valueInDb = parm2.getMinimum();
                }
                else
                    valueInDb = -com.talridex.aenative.AudioEngineApi.linearToDb(1.0 -
                            (double) (aam1 - aam020) / (double) aam2);
            }

            if (valueInDb < parm2.getMinimum())
                valueInDb = parm2.getMinimum();
            else if (valueInDb > parm2.getMaximum())
                valueInDb = parm2.getMaximum();
        }
        return valueInDb;
    }
}
