package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.talridex.aenative.AudioEngineApi;

/**
 * A plot that shows an envelope of a signal
 */
final public class PeakEnvelope extends CursorPlotView implements Pane {
	/**
	 * zoomFactor and origin are used only by invalidateRange, to map bounds into screen space.
	 */
	private double zoomFactor = 1.0;
	private Point origin;

	/**
	 * Construct PeakEnvelope 
	 * @param rect Rectangle
	 * @param aZoomFactor Current zoom level
	 * @param aOrigin Origin
	 */
	PeakEnvelope(Rect rect, double aZoomFactor, Point aOrigin)
			{
		super(rect, -1, null);

		zoomFactor = aZoomFactor;
		origin = aOrigin;

		startX = 0.0f;
		endX = 1.0f;
		sampleCount = 0;
		scaleX = 1.0f;

		pointCount = 0;
		// Slots 0-3 of points hold the four corners that close the filled shape, so data points
		// start at index 4 and stop once pointIndex reaches maxPoints.
		maxPoints = 2048;

		// allow for start/stop padding
		points = new PointF[maxPoints + 4];
		for (int i=0;i<points.length;i++)
			points[i] = new PointF();

		dragging = false;
		dragEnabled = true;
		dragStart = new Point(rect.left, rect.top);
		dragEnd = new Point(rect.left, rect.top);
		lineWidth = 1.0f;
		drawAsRects = false;
		fillStyle = Paint.Style.FILL_AND_STROKE;
		dirty2 = false;
		// Starting level at minY makes getLevelY put the base line one pixel below the bottom
		// edge.
		level = minY;
		enabled2 = true;
	}

	PointF[] points;
	float[] sampleValues;
	float[] sampleX; // array with x-values corresponding to sample indices
	float startX;
	float endX;
	int sampleCount;
	float scaleX;
	float lineWidth;

	int pointCount;
	int maxPoints;
	boolean dragging;
	boolean dragEnabled;
	Point dragStart;
	Point dragEnd;

	boolean drawAsRects;

	Paint.Style fillStyle;

	final void setDrawAsRects(boolean aDrawAsRects) {
		drawAsRects = aDrawAsRects;
		dirty = true;
	}


	/**
	 * dirty2 means points must be rebuilt on the next drawBackground; it is cleared only by
	 * rebuildPoints.
	 */
	boolean dirty2;

	final void setEnabled(boolean aEnabled) {
		if (enabled2 != aEnabled) {
			enabled2 = aEnabled;
			markDirty();
		}
	}

	float level;

	final void setLevel(float aLevel) {
		if (level != aLevel) {
			level = aLevel;
			markDirty();
		}
	}

	boolean enabled2;

	@Override
	public final void release() {
		super.release();
	}

	/**
	 * Sets dirty only on the clean-to-dirty transition, so repeated changes between draws
	 * request one redraw.
	 */
	final void markDirty() {
		if (!dirty2) {
			dirty2 = true;
			dirty = true;
		}
	}

	@Override
	public final void onDraw(Canvas canvas, Paint paint, Rect drawRect) {
		drawPlot(canvas, paint);
	}

	// invalidates the screen area of this plot, scaled around the origin by the zoom factor
	public final void invalidateRange() {
		int left = bounds.left;
		int top = bounds.top;

		Point p1 = new Point();
		// Scales around origin, e.g. left 100, origin.x 50, zoomFactor 2 gives x 150; width and
		// height are scaled by the same factor.
		p1.x = (int) ((left - origin.x) * zoomFactor + origin.x);
		p1.y = (int) ((top - origin.y) * zoomFactor + origin.y);

		int x = p1.x;
		int y = p1.y;
		Rect rect = new Rect(x, y, (int) (p1.x + bounds.width() * zoomFactor), (int) (p1.y + bounds.height() * zoomFactor));

		AE5MobileActivity.m_activity.gfxView.invalidate(rect);
	}

	@Override
	final void setXRange(float xStart, float xEnd) {
		if ((minX != xStart) || (maxX != xEnd)) {
			super.setXRange(xStart, xEnd);
			markDirty();
		}
	}

	@Override
	final void setYRange(float yStart, float yEnd) {
		if ((minY != yStart) || (maxY != yEnd)) {
			super.setYRange(yStart, yEnd);
			markDirty();
		}
	}

