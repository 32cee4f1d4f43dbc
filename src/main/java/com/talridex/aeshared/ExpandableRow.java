/*
 * Lays out, draws and hit-tests one row of a vertical list. The row's height follows the button
 * bitmap's aspect ratio, scaled to the row width minus padding. Callers must call setTop before
 * drawing or testing presses, since the hit band is derived there. A press inside the band arms
 * the row, and toggle then flips its open state and invalidates the graphics view.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;

/**
 * A single tappable row drawn as a bitmap scaled to the row width, with a centred label. The
 * pressed or open state uses buttonPressed instead of buttonNormal, and the label switches to the
 * expanded text while open.
 */
public final class ExpandableRow {

	private int top;
	private int height;
	private int padding;
	private int rowHeight;
	private String label;
	private String expandedLabel;
	@SuppressWarnings("unused")
	private int contentWidth, width;
	private int hitTop, hitBottom;

	ExpandableRow(int width, int padding, String collapsedLabel, String expandedLabel) {
		this.width = width;
		this.padding = padding;

		// Padding is taken off both sides; for example, width 300 and padding 10 give a content
		// width of 280.
		contentWidth = this.width - padding * 2;
		
		// The bitmap height is scaled by the same factor as its width: a 140x40 bitmap at content
		// width 280 gives factor 2.0 and height 80.
		double factor = (double) contentWidth / (double) Session.getInstance().buttonNormal.getWidth();
		height = (int)(factor * Session.getInstance().buttonNormal.getHeight());
		
		// Row height adds the padding once, above the button, which matches the hitTop offset set
		// in setTop.
		rowHeight = height + this.padding;
		bounds.left = 0;
		bounds.right = width - 1;
		label = collapsedLabel;
		this.expandedLabel = expandedLabel;
	}

	public final int getRowHeight() {
		return rowHeight;
	}
	
	public final int getTop() {
		return top;
	}
	
	public final boolean isOpen() {
		return open;
	}
	
	public final void close() {
		open = false;
	}

	public final void draw(Canvas canvas, Paint paint) {

		paint.setAntiAlias(true);
		paint.setARGB(255, 183, 148, 88);
		paint.setStyle(Paint.Style.FILL);

		// Disabled rows are tinted by multiplying with gray. The filter is cleared at the end of
		// draw so the shared Paint does not carry it into later drawing.
		if (!enabled) {
			ColorFilter filter = new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
			paint.setColorFilter(filter);
		}

		Rect src = new Rect(0, 0, Session.getInstance().buttonNormal.getWidth(),
                Session.getInstance().buttonNormal.getHeight());

		// Text size is 30% of the button height, and the baseline sits 60% of the height below
		// hitTop.
		paint.setTextSize((int)(0.3*height));
		Rect dst = new Rect(padding, hitTop, contentWidth + padding, hitBottom);

		canvas.drawBitmap(pressed || open ? Session.getInstance().buttonPressed : Session.getInstance().buttonNormal, src, dst, paint);

		final String text = open ? expandedLabel : label;

		paint.setAntiAlias(true);
		paint.setColor(MiscGui.penColors[2]);
		// breakText counts how many characters fit in the content width less 14 pixels, so a long
		// label is cut short instead of running past the bitmap.
		String temp = text.substring(0, paint.breakText(text, true, contentWidth - 14, null));
		canvas.drawText(temp, padding + (contentWidth - paint.measureText(temp)) / 2,
				hitTop + (int)(0.6*height), paint);
		paint.setAntiAlias(false);
		paint.setColorFilter(null);
		paint.setStyle(Paint.Style.STROKE);
	}

	private Rect bounds = new Rect(0, 0, 0, 0);
	private boolean pressed = false;

	public final boolean handlePress(int y) {
		// Both band edges are inclusive, and a disabled row never arms.
		if ((y >= hitTop) && (y <= hitBottom) && enabled) {
			pressed = true;
			return true;
		}

		return false;
	}

	private boolean open = false;

	/**
	 * Only a press armed by handlePress flips the open state. The view is invalidated either way,
	 * and the result is always false.
	 */
	public final boolean toggle() {
		if (pressed) {
			open = !open;
			pressed = false;
		}
        AE5MobileActivity.m_activity.gfxView.invalidate();

		return false;
	}

	public final void setTop(int top) {
		this.top = top;
		// For example, top 100, padding 10 and height 80 give a hit band from 110 to 190, a row
		// height of 90 and bounds from 100 to 189.
		hitTop = top + padding;
		hitBottom = hitTop + height;
		bounds.top = top;
		bounds.bottom = bounds.top + rowHeight - 1;
	}

	private boolean enabled = true;

	public final boolean isEnabled() {
		return enabled;
	}

}
