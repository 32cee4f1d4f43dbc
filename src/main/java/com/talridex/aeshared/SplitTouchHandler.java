/*
 * Split tool for the time line. Touch down and moves draw a vertical line at the grid-snapped
 * position, and touch up splits the audio piece or MIDI region there on the touched track. Each
 * position goes from pixel to seconds, through snapToGridSeconds with the region magnet margin,
 * and back to pixels, so the line and the split point match. The dragging flag links the calls, so
 * only a touch accepted at touch down can split.
 */
package com.talridex.aeshared;

import android.util.Log;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.MidiRegion;
import com.talridex.aenative.SamplePiece;
import com.talridex.aenative.SplitMIDIRegionCommand;
import com.talridex.aenative.SplitPieceCommand;
import com.talridex.aenative.Track;
import com.talridex.aenative.TrackType;

/**
 * TouchEventHandler that splits the clip under the touched position.
 */
public final class SplitTouchHandler implements TouchEventHandler
{
    /**
     * True from an accepted touch down until the next touch up; moves and touch up do nothing
     * while it is false.
     */
    private boolean dragging = false;

    /*
     * On touch down
     */
    @Override
    public final boolean onTouchDown(int mouseDownX, int yPosition, int trackIndex, int clusterSize, long time, int id)
    {
        // Refusing here leaves dragging false, so the rest of this gesture has no effect.
        if (!AudioPlayer.canStartPlayback())
            return false;

        // Example: if pixel 200 maps to 3.47 s and the grid snaps that to 3.5 s, the line is drawn
        // at the pixel of 3.5 s, not at 200.
        double mouseDownTimePosition = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(mouseDownX);
        double adjustedMouseDownTimePosition = AudioEngineApi.getCurrentProject().snapToGridSeconds(mouseDownTimePosition, MiscGui.getRegionMagnetMarginFrames());
        int xPosAdjusted = AE5MobileActivity.m_activity.getTimeLineDisplay().timeToPixelRelative(adjustedMouseDownTimePosition);

        dragging = true;

        // show vertical bar
        AE5MobileActivity.m_activity.getTimeLineDisplay().setPrevMoveX(xPosAdjusted);
        AE5MobileActivity.m_activity.getTimeLineDisplay().DrawAndInvalidateVertLine(xPosAdjusted);

        return true;
    }

    /**
     * On touch move
     */
    @Override
    public final boolean onTouchMove(int moveX, int moveY, int trackIndex, long time)
    {
        if (dragging)
        {
            double mouseTimePosition = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(moveX);
            double adjustedMouseMoveTimePosition = AudioEngineApi.getCurrentProject().snapToGridSeconds(mouseTimePosition, MiscGui.getRegionMagnetMarginFrames());
            int xPosAdjusted = AE5MobileActivity.m_activity.getTimeLineDisplay().timeToPixelRelative(adjustedMouseMoveTimePosition);
            // Redraws only when the snapped pixel changes, so moves within one grid step skip the
            // redraw.
            if (AE5MobileActivity.m_activity.getTimeLineDisplay().getPrevMoveX() != xPosAdjusted)
            {
                // redraw clips
                AE5MobileActivity.m_activity.getTimeLineDisplay().DrawAndInvalidateVertLine(xPosAdjusted);
                AE5MobileActivity.m_activity.getTimeLineDisplay().setPrevMoveX(xPosAdjusted);
            }
        }
        // Returns false so move events still reach other handlers, matching isEnabled.
        return false;
    }