	/**
	 * Clears dirty2 first, so every early return still counts as rebuilt; pointCount 0 means
	 * drawBackground draws nothing.
	 */
	private void rebuildPoints() {
		dirty2 = false;

		// rebuild marker positions
		for (int iMarker = 0; iMarker < markerCount; iMarker++)
			markerPoints[iMarker] = valueToPoint(xValues[iMarker], yValues[iMarker]);

		if (!enabled2) {
			pointCount = 0;
			return;
		}

		if ((points == null) || (points.length == 0)) {
			pointCount = 0;
			return;
		}

		// At least two samples are needed because xPerSample divides by sampleCount - 1.
		if (sampleCount <= 1) {
			pointCount = 0;
			return;
		}

		if ((sampleValues == null) || (sampleValues.length == 0)) {
			pointCount = 0;
			return;
		}

		int start;
		int end;

		if ((sampleX == null) || (sampleX.length == 0))
		{
			// Example: sampleCount 101, startX 0, minX 0.25, scaleX 1 gives start ceil(25) = 25,
			// clamped to 0..sampleCount-1.
			start = (int) Math.ceil(((sampleCount - 1) * (minX - startX)) * scaleX);
			start = Math.max(start, 0);
			start = Math.min(start, sampleCount - 1);

			end = (int) Math.floor(((sampleCount - 1) * (maxX - startX)) * scaleX);
			end = Math.max(end, 0);
			end = Math.min(end, sampleCount - 1);
		}
		else
		{
			// linear search of sampleX for the first index at or beyond minX
			start = 0;
			// Both searches assume sampleX is ascending and holds at least sampleCount entries.
			while ((start < (sampleCount - 1)) && (sampleX[start] < minX))
				start += 1;

			// linear search of sampleX for the last index at or before maxX
			end = sampleCount - 1;
			while ((end > 0) && (sampleX[end] > maxX))
				end -= 1;
		}

		// bring 1 before start and 1 beyond end
		start = Math.max(0, start - 1);
		start = Math.min(sampleCount - 1, start);
		// end is kept at least start + 1, so the range is empty only when start is already the
		// last sample.
		end = Math.max(start + 1, end + 1);
		end = Math.min(sampleCount - 1, end);

		// we now have an index into the buffer we need to show

		int len = end - start;
		if (len <= 0) {
			pointCount = 0;
			return;
		}

		// Example: len 5000 and maxPoints 2048 give step 3; start is rounded down to a multiple of
		// step so buckets begin on the same samples as the view scrolls.
		int step = (len / maxPoints) + 1;
		if (step > 1)
			start = ((int) (start / step)) * step;

		float localStartX = startX;
		float localEndX = endX;
		float xPerSample = (localEndX - localStartX) / (float) (sampleCount - 1);

		// now let's calculate the points
		int pointIndex = 4; // allow for 4 end points
		int xMax = bounds.left - 1; // previous x-value

		halt:
			for (int i = start; i <= (end - step + 1);) {
				float pos;
				if ((sampleX == null) || (sampleX.length == 0))
					pos = localStartX + ((i + (step - 1) / 2) * xPerSample);
				else
					pos = sampleX[i + (step - 1) / 2];

				// find maximum value
				float maxValue = sampleValues[i];
				for (int j = i + 1; j < i + step; j++)
					maxValue = Math.max(maxValue, sampleValues[j]);

				// map the peak value onto the plot's y scale
				Point p = valueToPoint(pos, (float) AudioEngineApi.linearToDb(maxValue));
				// A bucket that does not pass xMax does not advance pointIndex, so one pixel
				// column gets at most one new point.
				if (p.x <= xMax) {
					if (points == null) {
						Log.e("eXtream",
								"ERROR!");
						return;
					}

					// keep the highest value for this x-position
					points[pointIndex - 1].y = Math.max(points[pointIndex - 1].y, p.y);
				}
				else {
					// add to list and update xMax
					points[pointIndex] = new PointF(p.x, p.y);
					// xMax is p.x rounded to the nearest pixel.
					xMax = (int) (0.5f + p.x);
					pointIndex += 1;
				}
				i += step;

				if (pointIndex >= maxPoints)
					break halt;
			}

		// now get right and left
		float levelY = getLevelY();

		// get x-positions for start and end points, and make sure they are
		// on the canvas when the data reaches the edge of the displayed range
		float startXPos = points[4].x;
		// When the data reaches past the visible edge, the corner is pushed two line widths
		// outside bounds so the closing edge stays off-screen.
		if (startX <= minX)
			startXPos = Math.min(startXPos, bounds.left - 2 * lineWidth);

		float endXPos = points[pointIndex - 1].x;
		if (endX >= maxX)
			endXPos = Math.max(endXPos, bounds.right + 2 * lineWidth);

		// The path runs 0 to 1 to 2 to 3 and then along the data, so the fill closes through the
		// level line.
		points[0] = new PointF(endXPos, points[pointIndex - 1].y); // end level point
		points[1] = new PointF(endXPos, levelY); // end base y-position
		points[2] = new PointF(startXPos, levelY); // start base y-position
		points[3] = new PointF(startXPos, points[4].y); // start level point

		// pointCount includes the four corner slots.
		pointCount = pointIndex;
	}

