/*
 * Draws a needle pane for a plugin parameter. On every draw it looks up the insert plugin for its
 * track and channel, picks the on bitmap when the parameter at index 12 is above 0.5 and the off
 * bitmap otherwise, then draws a needle at an angle taken from the progress set by setProgress.
 * Bitmaps are decoded in the constructor, with phone variants when MiscGui.isPhone is true, and
 * are recycled by release, so release must come after the last draw.
 */
package com.talridex.aeshared;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import com.talridex.aenative.Insert;

// Needle indicator for a plugin parameter, drawn over a background bitmap
public final class NeedleIndicator implements Pane {
    private int posX;
    private int posY;
    private int channelIndex = -1;
    private int trackIndex = -1;
    private int frameIndex;
    private boolean visible = false;
    private Bitmap normalBitmap = null;
    private Bitmap activeBitmap = null;

    private float angleRange;

    private Rect bounds;
    private int radius;

    // animation pos
    private float progress; // 0..1
    private boolean isPhone;

    /**
     * The inverted argument is kept in the visible field, which becomes the third argument of the
     * plugin lookup.
     */
    NeedleIndicator(int x, int y, int track, boolean inverted, int channel, Rect b, int r) {
        posX = x;
        posY = y;
        channelIndex = channel;
        trackIndex = track;
        visible = inverted;
        frameIndex = 12;
        bounds = b;
        radius = r;
        progress = 0.0f;
        isPhone = MiscGui.isPhone();
        if (!isPhone) {
            normalBitmap = BitmapFactory.decodeResource(Session.getInstance().getResources(), DrawableIds.indicator_off);
            activeBitmap = BitmapFactory.decodeResource(Session.getInstance().getResources(), DrawableIds.indicator_on);
        } else {
            normalBitmap = BitmapFactory.decodeResource(Session.getInstance().getResources(), DrawableIds.indicator_off_phone);
            activeBitmap = BitmapFactory.decodeResource(Session.getInstance().getResources(), DrawableIds.indicator_on_phone);
        }
        // This is half the sweep, the angle at which a needle of length radius reaches a side
        // edge: width 100 and radius 100 give asin(0.5), about 0.52 rad. Half the width must not
        // exceed radius.
        angleRange = (float) Math.asin(((double) bounds.width() / 2.0) / (double) radius);
    }

    @Override
    public final void release() {
        normalBitmap.recycle();
        normalBitmap = null;
        activeBitmap.recycle();
        activeBitmap = null;
        trackIndex = -1;
        channelIndex = -1;
    }

    /**
     * Progress is stored as given with no clamping; values outside 0..1 swing the needle past the
     * bounds edges.
     */
    public final void setProgress(float progress) {
        if (progress != this.progress) {
            this.progress = progress;
        }
    }

    // Find selected track plugin; return null if none
    private Insert findTrackState() {
        return Misc.getInsertPlugin(trackIndex, channelIndex, visible);
    }

    @Override
    public final void onDraw(Canvas canvas, Paint p, Rect visibleRect) {
        if (findTrackState() != null && findTrackState().getParms().get(frameIndex) != null) {
            double val = findTrackState().getParms().get(frameIndex).getValue();
            if (val > 0.5) {
                canvas.drawBitmap(activeBitmap, posX, posY, p);
            } else {
                canvas.drawBitmap(normalBitmap, posX, posY, p);
            }

            // Don't allow going beyond -half-pi and +half-pi
            float targetAngle = angleRange * 2.0f * (progress - 0.5f);

            // draw needle
            // needle tip
            float x1 = (bounds.left + bounds.right) / 2;
            // The pivot sits radius below the top centre; progress 0, 0.5 and 1 map to
            // -angleRange, 0 and +angleRange, so the tip spans the bounds width.
            float y1 = bounds.top + radius;
            float tipX = x1 + (float) (Math.sin(targetAngle) * (double) radius);
            float tipY = y1 - (float) (Math.cos(targetAngle) * (double) radius);

            // needle base
            x1 = (bounds.left + bounds.right) / 2;
            y1 = bounds.bottom;
            // The base lies on the bottom edge, shifted sideways by sin(angle) times (radius -
            // height), so it leans with the tip.
            float x2 = x1 + (float) (Math.sin(targetAngle) * (double) (radius - bounds.height()));

            p.setColor(Color.rgb(0, 0, 0));
            p.setAntiAlias(true);
            p.setStyle(Paint.Style.FILL);
            p.setStrokeWidth(GfxView.DipToPix(1.0f));
            canvas.drawLine(tipX, tipY, x2, y1, p);
            // After the line, the shared Paint goes back to stroke, zero width and no
            // anti-aliasing, so the needle settings do not carry over to later drawing with it.
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(0.0f);
            p.setAntiAlias(false);
        }
    }

    public static void invalidateView() {
        AE5MobileActivity.m_activity.gfxView.invalidate();
    }

    /**
     * Touch down is never taken by this pane, while move, up and long press always report true.
     */
    @Override
    public final boolean onTouchDown(int x, int y) {

        return false;
    }

    @Override
    public final boolean onTouchMove(int x, int y) {
        return true;
    }

    @Override
    public final boolean onTouchUp(int x, int y) {
        return true;
    }

    @Override
    public final void clearState() {

    }

    @Override
    public final boolean onLongPress(int x, int y) {
        return true;
    }
}
