/*
 * A rotary knob control bound to one parameter of an insert plugin, which it fetches fresh on each
 * use from group, index, alternate flag and parameter id. The constructor picks a bitmap strip of
 * square frames by image type and phone flag, and sizes the knob from it. onDraw maps the value
 * through the power curve to a frame and writes the value label below it. Touch handling runs in
 * order: onTouchMove starts and sets isDragging, onTouchUp applies changes only while isDragging,
 * and onLongPress clears the override and drag state. invalidateBounds redraws the scaled area,
 * and clearState opens the manual-entry menu.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.util.Log;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.Parm;

/**
 * The Rotary Pot class
 *
 */
public final class RotaryPot extends InterpolatedAnimation implements Pane {
	/**
	 * The frame cut from the strip: left is 0 and right is the strip width, while top and bottom
	 * are set per frame in onDraw.
	 */
	private Rect sourceRect;
	private Rect destRect;
	/**
	 * Number of frames in the strip: 33 by default and 65 for the Ferox types.
	 */
	private int stepCount;
	int index;
	int group;
	boolean usesAlternate;
	/**
	 * Set by onTouchMove and cleared by onLongPress; onTouchUp does nothing while it is false.
	 */
	private boolean isDragging;
	/**
	 * Touch point and parameter value at the start of a drag, or -1 when no drag is active; drag
	 * modes measure movement from here.
	 */
	private int dragX;
	private int dragY;
	private double dragStartValue;
	/**
	 * Side length of the square knob in pixels; it stays 80 if the image type matches none of the
	 * branches.
	 */
	private int size;
	private int width;
	private int height;
	/**
	 * Zoom factor applied around offset when the redraw area is worked out.
	 */
	private double scale2;
	private int originX;
	private int originY;
	private int density;
	private Task listener;
	private PotImageType imageType;
	private boolean isPhone;
	/**
	 * Parameter range, read once in the constructor, so later range changes are not seen.
	 */
	private double minValue;
	private double maxValue;

	/**
	 * The power
	 */
	private double power;

	/**
	 * Unscaled knob rectangle, used to skip drawing when the dirty area misses it.
	 */
	private Rect hitRect;

	int paramId;

	/**
	 * Pivot point for scaling by scale2 in toScreenPoint.
	 */
	private Point offset;
	private int mode;

