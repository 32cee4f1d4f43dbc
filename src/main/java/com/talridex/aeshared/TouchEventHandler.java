/*
 * Touch callbacks: long press with coordinates; down, move and up with coordinates, a track index
 * and a time; cancel; and an isEnabled query.
 */
package com.talridex.aeshared;

public interface TouchEventHandler {
	public boolean onLongPress(int x, int y);

	public boolean onTouchDown(int x, int y, int trackIndex, int pointerId, long downTime, int data);

	public boolean onTouchMove(int x, int y, int trackIndex, long time);

	public boolean onTouchUp(int x, int y, int trackIndex, long upTime, int startX);
	
	public boolean isEnabled();
	
	public void onCancel();
}
