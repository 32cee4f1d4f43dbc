/*
 * Keeps the mapping between seconds and pixels for a scrolling timeline and paints the time-code
 * strip (minute and second labels, bar numbers, beat ticks and project markers) into an offscreen
 * bitmap. zoomLevel (pixels per second), tlwxOffset (horizontal scroll in absolute pixels) and
 * visiblePartX/Y are shared by every coordinate helper and drawing method, so they must be set
 * before those give useful results. CreateTimeCodeRastPort and CreateTimeLineRastPort must run
 * before drawing; drawTimeCodeRastPort returns early while its paint is still null. Subclasses
 * supply redrawTimeLine and ResizeTimeLine, which scrolling, play-indicator tracking, zooming and
 * timeline growth call back into. Loop toggling, copy/cut/paste button state and loop markers are
 * kept in step with the audio engine project, and loop changes are also sent to the remote
 * control.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.ImageButton;

import java.util.Locale;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.IChangedListener;
import com.talridex.aenative.MarkerEntryVector;
import com.talridex.aenative.MarkerType;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.SamplePiece;
import com.talridex.aenative.TransportCommands;

/**
 * Coordinates used throughout: absolute pixel = seconds * zoomLevel; view pixel = absolute pixel -
 * tlwxOffset; x on the host view = view pixel + leftTimeLineOffset.
 */
public abstract class IDisplay extends IChangedListener {

	/**
	 * Mirrors the loop button. DoLoop toggles it, RethinkLoopButton recomputes it from the
	 * project's loop markers, and SwitchOffModes clears it.
	 */
	public boolean loopActive = false;

	/**
	 * View-relative x where ShowTimeLineBar last placed the play indicator. It is -1 before the
	 * first call and after ResetPlayIndicator.
	 */
	protected int playIndicatorX = -1;

	/**
	 * These buttons may stay null. The methods that touch them test copyButton, deleteButton or
	 * loopButton first.
	 */
	ImageButton copyButton = null, cutButton = null, pasteButton = null, deleteButton = null, splitButton = null;
	ImageButton loopButton = null, spareButton1 = null, spareButton2 = null, spareButton3 = null, spareButton4 = null;

	// State for rectangle select for example
	boolean showSelectionRectangle = false;
	/**
	 * In time-line bitmap coordinates and painted by drawSelectionRectangle;
	 * showSelectionRectangle is only stored here.
	 */
	RectF selectionRectangle = new RectF();
	
	// Zoom (pixels per second) and size of the visible display area
	public double zoomLevel;
	/**
	 * visiblePartX is the pixel width of the visible strip, and both bitmaps are created at that
	 * width.
	 */
	private int visiblePartX, visiblePartY;
	
	/**
	 * Half of this value is the reach on each side of a marker in the visibility test, and it goes
	 * through DipToPix for the triangle base.
	 */
	static int markerWidth = 24;

	// Default size for time code row height, to be multiplied a certain amount of times based on content
	int rowHeight = GfxView.DipToPix(18.0f);

	/**
	 * Two rows: minutes/seconds on the first, bar numbers on the second, with beat ticks along the
	 * bottom edge.
	 */
	int timeCodeHeight = rowHeight * 2;
	/**
	 * The y at which the time-line area starts below the time-code bar.
	 */
	public int timeCodeTop = timeCodeHeight;

	// Drawing surfaces for the time line and the time code bar
	Canvas timeLineCanvas;
	Bitmap timeLineBitmap;
	Paint timeLinePaint;

	Canvas timeCodeCanvas;
	Bitmap timeCodeBitmap;
	Paint timeCodePaint;

	// Virtual size of the host canvas
	private int virtualTimeLineWidth;
	/**
	 * Horizontal shift of this display inside the host view, added to every rectangle passed to
	 * invalidate.
	 */
	private int leftTimeLineOffset;

	/**
	 * Last x passed to DrawVertDottedLine; -1 after construction.
	 */
	private int prevMoveX;
	TimeDisplayType timeFormat;
	/**
	 * Selection times in seconds, where a negative value means unset. computeSelectionPixels reads
	 * begin < 0 as no selection and end < 0 as a single position.
	 */
	private double beginTime;
	private double endTime;
	EditMode pendingEditMode;
	protected int gridColor;
	/**
	 * View-relative x of the column last invalidated by DrawAndInvalidateVertLine; -1 means there
	 * is no old column to erase.
	 */
	public int indicatorPixelX;
	/**
	 * Horizontal scroll in absolute pixels, so view x 0 shows time tlwxOffset / zoomLevel.
	 */
	public int tlwxOffset;
	/**
	 * Height of the time-line bitmap, and also the number of rows GetColumnOfPixels reads.
	 */
	public int bitmapHeight;
	int spareInt;

	/**
	 * zoomLevel is left at 0 here, so drawTimeCodeRastPort draws nothing until a subclass sets a
	 * zoom.
	 */
	public IDisplay() {
		setLeftTimeLineOffset(0);
		loopActive = false;
		setPrevMoveX(-1);
		setVirtualTimeLineWidth(0);
		timeFormat = TimeDisplayType.TIME_TYPE;
		setBeginTime(-1);
		setEndTime(-1);
		gridColor = MiscGui.penColors[2];
		indicatorPixelX = -1;
	}

	public Rect getTimeCodeRect() {
		// Host-view rectangle of the time-code bar: visiblePartX wide from leftTimeLineOffset,
		// with timeCodeHeight rows ending at timeCodeTop. With the default timeCodeTop its top is
		// 0.
		return new Rect(getLeftTimeLineOffset(), timeCodeTop - timeCodeHeight, getLeftTimeLineOffset() + getVisiblePartX(), timeCodeTop);
	}

