/*
 * Collapsible Multi-selection row that acts as an on/off switch. Pressing the row shows a
 * first-time hint, presses the ExpandableRow and repaints the pane, and the release toggles it.
 * isSelectionActive reports whether the row is open, and clearSelection closes it. setPage places
 * the row and the bounds, so it has to run before touches are tested, since the hit test uses the
 * label's top.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/*
 * Per-channel multi-selection toggle pane
 */

public final class MultiSelectionPane extends MixerChannelBase
{

	private Rect bounds = new Rect(0, 0, 0, 0);

	private int height, top, width;
	private ExpandableRow label;

	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	MultiSelectionPane(int _width)
	{
		width = _width;
		bounds.left = 0;
		bounds.right = width - 1;

		label = new ExpandableRow(width, GfxView.DipToPix(3), "Multi-selection", "Multi-selection");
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
		// Only presses on the enabled label row, inclusive at both ends, start a toggle.
		if ((y >= label.getTop()) && (y <= (label.getTop() + label.getRowHeight())) && label.isEnabled())
		{
			MiscGui.showFirstTimeText("MultiSelectionHint", StringIds.multiSelectionHint);
			label.handlePress(y);
			AE5MobileActivity.m_activity.gfxView.invalidate(new Rect(0, top, width - 1, height + top));
			return true;
		}
		else
			return false;
	}

	// User has lifted finger, event has ended
	@Override
	public final boolean onTouchUp(int x, int y)
	{
		// Toggles on every release, even one following a press outside the row, and claims the
		// event.
		label.toggle();
		return true;
	}

	@Override
	public final void setPage(int _top)
	{
		top = _top;
		// Adds a 10 dip margin above the label, and the bounds start at the shifted top.
		top += GfxView.DipToPix(10);

		label.setTop(top);

		bounds.top = top;
		bounds.bottom = bounds.top + height - 1;
	}

	@Override
	public final void setTarget(boolean _isSend, int _idx)
	{
		super.setTarget(_isSend, _idx);
	}

	public final boolean isSelectionActive()
	{
		return label.isOpen();
	}

	public final void clearSelection()
	{
		// Closing the label turns multi-selection off, because isSelectionActive reads the label's
		// open state.
		label.close();
	}

	@Override
	public final void setPageOffset(int _offsetY)
	{
	}

	// A drag event is in progress
	@Override
	public final boolean onTouchDrag(int x, int y)
	{
		return false;
	}

	@Override
	public final String getName()
	{
		return "Multi selection";
	}

	// Repaint dummy channel
	@Override
	public final void paintChannel(Canvas _canvas, Paint _paint)
	{
		label.draw(_canvas, _paint);
	}

}
