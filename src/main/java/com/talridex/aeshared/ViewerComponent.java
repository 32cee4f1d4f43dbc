/*
 * Contract for a viewer in the main area. It has down and move handlers that return a boolean, a
 * popup-menu request, and a zoom start plus separate X and Y zooms by scale factor. It also covers
 * painting into an update rectangle, timeline bar display, creating and removing top buttons,
 * automation refresh and cleanup.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

public interface ViewerComponent {
	public boolean OnActionDown(int x, int y, long eventTime, MotionEvent motionEvent);

	public boolean OnActionMoveDown(int x, int y, long eventTime, MotionEvent motionEvent);

    public boolean OnActionMoveUp(int downX, int downY, long eventTime, MotionEvent event);
    
	public boolean OnPopupMenu(int x, int y);

	public void updateForAutomation();

	public void OnActionZoomStart(int x, int y);

	public void OnActionZoomX(float scaleFactor, int xWow);

	public void OnActionZoomY(float scaleFactor);

	void OnPaint(Canvas c, Paint p, Rect updateRect);

	public void ShowTimeLineBar(float mix, boolean setTimeLineLowerBarOnly);

	public void createTopButtons();

	public void removeTopButtons(AE5MobileActivity activity);

	public void cleanUp();
}