	/**
	 * Constructor
	 * @param x the x-coordinate
	 * @param y the y-coordinate
	 * @param powerValue the power value
	 * @param offsetValue the offset value
	 * @param modeValue 1 = value follows the touch angle, 2 = vertical drag, otherwise horizontal drag
	 * @param imageTypeValue the image type
	 */
	RotaryPot(int x, int y, int group, boolean usesAlternate, int index, int paramId, double scale, double powerValue, Point offsetValue, int modeValue, PotImageType imageTypeValue) {
		super(new Rect());

		sourceRect = new Rect();
		destRect = new Rect();
		// Defaults that stay in place for any image type not matched below; index, group and the
		// alternate flag are overwritten a few lines later.
		stepCount = 33;
		this.index = -1;
		this.group = -1;
		this.usesAlternate = false;
		isDragging = false;
		dragX = -1;
		dragY = -1;
		size = 80;
		scale2 = 1.0;
		density = 1;
		listener = null;
		originX = x;
		originY = y;
		power = powerValue;
		offset = offsetValue;
		mode = modeValue;
		imageType = imageTypeValue;
		this.index = index;
		this.group = group;
		this.usesAlternate = usesAlternate;
		scale2 = scale;
		// Frames are stacked vertically, so each one starts at x 0.
		sourceRect.left = 0;
		isPhone = MiscGui.isPhone();

		if (imageType == PotImageType.ROTATION_NORMAL) {
			// Integer division: a 480 dpi bitmap gives 3, 240 dpi gives 1. The bitmap width
			// scaled by 160 over its dpi is taken as dp, so a 240 px strip at 480 dpi becomes 80 dp.
			density = Session.getInstance().getRotationNormalPotBitmap().getDensity() / 160;
			// Frames are square, so the strip width is also the height of each frame.
			sourceRect.right = Session.getInstance().getRotationNormalPotBitmap().getWidth();
			size = GfxView.DipToPix(sourceRect.right * 160F / Session.getInstance().getRotationNormalPotBitmap().getDensity());
		} else if (imageType == PotImageType.ROTATION_SMALL) {
			density = Session.getInstance().getRotationSmallPotBitmap().getDensity() / 160;
			sourceRect.right = Session.getInstance().getRotationSmallPotBitmap().getWidth();
			size = GfxView.DipToPix(sourceRect.right * 160F / Session.getInstance().getRotationSmallPotBitmap().getDensity());
		} else if (imageType == PotImageType.ROTATION_BIG) {
			density = Session.getInstance().getRotationBigPotBitmap().getDensity() / 160;
			sourceRect.right = Session.getInstance().getRotationBigPotBitmap().getWidth();
			size = GfxView.DipToPix(sourceRect.right * 160F / Session.getInstance().getRotationBigPotBitmap().getDensity());
		} else if (imageType == PotImageType.FEROX_NORMAL) {
			if (!isPhone) {
				density = Session.getInstance().getFeroxNormalPotBitmap().getDensity() / 160;
				sourceRect.right = Session.getInstance().getFeroxNormalPotBitmap().getWidth();
			} else {
				density = Session.getInstance().getFeroxNormalPhonePotBitmap().getDensity() / 160;
				sourceRect.right = Session.getInstance().getFeroxNormalPhonePotBitmap().getWidth();
			}
			// Same sizing as the rotation types, using whichever Ferox bitmap matches the phone
			// flag.
			size = GfxView.DipToPix(sourceRect.right * 160F / (!isPhone ? Session.getInstance().getFeroxNormalPotBitmap() : Session.getInstance().getFeroxNormalPhonePotBitmap()).getDensity());
			stepCount = 65;
		} else if (imageType == PotImageType.FEROX_LARGE) {
			if (!isPhone) {
				density = Session.getInstance().getFeroxLargePotBitmap().getDensity() / 160;
				sourceRect.right = Session.getInstance().getFeroxLargePotBitmap().getWidth();
			} else {
				density = Session.getInstance().getFeroxLargePhonePotBitmap().getDensity() / 160;
				sourceRect.right = Session.getInstance().getFeroxLargePhonePotBitmap().getWidth();
			}
			size = GfxView.DipToPix(sourceRect.right * 160F / (!isPhone ? Session.getInstance().getFeroxLargePotBitmap() : Session.getInstance().getFeroxLargePhonePotBitmap()).getDensity());
			stepCount = 65;
		}
		width = size;
		height = width;
		// Hit and destination rectangles share the unscaled origin and the square size.
		hitRect = new Rect(x, y, x + width, y + height);
		this.paramId = paramId;
		destRect.left = originX;
		destRect.right = destRect.left + width;
		destRect.top = originY;
		destRect.bottom = destRect.top + height;

		// The plugin and parameter must be reachable at construction, because the range is cached
		// here.
		minValue = getParameter().getMinimum();
		maxValue = getParameter().getMaximum();
	}

	/**
	 * Release the index 
	 */
	@Override
	public final void release() {
		index = -1;
	}

	/**
	 * Set the listener
	 * @param listenerValue the listener (or observer)
	 */
	public final void setListener(Task listenerValue) {
		listener = listenerValue;
	}

	/**
	 * Looked up on every call rather than stored, so the result follows the current group, index
	 * and paramId.
	 */
	private Parm getParameter() {
		return Misc.getInsertPlugin(group, index, usesAlternate).getParms().get(paramId);
	}

	/**
	 * Check whether a point lies on the pot
	 * @param x the x-coordinate
	 * @param y the y-coordinate
	 * @return true if the point lies within the pot
	 */
	@Override
	public final boolean onTouchDown(int x, int y) {
		// Bounds are inclusive, so touches on the right or bottom edge count, in unscaled
		// coordinates.
		if (x >= originX && x <= originX + width && y >= originY && y <= originY + height)
			return true;
		else
			return false;
	}