    /**
     * On touch up
     *
     */
    @Override
    public final boolean onTouchUp(int mouseUpX, int mouseUpY, int trackIndex, long time, int timeLineX)
    {
        // Dragging is read and reset first, so every touch up ends the gesture whatever happens
        // below.
        boolean operationDone = dragging;
        dragging = false;

        AE5MobileActivity.m_activity.getTimeLineDisplay().indicatorPixelX = -1;

        if (operationDone)
        {
            // A split needs a valid track, an x within the visible time line width and a
            // non-negative y; otherwise only the redraw runs.
            if (trackIndex >= 0 && trackIndex < AudioEngineApi.getTracks().size() && timeLineX >= 0 && timeLineX < AE5MobileActivity.m_activity.getTimeLineDisplay().getVisiblePartX() && mouseUpY >= 0)
            {
                Track track = AudioEngineApi.getTracks().get(trackIndex);

                // One-element arrays serve as output parameters filled by the
                // FindSampleByMousePosition and FindMidiRegionByMousePosition lookups.
                boolean[] clippingLeft = new boolean[1];
                clippingLeft[0] = false;
                boolean[] clippingRight = new boolean[1];
                clippingRight[0] = false;
                boolean[] selectionChanged = new boolean[1];
                selectionChanged[0] = true;

                double mouseUpTimePosition = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(timeLineX);
                double adjustedMouseUpTimePosition = AudioEngineApi.getCurrentProject().snapToGridSeconds(mouseUpTimePosition, MiscGui.getRegionMagnetMarginFrames());
                int xPosAdjusted = AE5MobileActivity.m_activity.getTimeLineDisplay().timeToPixelRelative(adjustedMouseUpTimePosition);

                if (track.getType() == TrackType.AUDIO)
                {
                    SamplePiece pieceToSplit = AE5MobileActivity.m_activity.getTimeLineDisplay().FindSampleByMousePosition(xPosAdjusted, trackIndex, clippingLeft, clippingRight, true, selectionChanged);
                    // Splits only when a piece was hit and neither clipping flag was set for that
                    // position.
                    if (pieceToSplit != null && !clippingLeft[0] && !clippingRight[0])
                    {
                        // Do the split
                        SplitPieceCommand cmd = new SplitPieceCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, pieceToSplit, (int)AudioEngineApi.secondsToFrames(adjustedMouseUpTimePosition));
                        // After swigReleaseOwnership the Java proxy will no longer delete the
                        // underlying native command when the proxy is deleted or collected.
                        cmd.swigReleaseOwnership();//important!
                        cmd.Execute(false);
                    }
                }
                else if (AudioEngineApi.castToMidiTrack(track) != null)
                {
                    // The pick range is halfPickRangePixels divided by zoomLevel, so it changes
                    // with the zoom.
                    if (AE5MobileActivity.m_activity.getTimeLineDisplay().FindMidiRegionByMousePosition(xPosAdjusted, trackIndex, clippingLeft, clippingRight, TimeLineDisplay.halfPickRangePixels / AE5MobileActivity.m_activity.getTimeLineDisplay().zoomLevel, selectionChanged) != null
                            && !clippingLeft[0] && !clippingRight[0])
                    {
                        // MIDI regions are searched and split in beats, so the snapped seconds are
                        // converted first.
                        double adjustedBeatsMouseUpTimePosition = AudioEngineApi.secondsToBeats(adjustedMouseUpTimePosition);

                        // Do the split
                        MidiRegion intersectRegion = AudioEngineApi.castToMidiTrack(track).findRegionAtTime(adjustedBeatsMouseUpTimePosition);
                        if (intersectRegion != null)
                        {
                            // The point must lie strictly after the region's start; a point equal
                            // to it only logs.
                            if (adjustedBeatsMouseUpTimePosition > intersectRegion.getStartTimeBeats())
                            {
                                SplitMIDIRegionCommand cmd = new SplitMIDIRegionCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, trackIndex, adjustedBeatsMouseUpTimePosition);
                                cmd.swigReleaseOwnership();//important!
                                cmd.Execute(false);
                            }
                            else
                                Log.e("eXtream", "Nothing to split!");
                        }
                    }
                }
            }

            // Runs after every gesture that began with a drag, whether or not a split happened.
            AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);

            return true;
        }

        return false;
    }

    /**
     * Returns whether we block under-lying TouchEventHandler's
     *
     * @return false
     */
    @Override
    public boolean isEnabled()
    {
        return false;
    }

    /**
     * Called on cancel
     */
    @Override
    public void onCancel()
    {
    }

    /**
     * on long press
     *
     * @param clickX x position in pixels
     * @param clickY y position in pixels
     * @return false
     */
    @Override
    public boolean onLongPress(int clickX, int clickY)
    {
        return false;
    }
}