	/**
	 * Checks if an area is exposed
	 * 
	 * @param r
	 *            the exposed area
	 * @param rect
	 *            the area to check if it is exposed or not
	 * @return whether both areas intersect or rect contains r
	 */
	public boolean IsExposed(Rect r, Rect rect) {
		// Rect.intersects needs the edges to overlap strictly. contains adds cases it rejects,
		// such as a zero-width r lying on rect's left border.
		return Rect.intersects(r, rect) || rect.contains(r);
	}

	public void drawTimeCodeRastPort(boolean invalidate) {

		// Candidate spacings in seconds between minute/second labels, largest first. The search
		// below walks up from the last entry and keeps the smallest spacing that is at least
		// lxPosC.
		int timeValue[] = { 240, 120, 60, 30, 20, 15, 10, 5, 4, 2, 1, 1, 1 };
		int secTot = 0;

		// A zoom of about zero would make the divisions below blow up, and a null paint means
		// CreateTimeCodeRastPort has not run yet.
		if (zoomLevel <= 0.00001 || timeCodePaint == null) {
			return;
		} else {
			// Draw background for time codes (minutes) and
			// timings (bars)
			timeCodePaint.setStyle(Paint.Style.FILL);
			timeCodePaint.setColor(MiscGui.penColors[41]);
			// Filling the whole bitmap first wipes the previous labels, because everything is
			// redrawn from scratch on each call.
			timeCodeCanvas.drawRect(0, 0, getVisiblePartX(), timeCodeHeight + 1, timeCodePaint);
			timeCodePaint.setStyle(Paint.Style.STROKE);

		}

		// Separator lines below the first and the second row
		for (int i = 1; i <= 2; i++) {
			timeCodePaint.setColor(MiscGui.penColors[2]);
			timeCodeCanvas.drawLine(0, rowHeight * i, getVisiblePartX(), rowHeight * i, timeCodePaint);
		}

		// Calculate minute or second grid depending on zoom level
		timeCodePaint.setTextSize(rowHeight - 5);

		// lxPosC is the seconds covered by twice the width of a sample label. Example: "22:22"
		// measures 40 px, so 80 px at 10 px/s gives (int)(8 + 0.5) = 8. The loop then passes 1, 1,
		// 1, 2, 4, 5 and stops at 10, so secTot = 10.
		int lxPosC = (int) ((int) timeCodePaint.measureText("22:22") * 2 / zoomLevel + 0.5);
		int j = 12;
		while (j >= 0 && timeValue[j] < lxPosC) {
			j--;
		}
		// If even 240 s leaves too little room, the spacing falls back to 60 s.
		if (j < 0) {
			secTot = 60;
		} else {
			secTot = timeValue[j];
		}

		// Draw the minutes or seconds + ticks to indicate minutes or seconds
		timeCodePaint.setColor(MiscGui.penColors[2]);

		double pixelsInSecondCodeGrid = zoomLevel * secTot;
		double leftTlwxOffset = tlwxOffset;
		// View x of the first grid line at or right of the scroll offset. Example: a 100 px grid
		// with tlwxOffset 250 gives ceil(2.5) * 100 - 250 = 50. With visiblePartX 800 that leaves
		// 750 px, so nrCodes = ceil(7.5) = 8.
		double lxPosD = Math.ceil(leftTlwxOffset / pixelsInSecondCodeGrid) * pixelsInSecondCodeGrid - tlwxOffset;
		double rightOffsetD = (getVisiblePartX() - lxPosD);
		int nrCodes = (int) (Math.ceil(rightOffsetD / pixelsInSecondCodeGrid));

		// Seconds value of that first grid line: 3 * 10 = 30 in the example, so labels read 0:30,
		// 0:40 and so on.
		int secCount = (int) Math.ceil(leftTlwxOffset / pixelsInSecondCodeGrid) * secTot;
		
		for (int i = 0; i < nrCodes; i++) {
			// A null Locale means no localisation of digits. Total seconds are split into minutes
			// and two-digit seconds, so 90 becomes "1:30".
			String s = String.format((Locale) null, "%d:%02d", (i * secTot + secCount) / 60, (i * secTot + secCount) % 60);
			float w = timeCodePaint.measureText(s);
			double tickD = i * pixelsInSecondCodeGrid + lxPosD;
			float lxPos = (float) (tickD - w / 2.0f);

			// A label is drawn only if it fits fully inside the strip, and its tick is skipped
			// along with it.
			if (lxPos > 0 && (lxPos + w < getVisiblePartX()) ) {
				timeCodePaint.setAntiAlias(true);
				timeCodePaint.setStyle(Paint.Style.FILL);
				timeCodeCanvas.drawText(s, lxPos, rowHeight - 5, timeCodePaint);
				timeCodePaint.setAntiAlias(false);
				timeCodePaint.setStyle(Paint.Style.STROKE);
				timeCodeCanvas.drawLine((float) tickD, rowHeight - 5, (float) tickD, rowHeight, timeCodePaint);
			}
		}

		// Draw the bar numbers + ticks to indicate bars
		float secsPerBar = (float) ((double) AudioEngineApi.getSignatureHigh() / (double) AudioEngineApi.getSignatureLow() * 4.0 * 60.0 / AudioEngineApi.getCurrentProject().getTempo());
		float barWidthInPixels = (float) (secsPerBar * zoomLevel);

		float minWidthinPixels = GfxView.DipToPix(30.0f);

		// Chooses how many bars lie between labels so the labels stay at least 30 dp apart. With a
		// 60 px minimum: a 20 px bar gives 0.75, so factor 4; a 50 px bar gives 0.3, so factor 2;
		// a 10 px bar gives 1.5, so 4 * 2 = 8.
		float divideRatio = minWidthinPixels / barWidthInPixels / 4;

		int divideFactor;

		if (divideRatio > 0.5)
			divideFactor = (4 * ((int) divideRatio + 1));
		else if (divideRatio > 0.25)
			divideFactor = 2;
		else
			divideFactor = 1;

		barWidthInPixels *= divideFactor;

		double dwbarWidth = barWidthInPixels;
		double dbartlwxOffset = tlwxOffset;

		// First label step at or right of the scroll offset. j counts label steps, so the printed
		// bar number is j * divideFactor + 1 (1-based): with factor 4 and j 3 it prints 13.
		float lxPos = (int) Math.ceil(dbartlwxOffset / dwbarWidth) * barWidthInPixels - tlwxOffset;
		j = (int) Math.ceil(tlwxOffset / dwbarWidth);
		while (lxPos < getVisiblePartX()) {
			// Labels within 5 px of the left edge are skipped. The right edge is not checked here,
			// unlike the minute labels.
			if (lxPos > 5) {
				String str = String.format((Locale) null, "%d", j * divideFactor + 1);
				int lxPosOverhead = (int) timeCodePaint.measureText(str);
				timeCodePaint.setAntiAlias(true);
				timeCodePaint.setStyle(Paint.Style.FILL);
				timeCodeCanvas.drawText(str, (int) lxPos - lxPosOverhead / 2, 2 * rowHeight - 5, timeCodePaint);
				timeCodePaint.setAntiAlias(false);
				timeCodePaint.setStyle(Paint.Style.STROKE);
				timeCodeCanvas.drawLine((int) lxPos, 2 * rowHeight - 3, (int) lxPos, 2 * rowHeight, timeCodePaint);
			}
			lxPos += barWidthInPixels;
			j += 1;
		}

		timeCodePaint.setAntiAlias(false);

		// Ticks for the beats
		double beatsPerBar = secsPerBar / AudioEngineApi.getSignatureHigh();

		// Beat spacing is scaled by divideFactor so ticks thin out along with the labels, and they
		// are drawn only when more than 30 dp apart.
		float widthInPixels = divideFactor * (float) (beatsPerBar * zoomLevel);

		int signatureHigh = AudioEngineApi.getSignatureHigh();
		if (widthInPixels > GfxView.DipToPix(30.0f))
		{
			lxPos = (int) Math.ceil(dbartlwxOffset / widthInPixels) * widthInPixels - tlwxOffset;
			j = (int) Math.ceil(tlwxOffset / (double) widthInPixels);
			while (lxPos < visiblePartX) {
				if (lxPos > 5) {
					// Shorter ticks where a new bar begins
					float bulletWidth = (j % signatureHigh == 0) ? GfxView.DipToPix(2.0f) : GfxView.DipToPix(4.0f);

					timeCodeCanvas.drawLine((int) lxPos, timeCodeHeight - bulletWidth, (int) lxPos, timeCodeHeight, timeCodePaint);
				}
				lxPos += widthInPixels;
				j += 1;
			}
		}

		// Draw the markers

		Canvas c = timeCodeCanvas;

		MarkerEntryVector markers = AudioEngineApi.getCurrentProject().getMarkers().getMarkerList();
		for (int i = 0; i < markers.size(); ++i) {
			// Transform marker position from frames to seconds
			int position = (int) (zoomLevel * AudioEngineApi.framesToSeconds((long) markers.get(i).getTimeFrames()));
			if (markers.get(i).getVisible()) {
				// The test uses absolute pixels, so the position is turned into view coordinates
				// only after it passes.
				if (rangeVisible(position - markerWidth / 2, markerWidth / 2 + position)) {
					position -= tlwxOffset;
					// The triangle tip points down at the bottom of the bar and its base runs
					// along the top. Start-type markers use the right half and stop-type markers
					// the left half, so the vertical edge sits on the marker time.
					Point pTop = new Point(position, timeCodeHeight - 1);
					Point pLeft = new Point(position - GfxView.DipToPix(markerWidth / 2), 0);
					Point pRight = new Point(GfxView.DipToPix(markerWidth / 2) + position, 0);
					if (markers.get(i).getType() == MarkerType.TIME) {
						MiscGui.drawTriangle(c, MiscGui.penColors[18], Color.BLACK, pTop, pLeft, pRight);
					} else if (markers.get(i).getType() == MarkerType.LOCATOR) {
						int color = Color.rgb(101, 138, 186);
						// A locked locator gets an outline the same colour as its fill. Its ID is
						// drawn at full row height; the next call restores the smaller size at the
						// setTextSize before measuring.
						MiscGui.drawTriangle(c, color, markers.get(i).getLocked()?color:Color.BLACK, pTop, pLeft, pRight);
						String s = String.format((Locale) null, "%d", markers.get(i).getID());
						timeCodePaint.setTextSize(rowHeight);

						timeCodePaint.setAntiAlias(true);
						timeCodePaint.setStyle(Paint.Style.FILL);
						c.drawText(s, position - GfxView.DipToPix(4.0f), rowHeight, timeCodePaint);
						timeCodePaint.setStyle(Paint.Style.STROKE);
						timeCodePaint.setAntiAlias(false);
					} else if (markers.get(i).getType() == MarkerType.LOOP_START) {
						MiscGui.drawTriangle(c, Color.rgb(255, 255, 0), Color.BLACK, pTop, pRight, new Point(position, 0));
					} else if (markers.get(i).getType() == MarkerType.LOOP_STOP) {
						MiscGui.drawTriangle(c, Color.rgb(255, 255, 0), Color.BLACK, pTop, pLeft, new Point(position, 0));
					} else if (markers.get(i).getType() == MarkerType.PUNCH_IN) {
						MiscGui.drawTriangle(c, Color.rgb(255, 30, 30), Color.BLACK, pTop, pRight, new Point(position, 0));
					} else if (markers.get(i).getType() == MarkerType.PUNCH_OUT) {
						MiscGui.drawTriangle(c, Color.rgb(255, 30, 30), Color.BLACK, pTop, pLeft, new Point(position, 0));
					} else if (markers.get(i).getType() == MarkerType.EDIT_START) {
						MiscGui.drawTriangle(c, Color.rgb(255, 255, 255), Color.BLACK, pTop, pRight, new Point(position, 0));
					} else if (markers.get(i).getType() == MarkerType.EDIT_END) {
						MiscGui.drawTriangle(c, Color.rgb(255, 255, 255), Color.BLACK, pTop, pLeft, new Point(position, 0));
					}
				}
			}
		}

		// Only the time-code rectangle is marked dirty, so the host view repaints just that strip.
		if (invalidate) {
			// Make the canvas dirty
			AE5MobileActivity.m_activity.gfxView.invalidate(getTimeCodeRect());
		}
	}