	/**
	 * Draw the rotating pot
	 * @param canvas the canvas object on which we draw
	 * @param atomic_painter the painter object
	 * @param dirty_area the area that needs to be drawn
	 */
	@Override
	public final void onDraw(Canvas canvas, Paint atomic_painter, Rect dirty_area) {
		// Draws only when the dirty area overlaps the knob.
		if (!dirty_area.contains(hitRect))
			if (!Rect.intersects(dirty_area, hitRect)) {
				return;
			}
		if (getParameter() != null) {
			double value = getParameter().getValue();
			double percentage = 0.0D;
			// Undoes the power curve so frames follow the knob position: range 0..1, power 2 and
			// value 0.25 give 0.5, which is frame 16 of 33.
			if (power == 1.0D)
				percentage = value - minValue;
			else
				percentage = Math.pow((value - minValue) / (maxValue - minValue), 1.0D / power) * (maxValue - minValue);
			percentage /= maxValue - minValue;

			// Truncates, so only a value at max reaches the last frame, stepCount - 1; a value
			// above max gives stepCount or more and is logged and skipped.
			int imageIndex = (int)((double)(stepCount - 1) * percentage);
			if (imageIndex >= stepCount) {
				Log.e("eXtream", (new StringBuilder()).append("ERROR: image nr beyond steps! ").append(imageIndex).append(", m_steps = ").append(stepCount).append(", part = ").append(percentage).toString());
				return;
			}
			int flags = atomic_painter.getFlags();

			// With square frames of side w, frame n spans rows n*w to (n+1)*w.
			sourceRect.top = imageIndex * sourceRect.right;
			sourceRect.bottom = sourceRect.right * (imageIndex + 1);
			// A disabled knob is drawn through a multiply colour filter.
			if (!enabled)
				atomic_painter.setColorFilter(new PorterDuffColorFilter(-7829368, PorterDuff.Mode.MULTIPLY));

			// Bitmap filtering smooths the scaling from sourceRect to destRect; the caller's flags
			// are restored right after drawing.
			atomic_painter.setFlags(flags | Paint.FILTER_BITMAP_FLAG);

			if (imageType == PotImageType.ROTATION_NORMAL)
				canvas.drawBitmap(Session.getInstance().getRotationNormalPotBitmap(), sourceRect, destRect, atomic_painter);
			else if (imageType == PotImageType.ROTATION_SMALL)
				canvas.drawBitmap(Session.getInstance().getRotationSmallPotBitmap(), sourceRect, destRect, atomic_painter);
			else if (imageType == PotImageType.ROTATION_BIG)
				canvas.drawBitmap(Session.getInstance().getRotationBigPotBitmap(), sourceRect, destRect, atomic_painter);
			else if (imageType == PotImageType.FEROX_NORMAL) {
				if (!isPhone)
					canvas.drawBitmap(Session.getInstance().getFeroxNormalPotBitmap(), sourceRect, destRect, atomic_painter);
				else
					canvas.drawBitmap(Session.getInstance().getFeroxNormalPhonePotBitmap(), sourceRect, destRect, atomic_painter);
			} else if (imageType == PotImageType.FEROX_LARGE)
				if (!isPhone)
					canvas.drawBitmap(Session.getInstance().getFeroxLargePotBitmap(), sourceRect, destRect, atomic_painter);
				else
					canvas.drawBitmap(Session.getInstance().getFeroxLargePhonePotBitmap(), sourceRect, destRect, atomic_painter);
			// The paint is passed in from outside, so filter and flags are put back before the
			// label is drawn.
			atomic_painter.setFlags(flags);
			atomic_painter.setColorFilter(null);
			atomic_painter.setAntiAlias(true);

			if (!isPhone)
				atomic_painter.setTextSize(GfxView.DipToPix(12F));
			else
				atomic_painter.setTextSize(GfxView.DipToPix(8F));
			atomic_painter.setStyle(android.graphics.Paint.Style.FILL);
			if (imageType == PotImageType.FEROX_NORMAL || imageType == PotImageType.FEROX_LARGE)
				atomic_painter.setColor(MiscGui.penColors[44]);
			else
				atomic_painter.setColor(MiscGui.penColors[43]);

			// Label is the plugin's current value text followed by its unit name.
			String str = (new StringBuilder()).append(Misc.getInsertPlugin(group, index, usesAlternate).getCurrentValueLabel(paramId)).append(Misc.getInsertPlugin(group, index, usesAlternate).getUnitName(paramId)).toString();
			float textLength = atomic_painter.measureText(str);
			// Distance of the baseline above the knob's bottom, set by image type and phone flag;
			// the default is 4 dp.
			float bottomMargin = GfxView.DipToPix(4F);
			if (imageType == PotImageType.ROTATION_BIG)
				bottomMargin = GfxView.DipToPix(8F);
			else if (imageType == PotImageType.FEROX_NORMAL) {
				if (!isPhone)
					bottomMargin = GfxView.DipToPix(6F);
				else
					bottomMargin = GfxView.DipToPix(3F);
			} else if (imageType == PotImageType.FEROX_LARGE)
				if (!isPhone)
					bottomMargin = GfxView.DipToPix(13F);
				else
					bottomMargin = GfxView.DipToPix(7F);
			// Centred horizontally on the knob.
			canvas.drawText(str, (float)(originX) + ((float)(width) - textLength) / 2.0F, (float)(originY + height) - bottomMargin, atomic_painter);
			// Leaves the paint in stroke style with anti-aliasing off after drawing the label.
			atomic_painter.setStyle(android.graphics.Paint.Style.STROKE);
			atomic_painter.setAntiAlias(false);
		}
	}

