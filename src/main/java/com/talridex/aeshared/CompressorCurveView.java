/*
 * Plots a compressor's static transfer curve, with input level on x and output level on y, and
 * fills the area under it up to the live input level. Each setter acts only when the value
 * changes: it flags the cached curve for rebuilding and invalidates the zoomed screen area.
 * drawBackground rebuilds the cached points only when flagged and then draws the fill and the
 * curve. The meter updater writes currentLevel and the dirty flag directly.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import com.talridex.aenative.AudioEngineApi;

public final class CompressorCurveView extends CursorPlotView implements Pane
{
    private Point origin;
    private double zoom = 1.0;

    float threshold;
    float ratio;
    float knee;
    float outputGain;
    float mix;
    float currentLevel;
    /**
     * Vertex cache: indices 0 and 1 are anchors at (minX, minY), and index 2 + c holds pixel
     * column bounds.left + c, so width + 1 columns plus two anchors need width + 3 slots.
     */
    Point points[];
    boolean curveDirty;
    
    CompressorCurveView(Rect rect, double zoom, Point origin)
    {
        super(rect, -1L, null);
        this.zoom = zoom;
        this.origin = origin;
        points = new Point[rect.width() + 3];
        threshold = -10F;
        ratio = 2.0F;
        knee = 50F;
        outputGain = 0.0F;
        mix = 1.0F;
        // Starting at minX means no fill is drawn until a level above the minimum arrives.
        currentLevel = minX;
        curveDirty = true;
    }
    
    @Override
    public final void release()
    {
        super.release();
    }

    final void setThreshold(float f)
    {
        if (threshold != f)
        {
            threshold = f;
            markDirty();
            invalidateView();
        }
    }
    
    private void markDirty()
    {
        if (!curveDirty)
            curveDirty = true;
        dirty = true;
    }

    final void setRatio(float f)
    {
        if (ratio != f)
        {
            ratio = f;
            markDirty();
            invalidateView();
        }
    }

    final void setOutputGain(float f)
    {
        if (outputGain != f)
        {
            outputGain = f;
            markDirty();
            invalidateView();
        }
    }

    final void setKnee(float f)
    {
        if (knee != f)
        {
            knee = f;
            markDirty();
            invalidateView();
        }
    }

    final void setMix(float f)
    {
        if (mix != f)
        {
            mix = f;
            markDirty();
            invalidateView();
        }
    }

    @Override
    final void drawBackground(Canvas canvas, Paint paint)
    {
        if (curveDirty)
        {
            curveDirty = false;
            points[0] = valueToPoint(minX, minY);
            points[1] = valueToPoint(minX, minY);
            int i = bounds.left;
            while (i <= bounds.right) 
            {
                float sourceX = pointToValueX(new Point(i, bounds.bottom));
                float temp;
                if (sourceX <= threshold)
                    temp = 0.0F;
                else
                    temp = Math.max(-(sourceX - threshold) * (ratio - 1.0F) / ratio, -knee);
                float sourceY;
                // Below full mix, the compressed gain and the dry path are blended as linear
                // amplitudes and then converted back to dB. For example, mix 0.5 with a gain of
                // 0.5 (about -6 dB) gives 0.75.
                if (mix >= 0.9999F)
                    sourceY = sourceX + temp + outputGain;
                else
                {
                    float temp2 = (float)Math.pow(10D, 0.05F * (temp + outputGain));
                    sourceY = sourceX + (float)AudioEngineApi.linearToDb(mix * temp2 + (1.0F - mix));
                }
                points[(i - bounds.left) + 2] = valueToPoint(sourceX, sourceY);
                i++;
            }
        }
        // Width is saved here and restored at the end, so the caller's paint leaves with its
        // original stroke width; anti-aliasing is left off.
        float strokeWidth = paint.getStrokeWidth();
        paint.setStyle(android.graphics.Paint.Style.FILL);
        paint.setColor(markerFillColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1.0F);
        if (currentLevel > minX)
        {
            Path path = new Path();
            float currentLevelClamped = Math.max(Math.min(currentLevel, maxX), minX);
            points[0] = valueToPoint(currentLevelClamped, minY);
            // Turns the level's x pixel into a cache index clamped to 1..width+2, then moves the
            // start point onto that column. The filled shape then runs from the baseline to the
            // left anchor and along the curve up to the level column.
            long pointsPosition = Math.min(Math.max((points[0].x - bounds.left) + 2, 1L), bounds.width() + 2);
            points[0].x = points[(int)pointsPosition].x;
            path.moveTo(points[0].x, points[0].y);
            for (int k = 1; k < pointsPosition + 1; k++)
                path.lineTo(points[k].x, points[k].y);

            canvas.drawPath(path, paint);
        }
        paint.setStyle(android.graphics.Paint.Style.STROKE);
        paint.setColor(markerColor);
        paint.setStrokeWidth(1.5F);
        Path path1 = new Path();
        path1.moveTo(points[2].x, points[2].y);
        for (long l = 3L; l <= bounds.width() + 2; l++)
            path1.lineTo(points[(int) l].x, points[(int) l].y);

        canvas.drawPath(path1, paint);
        paint.setAntiAlias(false);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public final boolean onTouchDown(int i, int j)
    {
        return bounds.contains(i, j);
    }

    @Override
    public final void onDraw(Canvas canvas, Paint paint, Rect rect)
    {
        super.drawPlot(canvas, paint);
    }


    @Override
    public final boolean onTouchMove(int i, int j)
    {
        return super.pressAt(new Point(i, j));
    }

    @Override
    public final boolean onTouchUp(int i, int j)
    {
        return super.dragTo(new Point(i, j));
    }

    @Override
    public final boolean onLongPress(int i, int j)
    {
        return super.beginDrag(new Point(i, j));
    }

    /**
     * Scales a point about origin by zoom. For example, zoom 2 with origin (100, 100) maps (150,
     * 120) to (200, 140).
     */
    private Point toScreenPoint(int i, int j)
    {
        Point point = new Point();
        point.x = (int) (zoom * (i - origin.x) + (double) origin.x);
        point.y = (int) (zoom * (j - origin.y) + (double) origin.y);
        return point;
    }
    
    @Override
    public final void clearState()
    {
        
    }

    /**
     * Invalidates only the zoomed rectangle that covers this plot, not the whole view.
     */
    public final void invalidateView()
    {
        Point point = toScreenPoint(bounds.left, bounds.top);
    
        Rect myRect = new Rect(point.x, point.y, (int) (point.x + zoom * (double)bounds.width()), (int) (point.y + zoom * (double)bounds.height()));
        AE5MobileActivity.m_activity.gfxView.invalidate(myRect);
    }
}
