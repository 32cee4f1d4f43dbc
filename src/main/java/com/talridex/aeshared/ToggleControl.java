/*
 * Mute button for a strip. It draws the mute-on or mute-off bitmap scaled to the strip width and
 * flips the controller's mute state on each touch inside its vertical band. Drag does nothing, and
 * release always reports the event as handled.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.talridex.aenative.IVolumeController;

public final class ToggleControl implements MixerControl {
    IVolumeController unit = null;
    private int width, x, height, top;
    private int innerWidth, bitmapHeight;
    private double scale = 1.0;

    ToggleControl(int width, int x, IVolumeController unit) {
        this.width = width;
        this.x = x;
        // Leaves 5 pixels of margin on each side, and draw offsets the bitmap by the same 5.
        this.innerWidth = width - 10;
        this.unit = unit;

        // Determine how we scale
        scale = (double) innerWidth / (double) Session.getInstance().getMuteOffBitmap().getWidth();
        bitmapHeight = (int) ((double) Session.getInstance().getMuteOffBitmap().getHeight() * scale);

        // For mute we show only the image as the full height
        height = bitmapHeight + 10;
    }

    @Override
    public void setY(int y) {
        this.top = y;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public int getY() {
        return top;
    }

    @Override
    public boolean onTouch(int xOfControl, int yAbsolute) {
        if (yAbsolute >= top && yAbsolute < top + height) {
            boolean newMuted = !unit.getMute();
            unit.setMute(newMuted);
            // Only the bitmap area is invalidated, not the 10 extra pixels of control height.
            Rect invalRect = new Rect(x, top, x + width, top + bitmapHeight);
            GfxView gfxView = (GfxView)AE5MobileActivity.m_activity.findViewById(ViewIds.gfxView);
            gfxView.invalidate(invalRect);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void draw(Canvas c, Paint paint) {
        // The source rectangle uses the mute-off bitmap's size for both images.
        Rect bitmapRect = new Rect(0, 0, Session.getInstance().getMuteOffBitmap().getWidth(), Session.getInstance().getMuteOffBitmap().getHeight());
        Rect destRect = new Rect(x + 5, top, x + 5 + this.innerWidth, top + bitmapHeight);
        c.drawBitmap(unit.getMute() ? Session.getInstance().getMuteOnBitmap() : Session
                .getInstance().getMuteOffBitmap(), bitmapRect, destRect, paint);
    }

    @Override
    public boolean onDrag(int y) {
        return false;
    }

    @Override
    public boolean onRelease() {
        return true;
    }
}
