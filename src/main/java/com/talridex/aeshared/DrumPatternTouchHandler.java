/*
 * Touch handler for the drum pattern display. A vertical drag scrolls the display's virtual Y
 * offset by the finger's movement. A short, quick tap opens the instrument popup for the Y where
 * the touch went down. The start Y, last Y and start time are kept in fields from touch down and
 * reset on touch up, so events must arrive as down, then moves, then up.
 */
package com.talridex.aeshared;

public class DrumPatternTouchHandler implements TouchEventHandler {
	
	private DrumPatternDisplay display;
	
	public DrumPatternTouchHandler(DrumPatternDisplay d) {
		display = d;
	}
	
    private boolean dragging = false;
    /**
     * Y of the previous move, so each move applies only the distance since the last one.
     */
    private int lastY = -1;
    private int downY = -1;
    /**
     * Wall-clock time of touch down, used instead of the event time for the tap test.
     */
    private long downTime;

	@Override
	public final boolean onTouchDown(int x, int y, int trackIndex, int pointerId, long eventTime, int data) {
        dragging = true;
        lastY = y;
        downY = y;
        downTime = System.currentTimeMillis();
        return true;
	}

	@Override
	public final boolean onTouchMove(int x, int y, int trackIndex, long eventTime) {
        // if we are dragging
        if (dragging) {
            // if the y-position has changed
            if (y != lastY) {
                // if the finger moved down
                if (y > lastY)
                    display.setVirtualYOffset(display.getVirtualYOffset() - (y - lastY));
                else
                    display.setVirtualYOffset(display.getVirtualYOffset() + (lastY - y));
                // Updated only when Y changed, e.g. moves 100 to 110 lower the offset by 10, so
                // the content follows the finger.
                lastY = y;
            }
            return(true);  
        }
		// Moves without a prior touch down are not consumed.
		return(false);
	}

	@Override
	public final boolean onTouchUp(int x, int y, int trackIndex, long eventTime, int startX) {
        // Counts as a tap only if Y stayed within popUpMenuRange of downY and the release came
        // within 500 ms; x is not checked.
        if (dragging) {
            // If we did not drag very far so we can call it a click...
            if (Math.abs(y - downY) < AE5MobileActivity.m_activity.gfxView.popUpMenuRange) {
                // ...and released quickly enough
                if (System.currentTimeMillis() - downTime < 500) 
                    display.showInstrumentPopup(downY);
            }
        }

        // Reset here so later moves are ignored until the next touch down.
        dragging = false;
        downY = -1;
        return(true);
	}

	/**
	 * Long presses are not consumed.
	 */
	@Override
	public final boolean onLongPress(int x, int y) {
		return(false);
	}

	@Override
	public final void onCancel() {
		
	}

	@Override
	public final boolean isEnabled() {
		return(true);
	}

}
