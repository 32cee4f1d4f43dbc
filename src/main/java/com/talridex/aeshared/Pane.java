/*
 * Contract for a screen pane that draws into a Canvas and receives touch down, move, up and
 * long-press events, plus state clearing and release.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public interface Pane {
    boolean onTouchDown(int x, int y);

    void release();

    void onDraw(Canvas canvas, Paint paint, Rect rect);

    boolean onTouchMove(int x, int y);

    boolean onTouchUp(int x, int y);

    void clearState();

    boolean onLongPress(int x, int y);
}