	/**
	 * Handle touch down
	 * @param x the x-coordinate
	 * @param y the y-coordinate
	 */
	@Override
	public final boolean onTouchMove(int x, int y) {
		// A disabled knob refuses the gesture, so no drag state is set.
		if (!enabled)
			return false;
		// Stays on until onLongPress turns it off.
		getParameter().setManualOverride(true);
		// Angle mode jumps straight to the touched position: a fraction of 0.5 with power 2
		// becomes min + 0.25 of the range.
		if (mode == 1) {
			double value = percentFromAngle(x, y);
			if (power != 1.0D)
				value = Math.pow(value, power) * (maxValue - minValue) + minValue;
			else
				value = value * (maxValue - minValue) + minValue;
			// The second argument is true only while the transport records and automation is in
			// touch mode.
			getParameter().setValue(value,
					AudioEngineApi.getCurrentProject().getTransport().isRecording() && AudioEngineApi.getCurrentProject().getAutomation().getTouchMode());
			invalidateBounds();
		} else {
			// Drag modes only record the start point and value here; the value changes in
			// onTouchUp.
			dragX = x;
			dragY = y;
			dragStartValue = getParameter().getValue();
		}
		isDragging = true;
		if (listener != null)
			listener.execute();
		return true;
	}

	/**
	 * Handle dragging
	 * @param x the x-coordinate
	 * @param y the y-coordinate
	 */
	@Override
	public final boolean onTouchUp(int x, int y) {
		if (!enabled)
			return false;
		if (isDragging) {
			if (mode == 1) {
				double value = percentFromAngle(x, y);
				if (power != 1.0D)
					value = Math.pow(value, power) * (maxValue - minValue) + minValue;
				else
					value = value * (maxValue - minValue) + minValue;
				getParameter().setValue(value, AudioEngineApi.getCurrentProject().getTransport().isRecording() && AudioEngineApi.getCurrentProject().getAutomation().getTouchMode());
			} else {
				// Horizontal movement is positive to the right; in mode 2, vertical movement is
				// positive upward.
				int i = x - dragX;
				if (mode == 2)
					i = dragY - y;
				double currentValue = getParameter().getValue();
				// Each 3 dp of travel is one percent of the range, measured from the drag start
				// rather than the last update.
				double part = (double)i / (double)GfxView.DipToPix(3F);
				if (power == 1.0D)
					currentValue = dragStartValue + (part / 100D) * (maxValue - minValue);
				else {
					// With a power curve, the start value is moved to curve space, shifted and
					// clamped to 0..1, then mapped back. Worked example: range 0..1, power 2,
					// start 0.25 gives 0.5, plus 0.1 gives 0.6, then 0.36.
					double percentage = Math.pow((dragStartValue - minValue) / (maxValue - minValue), 1.0D / power);
					percentage += part / 100D;
					if (percentage < 0.0D)
						percentage = 0.0D;
					else if (percentage > 1.0D)
						percentage = 1.0D;
					currentValue = minValue + Math.pow(percentage, power) * (maxValue - minValue);
				}
				// The linear branch has no clamp of its own, so the range is enforced here.
				if (currentValue > maxValue)
					currentValue = maxValue;
				else if (currentValue < minValue)
					currentValue = minValue;
				getParameter().setValue(currentValue, AudioEngineApi.getCurrentProject().getTransport().isRecording() && AudioEngineApi.getCurrentProject().getAutomation().getTouchMode());
			}
			if (listener != null)
				listener.execute();
			invalidateBounds();
		}
		return true;
	}