	/**
	 * This display has no vertical scroll, so it reports 0 and the setter ignores its value.
	 */
	public int getVirtualYOffset() {
		return 0;
	}

	public void setVirtualYOffset(int offset) {
	}

	final boolean rangeVisible(int beginPos, int endPos) {
		// True when the start lies in view, the end lies in view, or the range spans the whole
		// view. Example: with offset 100 and width 800 (view 100..899), the range 50..950 passes
		// only by the third clause.
		return (beginPos >= tlwxOffset && beginPos < tlwxOffset + getVisiblePartX()) || (endPos >= tlwxOffset && endPos < tlwxOffset + getVisiblePartX())
				|| (beginPos < tlwxOffset && endPos >= tlwxOffset + getVisiblePartX());
	}

	final boolean isPixelVisible(int pixel) {
		return pixel >= tlwxOffset && pixel < tlwxOffset + getVisiblePartX();
	}

	/*
	 * Translates a time to our pixel location relative to the beginning,
	 * rather than through scrolling
	 */
	final int timeToPixel(double time) {
		// Adding 0.5 rounds non-negative results to the nearest pixel: 1.255 s at 100 px/s is
		// 125.5 + 0.5, which gives 126.
		return (int) (time * zoomLevel + 0.5);
	}

	/*
	 * Translates a time to a pixel location relative to the scrolled view
	 */
	final int timeToPixelRelative(double time) {
		int pos = (int) (time * zoomLevel + 0.5);
		return pos - tlwxOffset;
	}

