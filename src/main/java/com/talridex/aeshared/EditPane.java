/*
 * Collapsible labelled row shown as a pane inside a channel. A tap on the row presses and toggles
 * an ExpandableRow, and isEditActive reports whether that row is open. setPage places the label
 * and the bounds, so it must run before touches are hit-tested. The height is fixed at
 * construction from the row height plus a small margin.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/*
 * Generic per-channel dummy pane
 */

public final class EditPane extends MixerChannelBase
{

	private Rect bounds = new Rect(0, 0, 0, 0);

	/**
	 * top is the label's top after the margin added in setPage; height covers the label row plus 5
	 * dip.
	 */
	private int height, top, width;
	private ExpandableRow label;

	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	EditPane(int _width, String _shortname, String _longname)
	{
		width = _width;
		bounds.left = 0;
		bounds.right = width - 1;

		label = new ExpandableRow(width, GfxView.DipToPix(3), _shortname, _longname);
		height = label.getRowHeight() + GfxView.DipToPix(5);
	}

	@Override
	public final Rect getBounds()
	{
		return bounds;
	}

	@Override
	public final int getPageCount()
	{
		// Returns the pane's pixel height in place of a page count.
		return height;
	}

	@Override
	public final int getPageSize()
	{
		return top;
	}

	// User is touching down, event has just begun
	@Override
	public final boolean onTouchDown(int x, int y)
	{
		// Presses are hit-tested only on the label's row span, inclusive at both ends, and only
		// while the label is enabled; the whole pane area is then invalidated so the pressed state
		// repaints.
		if ((y >= label.getTop()) && (y <= (label.getTop() + label.getRowHeight())) && label.isEnabled())
		{
			label.handlePress(y);
			AE5MobileActivity.m_activity.gfxView.invalidate(new Rect(0, top, width - 1, height + top));
			return true;
		}
		else
			return false;
	}

	// A drag event is in progress
	@Override
	public final boolean onTouchDrag(int x, int y)
	{
		return false;
	}

	// User has lifted finger, event has ended
	@Override
	public final boolean onTouchUp(int x, int y)
	{
		// Toggles on every release, whether or not the press landed on the label, and reports the
		// event as unhandled.
		label.toggle();
		return false;
	}

	@Override
	public final void setPage(int _top)
	{
		top = _top;
		// Shifts the label down by a 10 dip margin, e.g. a page top of 100 with 10 dip at 20 px
		// puts the label at 120.
		top += GfxView.DipToPix(10);

		label.setTop(top);

		bounds.top = top;
		bounds.bottom = bounds.top + height - 1;
	}

	@Override
	public final void setPageOffset(int _offsetY)
	{
	}


	@Override
	public final void setTarget(boolean _isSend, int _idx)
	{
		super.setTarget(_isSend, _idx);
	}

	@Override
	public final String getName()
	{
		return "Edit";
	}

	// Repaint dummy channel
	@Override
	public final void paintChannel(Canvas _canvas, Paint _paint)
	{
		label.draw(_canvas, _paint);
	}

	public final boolean isEditActive()
	{
		return label.isOpen();
	}
}
