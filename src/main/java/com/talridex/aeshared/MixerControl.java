/*
 * Contract for a strip control: a fixed height, a settable y position, touch, drag and release
 * handling, and drawing.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface MixerControl {
    public int getHeight();

    public boolean onDrag(int y);
    public boolean onRelease();
    public boolean onTouch(int x, int y);
    public void draw(Canvas canvas, Paint paint);

    public void setY(int y);
    public int getY();
}