	/*
	 * Translates a time to a pixel location relative to the scrolled view,
	 * or -1 if that pixel is not visible
	 */
	final int timeToVisiblePixel(double time) {
		int pos = (int) (time * zoomLevel + 0.5);
		// The visibility test works on the absolute pixel before the scroll offset is subtracted.
		if (isPixelVisible(pos))
			return pos - tlwxOffset;
		else
			return -1;
	}

	final double pixelToTime(int pixel) {

		// Negative view pixels clamp to 0, giving the time at the left edge of the view.
		if (pixel < 0) {
			pixel = 0;
		}
		double pixel_d = (tlwxOffset + pixel);
		double zoomLevel_d = zoomLevel;
		// The inverse of timeToPixelRelative, without rounding: offset 250, zoom 10 and pixel 50
		// give 30 s.
		double pixelsInSecond_d = pixel_d / zoomLevel_d;
		if (pixelsInSecond_d < 0.0)
			Log.v("TimeLine", "CalcPixelToTime pixel = " + Integer.toString(pixel) + ", time = " + Double.toString(pixelsInSecond_d) + " is negative!");
		return pixelsInSecond_d;
	}

	/**
	 * Scrolls only when the time is off-screen, and then puts it at the left edge, clamped on the
	 * right so the view ends at the virtual width. Example: virtual 5000, visible 800, target 4800
	 * gives offset 4200.
	 */
	public void scrollIntoView(double begin_time) {
		int pixel = (int) (begin_time * zoomLevel);

		if (pixel < tlwxOffset || pixel >= tlwxOffset + getVisiblePartX()) {
			tlwxOffset = pixel;
			if (tlwxOffset > getVirtualTimeLineWidth() - getVisiblePartX())
				tlwxOffset = getVirtualTimeLineWidth() - getVisiblePartX();
			
			// redrawTimeLine repaints for the new tlwxOffset.
			redrawTimeLine(true);
		}
	}

	public double getZoomLevel() {
		return zoomLevel;
	}

	public int getTLWXOffset() {
		return tlwxOffset;
	}

	public void setTLWXOffset(int offset) {
		tlwxOffset = offset;
	}

	public int getVisiblePartX() {
		return visiblePartX;
	}

	public int getVirtualTimeLineWidth() {
		return virtualTimeLineWidth;
	}

	/**
	 * Draws nothing itself. It invalidates 2-pixel-wide host-view columns so the host repaints the
	 * indicator, and the old column is queued before indicatorPixelX is overwritten. Positions
	 * outside the time-line bitmap are ignored.
	 */
	public void DrawAndInvalidateVertLine(int moveX) {
		if (timeLineBitmap == null || (moveX < 0 || moveX >= timeLineBitmap.getWidth()))
			return;

		if (indicatorPixelX >= 0) {
			// Erase old line
			Rect r = new Rect(getLeftTimeLineOffset() + indicatorPixelX - 1, timeCodeHeight, getLeftTimeLineOffset() + indicatorPixelX + 1, timeCodeHeight + getVisiblePartY());
			AE5MobileActivity.m_activity.gfxView.invalidate(r);
		}

		// Invalidate the area of the new line
		Rect r = new Rect(getLeftTimeLineOffset() + moveX - 1, timeCodeHeight, getLeftTimeLineOffset() + moveX + 1, timeCodeHeight + getVisiblePartY());

		indicatorPixelX = moveX;
		
		AE5MobileActivity.m_activity.gfxView.invalidate(r);
	}

