/*
 * Rubber-band selection on the time line. Touch down opens a box around the touched track's
 * middle, and moves stretch it between the anchor and the finger. Touch up either clears the
 * selection on a quick tap or selects the clips inside the time and track range. All three calls
 * refuse to act while recording. The anchor is kept as a time rather than a pixel, so each move
 * recomputes its x from the current view.
 */
package com.talridex.aeshared;

import com.talridex.aenative.AudioEngineApi;

/**
 * TouchEventHandler that draws a selection rectangle on the time line and selects the clips inside it.
 */
public final class TimeLineSelectionHandler implements TouchEventHandler
{
    private double startTime;
    private int startX;
    private int startY;
    private int startIndex;
    private boolean dragged = false;

    /**
     * Stays true only while the finger remains within popUpMenuRange of the start on both axes.
     */
    private boolean tapCandidate = true;
    private long downTime = 0;

    private TimeLineDisplay timeLine;
    private ClipEditTool callback;

    public TimeLineSelectionHandler(TimeLineDisplay timeLineArg, ClipEditTool callbackArg)
    {
        timeLine = timeLineArg;
        callback = callbackArg;
    }

    /*
     * On touch down
     */
    @Override
    public final boolean onTouchDown(int xPosition, int yPosition, int trackIndex, int clusterSize, long time, int id)
    {
        if (AudioEngineApi.getCurrentProject().getTransport().isRecording())
            return false;

        timeLine.setShowSelectionRectangle(true);

        startTime = timeLine.pixelToTime(xPosition);
        startX = xPosition;
        startY = yPosition;
        dragged = false;
        tapCandidate = true;
        downTime = time;
        // Touches below the last track are clamped to it; with no tracks the index becomes -1 and
        // the touch is refused.
        if (trackIndex >= AudioEngineApi.getTracks().size())
            trackIndex = (int)AudioEngineApi.getTracks().size() - 1;
        if (trackIndex < 0)
            return false;

        startIndex = trackIndex;

        // also set the initial selection rectangle
        int trackHeight = AudioEngineApi.getTracks().get(trackIndex).getHeight();
        int y0 = timeLine.getTrackTopY(trackIndex) + trackHeight/2;

        // The first box is 80 dp square, centred on the touch x and the track's vertical middle.
        timeLine.setSelectionRectangle(xPosition-GfxView.DipToPix(40.0f), y0-GfxView.DipToPix(40.0f), xPosition+GfxView.DipToPix(40.0f), y0+GfxView.DipToPix(40.0f));

        timeLine.redrawTimeLine(true);
        return true;
    }

    /**
     * On touch move
     */
    @Override
    public final boolean onTouchMove(int moveX, int moveY, int trackIndex, long time)
    {
        if (AudioEngineApi.getCurrentProject().getTransport().isRecording())
            return false;

        // Leaving the range on either axis cancels the tap for good, even if the finger comes
        // back.
        if (Math.abs((moveX - startX)) > timeLine.activityRef.get().gfxView.popUpMenuRange ||
                Math.abs((moveY - startY)) > timeLine.activityRef.get().gfxView.popUpMenuRange)
            tapCandidate = false;

        if (dragged)
            return false;

        int x0 = timeLine.timeToPixelRelative(startTime);
        if (startIndex < 0 || startIndex >= (int)AudioEngineApi.getTracks().size())
            return false;

        int trackHeight = AudioEngineApi.getTracks().get(startIndex).getHeight();
        // y0 is the anchor track's middle when that track is visible, getVisiblePartY() when it
        // lies below the visible tracks, and 0 when it lies above them.
        int y0 = 0;
        if (timeLine.isTrackVisible(startIndex))
            y0 = timeLine.getTrackTopY(startIndex) + trackHeight/2;
        else if (startIndex >= timeLine.getFirstVisibleTrack())  // else track is below screen
            y0 = timeLine.getVisiblePartY();

        if (trackIndex >= (int)AudioEngineApi.getTracks().size())
            trackIndex = (int)AudioEngineApi.getTracks().size() - 1;
        if (trackIndex < 0)
            return true;

        // On another track, the finger's y snaps to that track's middle, so the box edges sit on
        // track centres; on the anchor track the raw y is kept.
        if (startIndex != trackIndex)
        {
            trackHeight = AudioEngineApi.getTracks().get(trackIndex).getHeight();
            moveY = timeLine.getTrackTopY(trackIndex) + trackHeight/2;
        }

        // Corners are ordered, so dragging left or up still gives a proper box; anchor x 300 with
        // finger x 120 gives 120 to 300.
        timeLine.setSelectionRectangle((moveX < x0? moveX: x0), (moveY < y0? moveY: y0), (moveX >= x0? moveX: x0), (moveY >= y0? moveY: y0));
        timeLine.redrawTimeLine(true);


        return true;
    }

    /**
     * On touch up
     *
     */
    @Override
    public final boolean onTouchUp(int upX, int upY, int trackIndex, long time, int id)
    {
        if (AudioEngineApi.getCurrentProject().getTransport().isRecording())
            return false;

        if (!dragged)
        {
            // Example: staying in range and lifting 300 time units after the down clears the
            // selection. At 500 or more, or after leaving the range, clips are selected instead.
            if (tapCandidate && (time - downTime) < 500)
            {
                callback.clearSelection();
                timeLine.redrawTimeLine(true);
            }
            else
            {
                if (trackIndex >= AudioEngineApi.getTracks().size())
                    trackIndex = (int)AudioEngineApi.getTracks().size() - 1;
                if (trackIndex >= 0)
                {
                    double stopTime = timeLine.pixelToTime(upX);
                    double selectionStart = (startTime < stopTime ? startTime : stopTime);
                    double selectionEnd = (startTime < stopTime ? stopTime : startTime);

                    // Both the time and track bounds are ordered, so an upward or right-to-left
                    // drag selects the same range.
                    int minTrack = (startIndex <= trackIndex ? startIndex : trackIndex);
                    int maxTrack = (startIndex <= trackIndex ? trackIndex : startIndex);

                    ClipEditTool.selectClipsInRange(selectionStart, selectionEnd, minTrack, maxTrack);
                }
            }

            timeLine.setShowSelectionRectangle(false);
            timeLine.redrawTimeLine(true);
        }

        dragged = false;
        return true;
    }

    /**
     * Returns whether we block under-lying TouchEventHandler's
     * @return true
     */
    @Override
    public boolean isEnabled()
    {
        return true;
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
     * @param clickX x position in pixels
     * @param clickY y position in pixels
     * @return true if event was consumed, false if passed to other TouchEventHandler's
     */
    @Override
    public boolean onLongPress(int clickX, int clickY)
    {
        return false;
    }


}