	/**
	 * Calculate the percentage from the angle
	 * @param x the x-coordinate
	 * @param y the y-coordinate
	 * @return the value
	 */
	private double percentFromAngle(int x, int y) {
		// Turns a touch point into a 0..1 position on a 270-degree sweep. The sweep runs from
		// bottom-left (0) up over the top (0.5) to bottom-right (1).
		double result = 0;
		try {
			int midX = originX + width / 2;
			int midY = originY + height / 2;
			// Screen y grows downward, so a positive ydiff means below centre and gives a negative
			// angle below.
			int xdiff = x - midX;
			int ydiff = y - midY;
			double radAngle = 0;
			if (xdiff == 0)
				radAngle = 1.570796D;
			else
				radAngle = Math.atan(
						(double)Math.abs(ydiff) / (double)(Math.abs(xdiff))
						);
			// Moves the first-quadrant angle into the correct quadrant, giving a range of about
			// -pi to pi.
			if (xdiff < 0 && ydiff <= 0)
				radAngle = 3.1415926 -  radAngle;
			else if (xdiff < 0 && ydiff > 0)
				radAngle = radAngle - 3.1415926;
			else if (xdiff >= 0 && ydiff > 0)
				radAngle = -radAngle;
			// The 90-degree gap at the bottom snaps to the nearer end: straight down, at -pi/2,
			// snaps to -2.356 and gives 0.
			if (radAngle > -2.356 && radAngle < -0.785398D)
				if (radAngle < -1.57)
					radAngle = -2.356;
				else
					radAngle = -0.785398D;
			// Upper-left to left: the angle pi (a touch directly left of centre) gives about 16.7,
			// and pi/2 (straight up) would give 50.
			if (radAngle > 1.570796D) {
				result = 3.927186-  radAngle;
				result /= 2.356389D;
				result *= 50D;
			} else if (radAngle < -2.355) {
				result = -(radAngle + 2.356);
				result /= 2.356389D;
				result *= 50D;
			} else {
				// Right half: straight up, at pi/2, gives 50, and -0.785 gives 100.
				result = 1.570796D- radAngle;
				result /= 2.356194D;
				result *= 50D;
				result += 50D;
			}
			if (result < 0.0D)
				result = 0.0D;
			else if (result > 100D)
				result = 100D;
		}
		catch(Exception ex) {
			Log.e("eXtream", (new StringBuilder()).append("Exception in getPercentageFromRotatingPot ").append(ex.getMessage()).toString());
		}
		// After an exception, whatever result held at that point is returned as a fraction.
		return result / 100D;
	}

	/**
	 * End the drag
	 * @param x the x-coordinate
	 * @param y the y-coordinate
	 */
	@Override
	public final boolean onLongPress(int x, int y) {
		// Ends the gesture: the override is lifted and the last recorded automation entry is
		// marked as up.
		getParameter().setManualOverride(false);
		getParameter().setLastRecordingEntryToUp();

		isDragging = false;
		dragX = -1;
		dragY = -1;
		return true;
	}

	/**
	 * Get a point on the screen
	 * @param x x-coordinate
	 * @param y y-coordinate
	 * @return the point
	 */
	private Point toScreenPoint(int x, int y) {
		// Scales around offset. Example: offset x 100, scale 2 and x 150 give (50 * 2) + 100 =
		// 200.
		Point p = new Point();
		p.x = (int)((double)(x - offset.x) * scale2 + (double)(offset.x));
		p.y = (int)((double)(y - offset.y) * scale2 + (double)(offset.y));

		return p;
	}

	/**
	 * Invalidate the bounds
	 */
	public final void invalidateBounds() {
		Point topLeft = toScreenPoint(originX, originY);
		// The width and height are scaled too, so the invalidated area matches the zoomed knob.
		Rect area = new Rect(topLeft.x, topLeft.y, (int)((double)(topLeft.x) + (double)(width) * scale2), (int)((double)(topLeft.y) + (double)(height) * scale2));
		AE5MobileActivity.m_activity.gfxView.invalidate(area);
	}

	/**
	 * Show the menu for entering the value by hand
	 */
	@Override
	public final void clearState() {
		// A one-item menu; RotaryPotMenuListener acts on item 0 and opens the value entry.
		CharSequence charsequence[] = new CharSequence[1];
		charsequence[0] = AE5MobileActivity.m_activity.getResources().getString(StringIds.enterValue);
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(AE5MobileActivity.m_activity);
		builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.parameterMenuTitle));
		builder.setItems(charsequence, new RotaryPotMenuListener(this));
		builder.create().show();
	}
}