	// Get a column of pixels from the main bitmap image
	public void GetColumnOfPixels(int moveX, int pixelArray[]) {
		if (timeLineBitmap == null || (moveX < 0 || moveX >= timeLineBitmap.getWidth()))
			return;

		for (int y = 0; y < bitmapHeight; ++y)
			pixelArray[y] = timeLineBitmap.getPixel(moveX, y);
	}

	public void DrawVertDottedLine(Canvas c, int moveX) {
		timeLinePaint.setColor(gridColor);
		// Create a pattern
		float[] dashArray = { 8f, 4f };
		// Dashes are 8 px on and 4 px off. The effect is removed afterwards so later drawing with
		// timeLinePaint stays solid.
		DashPathEffect e = new DashPathEffect(dashArray, 0);

		timeLinePaint.setPathEffect(e);
		c.drawLine(getLeftTimeLineOffset() + moveX, timeCodeTop, getLeftTimeLineOffset() + moveX, timeCodeTop + getVisiblePartY() - 1, timeLinePaint);
		setPrevMoveX(moveX);
		timeLinePaint.setPathEffect(null);// remove the path effect
	}

	public void ResetPlayIndicator() {
		playIndicatorX = -1;
	}

	// Draw the time line (indicator) given in seconds
	// If scrollAndCenter is true, we scroll the time line if necessary
	public void ShowTimeLineBar(float begin_time, boolean scrollAndCenter) {
		// Transform relative playing time to absolute timeline coordinates
		int moveX = (int) (begin_time * zoomLevel - tlwxOffset);

		// When following playback and the indicator has fallen off the left, the view jumps there
		// and nothing else is done.
		if (scrollAndCenter && moveX < 0) {
			scrollIntoView(begin_time); // Redraws the time line (may be
			// heavy)
			return;
		}

		// Check if the pixel has not changed for the play indicator
		if (playIndicatorX == moveX)
			return;

		// The new column is drawn only when both the new and the previous positions lie left of
		// the view's right edge.
		if (playIndicatorX != moveX && moveX < getVisiblePartX()) {
			if (playIndicatorX < getVisiblePartX()) {
				DrawAndInvalidateVertLine(moveX);
			}
		}

		// At the right edge, the timeline may need more room and the view may need to scroll.
		if (moveX >= getVisiblePartX() - 1) {

			// Add more space to time line?
			if (tlwxOffset + moveX >= getVirtualTimeLineWidth()) {
				// For tiny projects a full virtual width of seconds is added first. Example: 0.5 s
				// at 100 px/s with width 800 adds 8 s, and then 120 s more.
				if (AudioEngineApi.getLargestTrackDuration() < 1.0) {
					// If the duration is below one second, make sure we add enough space
					AudioEngineApi.setLargestTrackDuration(AudioEngineApi.getLargestTrackDuration() + (double) getVirtualTimeLineWidth() / (double) zoomLevel);
				}
				AudioEngineApi.setLargestTrackDuration(AudioEngineApi.getLargestTrackDuration() + 120.0);
				ResizeTimeLine(false, zoomLevel, false); // Resize the
				// timeline
			}

			// Scroll the timeline if necessary
			if (scrollAndCenter) {
				scrollIntoView(begin_time);
			} else {
				// Erase old line
				Rect r = new Rect(getLeftTimeLineOffset() + playIndicatorX, timeCodeTop, getLeftTimeLineOffset() + playIndicatorX + 1, timeCodeTop + getVisiblePartY());
				AE5MobileActivity.m_activity.gfxView.invalidate(r);
			}
		}
		// Stored even when off-screen, so the same-pixel test above still skips repeat calls.
		playIndicatorX = moveX;
	}

	public void SwitchOffModes() {
		if (loopActive && loopButton != null) {
			loopButton.setImageResource(DrawableIds.loopOffIcon);
			loopActive = false;
		}
	}
	
