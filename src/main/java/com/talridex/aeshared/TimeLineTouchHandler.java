/*
 * Scrolls the activity's time line display with a one-finger drag and opens MIDI editing on long
 * press. onTouchDown arms dragging only for pointer 0. onTouchMove turns finger movement into a
 * horizontal offset change plus either a stepwise or a smooth vertical scroll, then redraws, and
 * onTouchUp ends the drag. lastX and lastY carry the previous position between moves.
 */
package com.talridex.aeshared;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.MidiRegion;

public class TimeLineTouchHandler implements TouchEventHandler{
    public TimeLineTouchHandler() {    
    }
    
    /**
     * Minimum vertical movement in pixels before stepwise scrolling moves by one track.
     */
    private final int dragThreshold = 30;        
        
    private int lastX = 0;
    private int lastY = 0;
    private boolean dragging = false;
        
    @Override
    public boolean onTouchDown(int x, int y, int pointerCount, int pointerId, long event, int clickCount)
    {        
        // Every touch-down clears the drag first, so a touch from another pointer ends a drag
        // already in progress.
        dragging = false;
        
        if(pointerId == 0)
        {   
            dragging = true;
            lastX = x;
            lastY = y;            
        }

        // Returns false, so the touch-down is never reported as consumed.
        return false;
    }
    
    @Override
    public boolean onTouchMove(int x, int y, int pointerId, long event)
    {
        if(dragging)
        {

            if(x != lastX)
            {
                // Content follows the finger: moving right by 50 from offset 100 gives 50. The
                // result is then clamped to the range 0 to getVirtualTimeLineWidth.
                AE5MobileActivity.m_activity.getTimeLineDisplay().tlwxOffset -= x - lastX;                                         

                if(AE5MobileActivity.m_activity.getTimeLineDisplay().tlwxOffset < 0)
                    AE5MobileActivity.m_activity.getTimeLineDisplay().tlwxOffset = 0;
                else if(AE5MobileActivity.m_activity.getTimeLineDisplay().tlwxOffset > AE5MobileActivity.m_activity.getTimeLineDisplay().getVirtualTimeLineWidth())
                    AE5MobileActivity.m_activity.getTimeLineDisplay().tlwxOffset = AE5MobileActivity.m_activity.getTimeLineDisplay().getVirtualTimeLineWidth();                               

                lastX = x;
            }                                                                   

            if(y != lastY)
            {
                if(!AE5MobileActivity.m_activity.getTimeLineDisplay().smoothYScroll)
                {
                    // Only move if we exceed our threshold
                    if(Math.abs(y - lastY) >= dragThreshold)
                    {
                        // A finger moving down shows the previous track, stopping at 0; moving up
                        // shows the next, stopping at the last track index.
                        if(y > lastY)
                        {
                            // Decrement visible Y offset if possible                
                            if(AE5MobileActivity.m_activity.getTimeLineDisplay().getFirstVisibleTrack() > 0)
                                AE5MobileActivity.m_activity.getTimeLineDisplay().setFirstVisibleTrack(AE5MobileActivity.m_activity.getTimeLineDisplay().getFirstVisibleTrack() - 1);
                        }
                        else
                        {
                            // Increase visible Y offset if possible
                            if(AE5MobileActivity.m_activity.getTimeLineDisplay().getFirstVisibleTrack() < (AE5MobileActivity.m_activity.getTimeLineDisplay().getTrackCount()- 1))
                                AE5MobileActivity.m_activity.getTimeLineDisplay().setFirstVisibleTrack(AE5MobileActivity.m_activity.getTimeLineDisplay().getFirstVisibleTrack() + 1);
                        }

                        AE5MobileActivity.m_activity.getTimeLineDisplay().CalcVisibleTracks();

                        lastY = y;
                    }
                }
                else
                {
                    // Smooth mode applies the full pixel difference, with no threshold and no
                    // clamping here.
                    AE5MobileActivity.m_activity.getTimeLineDisplay().setVirtualYOffset(AE5MobileActivity.m_activity.getTimeLineDisplay().getVirtualYOffset() - (y - lastY));
                    lastY = y;
                }
            }

            // Redraw the time line
            AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
            // Consumed whenever a drag is active, even if the position did not change.
            return true;
        }
        
        return false;
    }
    
    @Override
    public boolean isEnabled()
    {
        return true;
    }
    
    @Override
    public boolean onTouchUp(int x, int y, int pointerId, long event, int playFromHere)
    {
        // Always consumed, and the playFromHere argument is ignored.
        dragging = false;
        return true;
    }
    
    
    /**
     * Leaves dragging as it is; only a touch-up or a new touch-down clears it.
     */
    @Override
    public void onCancel()
    {
    }

    @Override
    public boolean onLongPress(int x, int y)
    {
        // Here y is used as an index into getTracks(), while x is passed to pixelToTime.
        if (AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(y)) != null)
        {            
            // One-element arrays act as output parameters for FindMidiRegionByMousePosition;
            // boundaryPosition starts true and the others start false.
            boolean[] mouseonQuantizeRect = new boolean[1];
            mouseonQuantizeRect[0] = false;
            boolean[] resizeLeft = new boolean[1];
            resizeLeft[0] = false;

            boolean[] boundaryPosition = new boolean[1];
            boundaryPosition[0] = true;

            // The pick range is twice halfPickRangePixels divided by zoomLevel: with 5 and zoom 2
            // it is 5.0.
            MidiRegion mr = AE5MobileActivity.m_activity.getTimeLineDisplay().FindMidiRegionByMousePosition(x, y, mouseonQuantizeRect, resizeLeft, (double) (2 * TimeLineDisplay.halfPickRangePixels) / (double)AE5MobileActivity.m_activity.getTimeLineDisplay().zoomLevel, boundaryPosition);
            if (mr != null)
            {
                // Opens MIDI editing for that track index and region at the time under x. A
                // non-MIDI track or a miss leaves the long press unconsumed.
                AE5MobileActivity.m_activity.gfxView.setMIDIEditDisplay(y, mr, AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(x));
                return true;
            }
        }

        return false;
    }
}
