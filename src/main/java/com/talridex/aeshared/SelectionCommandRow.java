package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Mixer row with two side-by-side buttons that act on the MIDI edit display's selection. Both
 * buttons start disabled, so the row ignores touches until setPanelsVisible(true).
 */
public final class SelectionCommandRow extends MixerChannelBase
{				
    private int width; // mixer widget width in pixels
    private int scrollY;
    private int rowHeight; // row height in pixels
    private ChoiceButton runCommandButton;
    private ChoiceButton updateSelectionButton;
    private Rect bounds = new Rect(0,0,0,0);
    
    SelectionCommandRow(int widthIn, int barHeight)
    {
        width = widthIn;
    	
    	// set bounds
        bounds.left = 0;
        bounds.right = width - 1;
        
        // dw is half the width left after a 9 dip gap. For example, width 300 with DipToPix(9) =
        // 27 gives dw = 136.
        final int dw = (width - GfxView.DipToPix(9)) / 2;
        
        runCommandButton = new ChoiceButton(width, dw, barHeight, 2 + GfxView.DipToPix(3), GfxView.DipToPix(3));
        runCommandButton.setText(AE5MobileActivity.m_activity.getString(Strings.run_selection_command));
        
        updateSelectionButton = new ChoiceButton(width, dw - 1, barHeight, dw + GfxView.DipToPix(3) + GfxView.DipToPix(3), GfxView.DipToPix(3));
        updateSelectionButton.setText(AE5MobileActivity.m_activity.getString(Strings.update_selection));
		// The row is the button height plus 10 dip; setPage puts the buttons 5 dip below the row
		// top, leaving 5 dip underneath.
		rowHeight = runCommandButton.getTotalHeight() + GfxView.DipToPix(10);
		setPanelsVisible(false);
   }
 
    public final void setPanelsVisible(boolean visible)
    {
    	runCommandButton.setEnabled(visible);
    	updateSelectionButton.setEnabled(visible);
    }
    
    /**
     * Get the rectangle covered by this channel
     */
	@Override
	public final Rect getBounds()
	{
		return bounds;
	}

	/**
	 * Get the channel's name
	 */
	@Override
	public final String getName()
	{
		return "MIDI Channel";
	}

	/**
	 * @return Row height in pixels
	 */
	@Override
	public final int getPageCount()
	{
		return rowHeight;
	}

	/**
	 * @return Current vertical offset of this row
	 */
	@Override
	public final int getPageSize()
	{
		return scrollY;
	}

	/**
	 * Intentionally empty; the row is positioned only through setPage.
	 */
	@Override
	public final void setPageOffset(int offset)
	{
	}

	@Override
	public final void setTarget(boolean isAux, int auxOrTrackIndex)
	{
		super.setTarget(isAux, auxOrTrackIndex);
	}

	/**
	 * Redraw our channel
	 * @param canvas Canvas to draw on
	 * @param paint Paint object to use when drawing
	 */
	@Override
	public final void paintChannel(Canvas canvas, Paint paint)
	{
		runCommandButton.draw(canvas, paint);
		updateSelectionButton.draw(canvas, paint);
	}

	/**
	 * Handle a touch down; the left half triggers the run command button, the right half the
	 * update selection button
	 * @param x starting x position
	 * @param y starting y position
	 * @return true if the event was handled by this row
	 */
	@Override
	public final boolean onTouchDown(int x, int y)
	{
		// Only the run command button's span and enabled state are tested. This also covers the
		// update selection button because setPage gives both the same top. Both ends are inclusive.
		if (y >= runCommandButton.getTop() && y <= runCommandButton.getTop() + runCommandButton.getTotalHeight() && runCommandButton.isEnabled())
		{
			// An x exactly at width / 2 goes to the run command button.
			if (x <= width / 2)
			{
				runCommandButton.pressAt(y);
				
				AE5MobileActivity.m_activity.gfxView.getMIDIEditDisplay().runSelectionCommand();
			}
			else
			{				
				updateSelectionButton.pressAt(y);
				
				AE5MobileActivity.m_activity.gfxView.getMIDIEditDisplay().updateSelection();
			}
			
			// Repaint only this row, from scrollY down rowHeight pixels.
			AE5MobileActivity.m_activity.gfxView.invalidate(new Rect(0, scrollY, width - 1, scrollY + rowHeight));
			return true;
		}
		
		return false;
	}

	/**
	 * @param x current X
	 * @param y current Y
	 * @return Always false
	 */
	@Override
	public final boolean onTouchDrag(int x, int y)
	{
		return false;
	}

	/**
	 * Releases both buttons.
	 * @param x final X
	 * @param y final Y
	 * @return Always false
	 */
	@Override
	public final boolean onTouchUp(int x, int y)
	{
		runCommandButton.clearPressed();
		updateSelectionButton.clearPressed();
		return false;
	}

	/**
	 * @param page Absolute Y offset
	 */
	@Override
	public final void setPage(int page)
	{
		// The constructor leaves bounds.top and bounds.bottom at 0, so hit testing and getBounds
		// depend on this being called.
		scrollY = page;
		runCommandButton.setTop(scrollY + GfxView.DipToPix(5));
		updateSelectionButton.setTop(scrollY + GfxView.DipToPix(5));
        bounds.top = scrollY;
        // bottom is inclusive, so the row covers exactly rowHeight pixels.
        bounds.bottom = bounds.top + rowHeight - 1;
	}
}