	/**
	 * Eight fixed options. The choice is handled by TimeCodePopupClickListener together with
	 * trackIndex.
	 */
	final void showContextMenu(int trackIndex) {

		String[] listItems = { AE5MobileActivity.m_activity.getResources().getString(StringIds.trackMenuOption1),
				AE5MobileActivity.m_activity.getResources().getString(StringIds.trackMenuOption2),
				AE5MobileActivity.m_activity.getResources().getString(StringIds.trackMenuOption3),
				AE5MobileActivity.m_activity.getResources().getString(StringIds.trackMenuOption4),
				AE5MobileActivity.m_activity.getResources().getString(StringIds.trackMenuOption5),
				AE5MobileActivity.m_activity.getResources().getString(StringIds.trackMenuOption6),
				AE5MobileActivity.m_activity.getResources().getString(StringIds.trackMenuOption7),
				AE5MobileActivity.m_activity.getResources().getString(StringIds.trackMenuOption8),
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());
		builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.trackMenuTitle));
		builder.setItems(listItems, new TimeCodePopupClickListener(this, this, trackIndex));
		AlertDialog dialog = builder.create();
		dialog.getWindow().setWindowAnimations(AnimationIds.windowAnimationStyle);

		dialog.show();
	}

	/**
	 * The preference is a string in millimetres. It is halved to get the reach on each side and
	 * converted to pixels. "6.0f" parses as 6.0 with Float.parseFloat, giving 3 mm.
	 */
	public void updateHalfRangePixelsFromPrefs() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
		try {
			String pickRange = prefs.getString("PickRange", "6.0f");
			float pickRangeFloat = Float.parseFloat(pickRange) / 2.0f;

			// Static, so every display shares the new value.
			halfPickRangePixels = GfxView.MmToPix(pickRangeFloat);
		} catch (NumberFormatException e) {
			// Keep the previous value
		}
	}

	public ImageButton GetSaveButton() {
		return (ImageButton) AE5MobileActivity.m_activity.findViewById(ViewIds.saveButton);
	}

	// The fixed first button of the row, kept by ButtonRow.clearButtons
	public ImageButton GetLoadSaveButton() {
		return (ImageButton) AE5MobileActivity.m_activity.findViewById(ViewIds.loadSaveButton);
	}

	/**
	 * Returns before anything else when the save button cannot be found. splitButton is used
	 * whenever deleteButton is present. A gray multiply filter dims disabled buttons, and a null
	 * filter removes it.
	 */
	public void enableButtons(boolean enable) {
		if (GetSaveButton()==null)
		{
			Log.e("eXtream", "Error: GetSaveButton() returned null!");
			return;
		}
		GetSaveButton().setEnabled(enable);
		if (deleteButton == null)
			return;
		deleteButton.setEnabled(enable);
		splitButton.setEnabled(enable);
		
		updateCCPButtons();

		PorterDuffColorFilter moColorFilter = null;
		
		if (enable == false)
			moColorFilter = new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);

		GetSaveButton().setColorFilter(moColorFilter);
		deleteButton.setColorFilter(moColorFilter);
		splitButton.setColorFilter(moColorFilter);

	}

	protected boolean canCopy() {
		return false;
	}

	protected boolean allowPaste() {
		return false;
	}

	/**
	 * Copy and cut need a non-recording-only state and canCopy(). Paste also needs a non-empty
	 * clipboard and allowPaste(). With this class's defaults all three stay disabled.
	 */
	protected void updateCCPButtons() {
		if (copyButton == null)
			return;

		
		boolean changeCopy = AudioPlayer.isRecordingOnly() == false;

		boolean copyValue = (changeCopy)?canCopy():false;

		copyButton.setEnabled(copyValue);
		cutButton.setEnabled(copyValue);

		PorterDuffColorFilter moColorFilter = null;

		if (copyValue == false) {
			moColorFilter = new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
		}
		copyButton.setColorFilter(moColorFilter);
		cutButton.setColorFilter(moColorFilter);

		boolean pasteAllowed = (AudioEngineApi.getCurrentProject().getClipboardTracks().size()>0);
		pasteAllowed = (AudioPlayer.isRecordingOnly() == false && pasteAllowed) ? allowPaste() : false;
		PorterDuffColorFilter pasteColorFilter = null;
		if (pasteAllowed == false)
			pasteColorFilter = (moColorFilter == null) ? new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY) : moColorFilter;
		pasteButton.setEnabled(pasteAllowed);
		pasteButton.setColorFilter(pasteColorFilter);
	}
	
	/**
	 * Scans every track; audio tracks walk their linked sample list and MIDI tracks their regions.
	 * It returns at the first selected item.
	 */
	public static boolean isClipSelected() {
		for (int index = 0; index < AudioEngineApi.getTracks().size(); index++) {
			AudioTrack  audioTrack;
			
			audioTrack = AudioEngineApi.castToAudioTrack(AudioEngineApi.getTracks().get(index), false);

			final MidiTrack midiTrack;
			midiTrack = AudioEngineApi.castToMidiTrack(AudioEngineApi.getTracks().get(index), false);

			if (audioTrack != null) {
				SamplePiece sample;

				for (sample = audioTrack.getFirstSample(); sample != null; sample = sample.getNext()) {
					if (sample.isSelected())
						return true;
				}
			} else if (midiTrack != null) {

				for (int rgn = 0; rgn < midiTrack.getNrOfMidiRegions(); rgn++) {
					if (midiTrack.getMidiRegion(rgn).isSelected())
						return true;
				}
			}
		}

		return false;
	}

	public void AddLoopMarkers(boolean doMagnetic) {
		// New markers are placed when either loop marker is unset (negative beats) or doMagnetic
		// is requested. Otherwise the existing markers are just made visible.
		if (AudioEngineApi.getCurrentProject().getMarkers().getLoopStartTimeBeats() < 0 || AudioEngineApi.getCurrentProject().getMarkers().getLoopStopTimeBeats() < 0 || doMagnetic) {
			// Search marker on left side of screen
			double doubleBeginTime = ((double) tlwxOffset + (double) getVisiblePartX() * 0.1) / zoomLevel;
			// Search marker on right side of screen
			double doubleEndTime = ((double) tlwxOffset + (double) getVisiblePartX() * 0.90) / zoomLevel;

			double loopStartTime = AudioEngineApi.getCurrentProject().snapToGridSeconds(doubleBeginTime, MiscGui.getRegionMagnetMarginFrames());
			AudioEngineApi.getCurrentProject().getMarkers().getLoopStartMarker().setTime((int) AudioEngineApi.secondsToFrames(loopStartTime), AudioEngineApi
					.secondsToBeats(loopStartTime));
			AudioEngineApi.getCurrentProject().getMarkers().getLoopStartMarker().setVisible(true);

			double loopEndTime = AudioEngineApi.getCurrentProject().snapToGridSeconds(doubleEndTime, MiscGui.getRegionMagnetMarginFrames());
			AudioEngineApi.getCurrentProject().getMarkers().getLoopEndMarker().setTime((int) AudioEngineApi.secondsToFrames(loopEndTime), AudioEngineApi.secondsToBeats(loopEndTime));
			AudioEngineApi.getCurrentProject().getMarkers().getLoopEndMarker().setVisible(true);
		} else
			AudioEngineApi.getCurrentProject().getMarkers().setLoopMarkersVisible(true);

		// Sync with the outside world
		if (GlobalSession.getInstance().getRemoteControlSetup() != null)
			GlobalSession.getInstance().getRemoteControlSetup().sendParmFeedback(TransportCommands.COMMAND_LOOP, 127);

		drawTimeCodeRastPort(true);
	}

	public void RemoveLoopMarkers() {
		AudioEngineApi.getCurrentProject().getMarkers().setLoopMarkersVisible(false);
		drawTimeCodeRastPort(true);

		// Sync with the outside world
		if (GlobalSession.getInstance().getRemoteControlSetup() != null)
			GlobalSession.getInstance().getRemoteControlSetup().sendParmFeedback(TransportCommands.COMMAND_LOOP, 0);
	}

	/**
	 * With both loop markers unset the loop is off, and with visible markers it is on. In any
	 * other case loopActive keeps its value.
	 */
	public void RethinkLoopButton() {
		// Is there a loop marker?
		if (AudioEngineApi.getCurrentProject().getMarkers().getLoopStartTimeBeats() < 0 && AudioEngineApi.getCurrentProject().getMarkers().getLoopStopTimeBeats() < 0)
			loopActive = false; // Then loop down
		else if (AudioEngineApi.getCurrentProject().getMarkers().areLoopMarkersVisible()) // Is looping enabled?
				loopActive = true; // Then loop up

		if (loopButton != null) {
			if (loopActive)
				loopButton.setImageResource(DrawableIds.loopOnIcon);
			else
				loopButton.setImageResource(DrawableIds.loopOffIcon);
		}

		drawTimeCodeRastPort(true);
	}

	public void DoLoop() {

		// The toggle is refused when playback cannot start, leaving the button and markers
		// unchanged.
		if (!AudioPlayer.canStartPlayback())
			return;

		loopActive = !loopActive;

		if (loopActive) {
			if (loopButton != null)
				loopButton.setImageResource(DrawableIds.loopOnIcon);
			AddLoopMarkers(false);
		} else {
			if (loopButton != null)
				loopButton.setImageResource(DrawableIds.loopOffIcon);
			RemoveLoopMarkers();
		}
	}

	/**
	 * Posts to the UI thread so callers on other threads don't touch views directly.
	 */
	static void doLoopFromThread() {
		AE5MobileActivity.m_activity.runOnUiThread(new OverviewClickRunnable());
	}
	
	public void AskToRenameTrack(final int trackID) {
		String oldTextName = AudioEngineApi.getTracks().get(trackID).getBus().getName();

		MiscGui.askForText(AE5MobileActivity.m_activity.getResources().getString(StringIds.renameTrackTitle), oldTextName, AE5MobileActivity.m_activity, oldTextName.length(),
				new TrackNameCallback(this, trackID), null);
	}
	
	/**
	 * Halves or doubles the zoom, staying above 1 px/s and below the sample rate in px/s. Any
	 * other direction value does nothing.
	 */
	final void zoomStep(int direction)
	{
		// Zoom out
		if (direction == -1 && zoomLevel>1.0)
		{
			ResizeTimeLine(true, zoomLevel/2.0, true);
		}
		// Zoom in
		else if (direction == 1 && zoomLevel < AudioEngineApi.getMainSampleRate()){
			ResizeTimeLine(true, zoomLevel*2.0, true);
		}
	}

	/**
	 * A failure is shown through MiscGui.ShowException and not thrown. The result is true when a
	 * time-line canvas is present.
	 */
	public boolean CreateTimeLineRastPort() {

		boolean bStatus = false;
		try {
			// Host time line canvas
			timeLineBitmap = Bitmap.createBitmap(getVisiblePartX(), bitmapHeight, Bitmap.Config.ARGB_8888);
			if (timeLineBitmap == null)
				throw new RuntimeException("Out of memory!");
			timeLineCanvas = new Canvas(timeLineBitmap);
			timeLinePaint = new Paint();

		} catch (Exception e) {
			MiscGui.ShowException("in CreateTimeLineRastPort", e, false);
		}

		bStatus = (timeLineCanvas != null);

		return bStatus;
	}

	/**
	 * visiblePartX must be positive here, because Bitmap.createBitmap throws for a zero width.
	 */
	public boolean CreateTimeCodeRastPort() {

		// Host time code canvas
		timeCodeBitmap = Bitmap.createBitmap(getVisiblePartX(), timeCodeHeight, Bitmap.Config.ARGB_8888);

		timeCodeCanvas = new Canvas(timeCodeBitmap);
		timeCodePaint = new Paint();

		boolean bStatus = (timeCodeCanvas != null);

		return bStatus;
	}

	/**
	 * With no tracks it always resizes. With tracks it resizes when the largest duration, cut to
	 * whole seconds, exceeds the virtual width at this zoom, or when virtualResize is set.
	 * Example: 12.9 s at 100 px/s gives 1200 px, so a virtual width of 1250 means no resize.
	 */
	public void CheckResizeTimeLine(boolean virtualResize) {
		if (AudioEngineApi.getTracks().size() > 0) {
			if (((int) ((int) AudioEngineApi.getLargestTrackDuration() * zoomLevel) > getVirtualTimeLineWidth()) || virtualResize) {
				// Resized below
			}
			else {
				if (virtualResize) {
					// Only redraw
					redrawTimeLine(true);
					AE5MobileActivity.m_activity.getStatusBarView().invalidate();
				}
				return;
			}
		}

		ResizeTimeLine(true, zoomLevel, false);
	}

	/**
	 * Marshals to the main thread when called from elsewhere, because resizing touches views.
	 */
	public void CheckResizeTimeLineMainThread(final boolean virtualResize) {
		if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
			AE5MobileActivity.m_activity.runOnUiThread(new CheckResizeTimeLineRunnable(this, virtualResize));
		} else
			CheckResizeTimeLine(virtualResize);
	}

	public void setShowSelectionRectangle(boolean state)
	{
		showSelectionRectangle = state;
	}
	
	public void setSelectionRectangle(int left, int top, int right, int bottom)
	{
		selectionRectangle.set(left, top, right, bottom);
	}
	
	/**
	 * Restores only the stroke width afterwards; style and colour stay changed on timeLinePaint.
	 */
	final void drawSelectionRectangle()
	{
		timeLinePaint.setStyle(Paint.Style.STROKE);
		float oldWidth = timeLinePaint.getStrokeWidth();
		timeLinePaint.setStrokeWidth(3);
		timeLinePaint.setColor(MiscGui.penColors[12]);
		timeLineCanvas.drawRoundRect(selectionRectangle, GfxView.DipToPix(2.0f), GfxView.DipToPix(2.0f), timeLinePaint);
		timeLinePaint.setStrokeWidth(oldWidth);
	}
	
	/**
	 * A negative x skips that edge, matching the -1 that computeSelectionPixels writes.
	 */
	final void drawEdgeLines(int top, int bottom, int leftEdgeX, int rightEdgeX) {
		timeLinePaint.setColor(MiscGui.penColors[12]);
		if (leftEdgeX>=0)
			timeLineCanvas.drawLine(leftEdgeX, top, leftEdgeX, bottom, timeLinePaint);
		
		if (rightEdgeX>=0)
			timeLineCanvas.drawLine(rightEdgeX, top, rightEdgeX, bottom, timeLinePaint);
	}

	/**
	 * trackPixels must hold two entries and receives view x values, or -1 where nothing is
	 * visible. A single position is truncated, while a range is rounded and clamped to
	 * 0..visiblePartX-1. Example: zoom 10, offset 100, width 800, begin 5 s, end 100 s gives 50
	 * and 1000, then [0, 799].
	 */
	final void computeSelectionPixels(int []trackPixels)
	{
		if (getBeginTime() < 0)
		{
			trackPixels[0] = -1;
			trackPixels[1] = -1;
		}
		// No end marker?
		else if (getEndTime()<0)
		{
			trackPixels[0] = (int)(zoomLevel * getBeginTime());
			trackPixels[1] = (int)(-1);
			
			if (isPixelVisible(trackPixels[0]))
			{
				// translate to view coordinates
				trackPixels[0] = (trackPixels[0] >= tlwxOffset)?trackPixels[0] - tlwxOffset:0;
				}
			else
				trackPixels[0] = -1;
		}
		else
		{
			trackPixels[0] = (int)(zoomLevel * getBeginTime()+ 0.5);
			trackPixels[1] = (int)(zoomLevel * getEndTime()+ 0.5);

			if (rangeVisible(trackPixels[0],trackPixels[1]))
			{
				// translate to view coordinates
				trackPixels[0] = (trackPixels[0] >= tlwxOffset)?trackPixels[0] - tlwxOffset:0;
				trackPixels[1] = (trackPixels[1] < tlwxOffset + getVisiblePartX())?trackPixels[1] - tlwxOffset:getVisiblePartX()-1; 
			}
			else
			{
				trackPixels[0] = -1;
				trackPixels[1] = -1;				
			}
		}
	}
	
	/**
	 * Half the pick range in pixels, shared by all displays. It is replaced by
	 * updateHalfRangePixelsFromPrefs when the preference parses.
	 */
	static int halfPickRangePixels = 30;	
	
	/** Starts playback, as the status bar's play button does */
	final void DoPlay() {
		AE5MobileActivity.m_activity.getStatusBarView().onPlayPressed();
	}

	/**
	 * scrollIntoView calls this with true after changing tlwxOffset, and CheckResizeTimeLine calls
	 * it too.
	 */
	abstract void redrawTimeLine(boolean onlyRepaintTimeCode);

	/**
	 * Called with (true, zoom, false) by CheckResizeTimeLine, with (false, zoom, false) when
	 * playback outgrows the timeline, and with (true, new zoom, true) by zoomStep.
	 */
	abstract void ResizeTimeLine(boolean resizeContent, double newZoomLevel, boolean virtualResize);
	
	public int getPrevMoveX() {
		return prevMoveX;
	}

	public void setPrevMoveX(int prevMoveX) {
		this.prevMoveX = prevMoveX;
	}

	public void setVisiblePartX(int visiblePartX) {
		this.visiblePartX = visiblePartX;
	}

	public int getVisiblePartY() {
		return visiblePartY;
	}

	public void setVisiblePartY(int value) {
		visiblePartY = value;
	}

	public int getLeftTimeLineOffset() {
		return leftTimeLineOffset;
	}

	public void setLeftTimeLineOffset(int leftTimeLineOffset) {
		this.leftTimeLineOffset = leftTimeLineOffset;
	}

	public int getHalfPickRangePixels() {
		return IDisplay.halfPickRangePixels;
	}

	public double getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(double beginTime) {
		this.beginTime = beginTime;
	}

	public double getEndTime() {
		return endTime;
	}

	public void setEndTime(double endTime) {
		this.endTime = endTime;
	}

	public void setVirtualTimeLineWidth(int virtualTimeLineWidth) {
		this.virtualTimeLineWidth = virtualTimeLineWidth;
	}
}