	/**
	 * Levels outside minY..maxY are pinned one pixel beyond the top or bottom edge.
	 */
	private float getLevelY() {
		// is the level above the visible range?
		float levelY;
		if (level >= maxY)
			levelY = bounds.top - 1;
		else if (level <= minY)
			levelY = bounds.bottom + 1;
		else {
			Point levelPoint = valueToPoint(minX, level);
			levelY = levelPoint.y;
		}
		return levelY;
	}

	@Override
	final boolean pressAt(Point p) {
		boolean result = super.pressAt(p);
		if ((result == false) && (!dragging) && this.dragEnabled) {
			dragging = true;
			dragStart = p;
			dragEnd = p;
			return dragTo(p);
		}
		return result;
	}

	@Override
	final boolean beginDrag(Point p) {
		if (dragging) {
			dragging = false;
			if (dragStart != dragEnd) {
				float xMin = pointToValueX(dragStart);
				float xMax = pointToValueX(dragEnd);

				float yMin = (float) pointToValueY(dragStart);
				float yMax = (float) pointToValueY(dragEnd);

				// Both spans must exceed 1e-8, so a drag along one axis never sets a zero-width
				// range.
				if ((Math.abs(xMin - xMax) > (float) 1e-8)
						&& (Math.abs(yMin - yMax) > (float) 1e-8)) {
					setXRange(Math.min(xMin, xMax), Math.max(xMin, xMax));
					setYRange(Math.min(yMin, yMax), Math.max(yMin, yMax));
				}
			}
			else {
				// no drag: reset to the full range
				setXRange(xMinBound, xMaxBound);
				setYRange(yMinBound, yMaxBound);
			}
			return true;
		}

		return super.beginDrag(p);
	}

	@Override
	final boolean dragTo(Point p) {
		if (dragging) {
			this.cursorPoint = p;
			dragEnd = p;
			clampToBounds(dragEnd);
			dirty = true;
			return true;
		}

		return super.dragTo(p);
	}

	@Override
	final void drawBackground(Canvas canvas, Paint paint) {
		RectF rect = new RectF();

		if (dirty2)
			rebuildPoints();

		// The caller's stroke width is saved here and restored at the end, with style STROKE and
		// anti-aliasing off.
		float lineWidth = paint.getStrokeWidth();

		if ((pointCount > 0) && (points != null)) {
			paint.setStrokeWidth(this.lineWidth);

			// Bars are used only below 64 points, counting the four corners.
			if (drawAsRects && (pointCount < 64)) {
				paint.setAntiAlias(true);

				float levelY = getLevelY();

				int i = 4;
				for (; i < pointCount - 1; i++) {
					// Each bar spans the midpoints to its neighbours; the first bar uses
					// points[3], the start corner, as its left neighbour.
					rect.left = (points[i - 1].x + points[i].x) / 2 + 2;
					rect.right = (points[i].x + points[i + 1].x) / 2 - 0;
					if (points[i].y <= levelY) {
						rect.top = points[i].y;
						rect.bottom = levelY;
					} else {
						rect.bottom = points[i].y;
						rect.top = levelY;
					}

					paint.setStyle(Paint.Style.FILL);
					paint.setColor(markerFillColor);
					canvas.drawRect(rect, paint);

					paint.setStyle(Paint.Style.STROKE);
					paint.setColor(markerColor);
					canvas.drawRect(rect, paint);
				}
				// The last bar extends to two pixels inside the right edge.
				rect.left = (points[i - 1].x + points[i].x) / 2 + 2;
				rect.right = bounds.right - 2;
				if (points[i].y <= levelY) {
					rect.top = points[i].y;
					rect.bottom = levelY;
				} else {
					rect.bottom = points[i].y;
					rect.top = levelY;
				}

				paint.setStyle(Paint.Style.FILL);
				paint.setColor(markerFillColor);
				canvas.drawRect(rect, paint);

				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(markerColor);
				canvas.drawRect(rect, paint);
			} else {
				paint.setAntiAlias(true);
				Path path = new Path();
				path.moveTo(points[0].x, points[0].y);
				for (int i = 1; i < pointCount; i++)
					path.lineTo(points[i].x, points[i].y);

				paint.setStyle(Paint.Style.FILL);
				paint.setColor(markerFillColor);
				canvas.drawPath(path, paint);

				// draw outline
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(markerColor);
				canvas.drawPath(path, paint);
			}
		}

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(lineWidth);
		paint.setAntiAlias(false);
	}

	@Override
	public final boolean onTouchDown(int x, int y) {
		return false;
	}

	@Override
	public final boolean onTouchMove(int x, int y) {
		return false;
	}

	@Override
	public final boolean onTouchUp(int x, int y) {
		return false;
	}

	@Override
	public final void clearState() {
	}

	@Override
	public final boolean onLongPress(int startX, int startY) {
		return false;
	}

}
