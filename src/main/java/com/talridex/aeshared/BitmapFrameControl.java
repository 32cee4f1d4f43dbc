/*
 * Shows one of three equal-height frames stacked vertically in a bitmap resource, at a fixed
 * position and at the full bitmap width. The constructor decodes the bitmap and sizes the
 * destination rectangle to one frame. setFrame picks the frame, and onDraw turns that choice into
 * a source strip. redraw maps the position through scale about origin and invalidates that area of
 * the activity's graphics view. release recycles the bitmap, and the control must not be drawn
 * after that.
 */
package com.talridex.aeshared;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

/**
 * BitmapFrameControl.java
 *
 *
 * A control to display a certain frame from a larger bitmap
 */
public final class BitmapFrameControl implements Pane
{

    private int x;
    private int y;
    private int bitmapWidth;
    private int frameIndex = 0;
    private int frameCount;
    private int frameHeight;
    private int drawHeight;
    private Bitmap bitmap = null;
    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();
    private double scale = 1.0;
    private Point origin;

    BitmapFrameControl(int x, int y, int bitmapId, double scale, Point origin)
    {
        this.x = x;
        this.y = y;
        // Frame height comes from integer division: a 90-pixel-tall bitmap gives 30-pixel frames,
        // and any leftover rows are never drawn.
        this.frameCount = 3;
        this.scale = scale;
        this.origin = origin;

        bitmap = BitmapFactory.decodeResource(Session.getInstance().getResources(), bitmapId);
        srcRect.left = 0;
        srcRect.right = bitmap.getWidth();
        frameHeight = bitmap.getHeight() / frameCount;
        bitmapWidth = bitmap.getWidth();
        drawHeight = frameHeight;
        // The destination rectangle uses the unscaled position, the full bitmap width and the
        // height of one frame.
        dstRect.left = x;
        dstRect.top = y;
        dstRect.right = x + bitmapWidth;
        dstRect.bottom = y + drawHeight;
    }

    @Override
    public void release()
    {
        bitmap.recycle();
        bitmap = null;
    }

    void setFrame(int index)
    {
        // An index at or beyond frameCount is logged and ignored, so the previous frame stays
        // visible.
        if (index < frameCount)
            frameIndex = index;
        else Log.e("eXtream", "setImage " + index + " outside range " + frameCount);
    }

    @Override
    public boolean onTouchDown(int x, int y) {
        // Hit test with inclusive edges against the unscaled rectangle.
        return ((x >= this.x) && (x <= (this.x + bitmapWidth))) && ((y >= this.y) && (y <= (this.y + drawHeight)));
    }

    @Override
    public boolean onTouchMove(int x, int y) { return false; }

    @Override
    public boolean onTouchUp(int x, int y) { return false; }

    @Override
    public boolean onLongPress(int x, int y) { return false; }

    @Override
    public void onDraw(Canvas canvas, Paint paint, Rect screenSize) {
        // With 30-pixel frames, frame 2 takes its source strip from rows 60 to 90.
        srcRect.top = frameIndex * frameHeight;
        srcRect.bottom = srcRect.top + frameHeight;

        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
    }

    @Override
    public void clearState() {

    }

    public void redraw()
    {
        Point mapped = new Point();
        mapped.x = x;
        mapped.y = y;
        // Map to zoomed distance from origin
        double delta = mapped.x - origin.x;
        delta *= scale;
        mapped.x = (int)(delta + origin.x);

        delta = mapped.y - origin.y;
        delta *= scale;
        mapped.y = (int)(delta + origin.y);

        Rect dirtyRect = new Rect(mapped.x, mapped.y, mapped.x + this.bitmapWidth, mapped.y + this.drawHeight);

        AE5MobileActivity.m_activity.gfxView.invalidate(dirtyRect);
    }

}
