package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/*
 * Left pane of a track, with tap actions, edit panel and the like.
 */

public final class EditLeftPane extends TimeLineGadget
{
	private MultiSelectionPane multiSelection = null;

	public ComponentPager editController;

	/**
	 * The pager hosts a single multi-selection pane, placed below the icon row. setSource comes
	 * last so the pager is notified after the pane is added.
	 */
	public EditLeftPane(View _view, int _idx, int _channel, int _yMax)
	{
		super(_view, 1, 1, _idx, false, _channel, _yMax);

		editController = new ComponentPager(contentHeight, false, 0);

		multiSelection = new MultiSelectionPane(width - 2);

		editController.addComponent(multiSelection);

		multiSelection.setPage(TITLE_HEIGHT);

		setSource(false, _channel);
	}

	final MultiSelectionPane getMultiSelection()
	{
		return multiSelection;
	}

	// User is touching down, event has just begun
	@Override
	public final boolean handleTap(int x, int y)
	{
		// A frozen track ignores taps. Drags and releases are still forwarded.
		if (getTrack() != null && getTrack().isFrozen() == 1)
			return false;

		return editController.onTouchDown(x, y);
	}

	// A drag event is in progress
	@Override
	public final void handleDrag(int xDiff, int yDiff)
	{
		editController.onTouchMove(xDiff, yDiff);
	}

	// User has lifted finger, event has ended
	@Override
	public final void handleRelease(int x, int y)
	{
		editController.onTouchUp(x, y);
	}

	// Custom paint routine
	@Override
	protected final void draw(Canvas _canvas, Paint _rp, Rect _clip)
	{
		try
		{
			super.draw(_canvas, _rp, _clip);

			editController.draw(_canvas, _rp, _clip);

		}
		catch (Exception ex)
		{
			MiscGui.ShowException("in OnPaint of EditLeftPane", ex, true);
		}
	}

	// Recompute and redraw on source change.
	@Override
	public final void setSource(boolean _isSend, int _idx)
	{
		super.setSource(_isSend, _idx);

		editController.notifyLayoutChanged(_isSend, _idx);
	}

	// Falls back to the edit controller when the base class does not handle the request
	@Override
	public final boolean onRenameRequest(int _x, int _y)
	{
		// The rename request is consumed if the base class handles it or if y lies in the pager's
		// visible area.
		if (super.onRenameRequest(_x, _y))
		{
			return true;
		}
		else
			return editController.isYVisible(_y);
	}

	/**
	 * Sets panes to null, which should clear them up in the GC.
	 */
	@Override
	protected final void resetIndex()
	{
		// Touch and drag methods use editController without a null check, so this gadget must
		// receive no events after this call.
		super.resetIndex();
		editController = null;
		multiSelection = null;
	}
}
