/*
 * Erases automation points on the selected track. A touch-down deletes the point under the finger
 * using a tight hit test. Later moves on the same track delete any point within a fixed time
 * window, whatever its value. Each deletion goes through a DeleteAutomationEventCommand that runs
 * at once; findRegion does the hit test and clampValue maps screen y to a parameter value.
 */
package com.talridex.aeshared;

import com.talridex.aenative.AutomationEntry;
import com.talridex.aenative.DeleteAutomationEventCommand;
import com.talridex.aenative.Parm;

public final class AutomationTouchTracker implements TouchEventHandler
{
    private int activeTrack = -1;
    private boolean dragging = false;
    com.talridex.aenative.AutomationEntry pendingRegion = null;

    @Override
    public boolean onTouchDown(int x, int y, int track,
                             int pointerId, long totalSamples, int selectedTrack)
    {
        // Cleared before the early returns, so a rejected touch-down stops any erasing by later
        // moves.
        dragging = false;
        AE5MobileActivity.m_activity.getTimeLineDisplay().setPrevMoveX(x);

        if (!AudioPlayer.canStartPlayback())
            return false;

        if (selectedTrack != track)
            return false;

        // The gesture is claimed once the track checks pass, even if no point is hit, so that
        // moves keep erasing.
        activeTrack = track;
        dragging = true;
        Parm parm = com.talridex.aenative.AudioEngineApi.getCurrentProject().getBusByNumberIncludingGroups
                (track).getAutomationMode();
        double[] valueOut = { 0.0 };
        double[] timeOut = { 0.0 };
        com.talridex.aenative.AutomationEntry foundRegion = findRegion(
                x, y, track, timeOut, valueOut, false);
        if (foundRegion != null && parm != null)
        {
            // The parameter's current entry, which the point-drag tracker reads back, is cleared
            // before the delete.
            parm.setCurrentAutoEntry((com.talridex.aenative.AutomationEntry) null);
            DeleteAutomationEventCommand command = new DeleteAutomationEventCommand(AE5MobileActivity
                        .m_activity.getTimeLineDisplay().timeLineWrapper, track
                        , parm, foundRegion);
            command.swigReleaseOwnership();
            command.Execute(false);
        }
        return true;
    }

    @Override
    public boolean onTouchMove(int x, int y, int track, long totalSamples)
    {
        // Erasing happens only on moves over the track where the touch started, after an accepted
        // touch-down and before the touch-up.
        if (!dragging || activeTrack != track)
            return false;

        Parm parm = com.talridex.aenative.AudioEngineApi.getCurrentProject().getBusByNumberIncludingGroups
                (activeTrack).getAutomationMode();
        double[] valueOut = { 0.0 };
        double[] timeOut = { 0.0 };
        com.talridex.aenative.AutomationEntry foundRegion = findRegion(
                x, y, track, timeOut, valueOut, true);
        if (foundRegion != null)
        {
            DeleteAutomationEventCommand command = new DeleteAutomationEventCommand(AE5MobileActivity
                        .m_activity.getTimeLineDisplay().timeLineWrapper, activeTrack
                        , parm, foundRegion);
            command.swigReleaseOwnership();
            command.Execute(false);
        }
        return false;
    }

    @Override
    public boolean onTouchUp(int x, int y, int track,
                           long totalSamples, int pointerId)
    {
        dragging = false;
        AE5MobileActivity.m_activity.gfxView.invalidate();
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
     * Hit-tests around the touch and writes the touch time and value into timeOut[0] and
     * valueOut[0]. In strict mode the time tolerance is halfPickRangePixels / zoomLevel, and the
     * value tolerance is the value span of three pixels above and below y. Switched parameters use
     * a value tolerance of 1.0 instead. With skipValidation the value tolerance is
     * Double.MAX_VALUE, so only time matters. The switched and skipValidation cases both use a
     * ten-pixel time window. Returns null when the track has no automation parameter.
     */
    private static com.talridex.aenative.AutomationEntry findRegion(
            int x, int y, int track,
            double[] timeOut, double[] valueOut, boolean skipValidation)
    {
        double eventTimeInSec = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(
                x);

        Parm parm = com.talridex.aenative.AudioEngineApi.getCurrentProject()
                .getBusByNumberIncludingGroups(track).getAutomationMode();
        if (parm != null)
        {
            double timeRange = (double) TimeLineDisplay.halfPickRangePixels /
                    AE5MobileActivity.m_activity.getTimeLineDisplay().zoomLevel;
            double valueInDb = clampValue(y, track, parm);
            double rangeValue = skipValidation ? Double.MAX_VALUE : 1.0;
            if (!parm.isSwitched() && !skipValidation)
            {
                double valueTop = clampValue(y + 3, track, parm);
                double valueBottom = clampValue(y - 3, track, parm);
                rangeValue = valueBottom - valueTop;
            }
            else
            {
                timeRange = 10.0 /
                        AE5MobileActivity.m_activity.getTimeLineDisplay().zoomLevel;
            }

            AutomationEntry foundRegion = parm.findAutomationEvent(
                    eventTimeInSec - timeRange, valueInDb - rangeValue, eventTimeInSec + timeRange, valueInDb + rangeValue);
            timeOut[0] = eventTimeInSec;
            valueOut[0] = valueInDb;
            return foundRegion;
        }
        return null;
    }

    /**
     * Same y-to-value mapping as in AutomationPointDragTracker. The value runs linearly from the
     * maximum at the top of the usable height to the minimum at its bottom. Decibel parameters use
     * a two-part linearToDb curve split at one third of the height, switched parameters snap at
     * 0.5, and the result is finally clamped to the range.
     */
    private static double clampValue(int y, int track, Parm parm)
    {
        int yInT = y - AE5MobileActivity.m_activity.getTimeLineDisplay().getTrackTopY(
                track);

        int automationHandleHalf = TimeLineDisplay.automationHandleSize / 2;
        int tempHeight = AE5MobileActivity.m_activity.getTimeLineDisplay().getTrackHeight(
                track) - TimeLineDisplay.automationHandleSize - 2;
        int yInTrack = yInT - (automationHandleHalf + 2);

        double valueInDb = parm.getMaximum() - (double) yInTrack * (
                parm.getMaximum() - parm.getMinimum()) / (double) tempHeight;

        if (parm.isSwitched())
        {
            valueInDb = valueInDb > 0.5 ? parm.getMaximum() : parm.getMinimum();
        }
        else
        {
            if (parm.isDecibel())
            {
                // The first aam1 rows form the upper part. For example, tempHeight 48 gives aam1
                // 16 and aam2 33, so yInTrack 0 uses -linearToDb(17/33).
                int aam1 = tempHeight / 3;
                int aam2 = tempHeight - aam1 + 1;
                if (yInTrack >= aam1)
                {
                    double aamv = 1.0 - (double) (yInTrack - aam1) / (double) aam2;

                    if (aamv > 0.0)
                        valueInDb = com.talridex.aenative.AudioEngineApi.linearToDb(aamv);
                    else
                        valueInDb = parm.getMinimum();
                }
                else
                    valueInDb = -com.talridex.aenative.AudioEngineApi.linearToDb(1.0 -
                            (double) (aam1 - yInTrack) / (double) aam2);
            }

            if (valueInDb < parm.getMinimum())
                valueInDb = parm.getMinimum();
            else if (valueInDb > parm.getMaximum())
                valueInDb = parm.getMaximum();
        }
        return valueInDb;
    }
}
