package com.talridex.aeshared;

/**
 * Receives down, drag, up and cancel touches with pointer and timing details.
 */
public interface TouchEventHandler {
	public boolean onTouchDown(int x, int y);

	public boolean onTouchDrag(int x, int y, int actionIndex, int firstPointerId, long downTime, int downTouchStartY);

	public boolean onTouchUp(int x, int y, int pointerId, long upTime);

	public boolean onTouchCancel(int x, int y, int actionIndex, long downTime, int downTouchX);
	
	public boolean isDragging();
	
	public void reset();
}
