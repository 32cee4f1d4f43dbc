/*
 * Draws and handles one mixer row holding a track's mute and solo buttons, using bitmaps from
 * Session. The constructor fixes the horizontal layout from the bitmap sizes, and setPage sets the
 * row's top; touch handling and painting both use that layout. A touch left of soloOffset toggles
 * the mute parameter, and any other touch in the row toggles solo through the project. Painting
 * picks the on or off bitmaps from the parameter values and outlines the mute button in yellow
 * when the track's mute-by-solo value is positive.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.MidiBus;

public final class MuteSoloTrackView extends MixerChannelBase
{
	private int left;
	private int width;
	private int top;
	private int soloOffset;
	private int muteOffset;
	private int buttonHeight;
	private int buttonWidth;
	private int rowHeight;
	private Rect bounds = new Rect(0, 0, 0, 0);

	MuteSoloTrackView(int width, int left)
	{
		this.width = width;
		this.left = left;

		// The combined mute/solo bitmap is centred in the width, and the solo button sits flush
		// with its right edge. Example: width 100, pair 80 and solo 36 give muteOffset 10 and
		// soloOffset 54.
		muteOffset = (this.width - Session.getInstance().getMuteSoloBitmap().getWidth()) / 2;
		buttonWidth = Session.getInstance().getMuteOffBitmap().getWidth();
		soloOffset = muteOffset
				+ Session.getInstance().getMuteSoloBitmap().getWidth() - Session.getInstance().getSoloOffBitmap().getWidth();
		buttonHeight = Session.getInstance().getMuteOffBitmap().getHeight();
		// The row adds 6 pixels below the buttons.
		rowHeight = buttonHeight + 6;
		bounds.left = this.left;
		// The right edge is inclusive, hence the -1; top and bottom are set only in setPage.
		bounds.right = this.left + this.width - 1;
	}

	@Override
	public Rect getBounds()
	{
		return bounds;
	}

	@Override
	public void setPageOffset(int pageOffset)
    {
	}
    
	@Override
	public void setPage(int pageIn)
	{
		// The value passed in is used directly as the row's top pixel, and the bounds follow it.
		top = pageIn;
		bounds.top = top;
		bounds.bottom = bounds.top + rowHeight - 1;
	}

	/**
	 * Returns the row height in pixels.
	 */
	@Override
	public int getPageCount()
	{
		return rowHeight;
	}

	@Override
	public int getPageSize()
	{
		// Returns the top value last set by setPage.
		return top;
	}

	@Override
	public boolean onTouchDown(int x, int y)
	{
		// Only the vertical span of the row is tested here; x decides only between the mute and
		// solo buttons.
		if (y >= top && y < (top + rowHeight))
		{
			// Get track input from track
			MidiBus trackInput = getTrackInput();

			// With no track input, the touch is still consumed by the return below, but nothing is
			// toggled.
			if (trackInput != null)
			{
				if (x < soloOffset) // Mute button
				{
					// Any positive value counts as on, and toggling writes exactly 1.0 or 0.0.
					boolean toggleMuteOn = !(trackInput.getMuteParm2().getValue() > 0.0);

					if (toggleMuteOn)
						trackInput.getMuteParm2().setValue(1.0, false);
					else
						trackInput.getMuteParm2().setValue(0.0, false);

					// Invalidate part of display
					Rect invalRect1 = new Rect(left, top, left + width,
							top + buttonHeight);
					// After a mute change, only this row's button strip is redrawn.
					AE5MobileActivity.m_activity.gfxView.invalidate(invalRect1);
				} else
				{
					boolean bSoloOn = (trackInput.getSoloParm().getValue()) > 0.0;
					bSoloOn = !bSoloOn;
					// Solo is set through the project with this track, and the whole view is
					// invalidated, unlike the mute branch.
					AudioEngineApi.getCurrentProject().setSoloRealTime(bSoloOn, trackInput);
					AE5MobileActivity.m_activity.gfxView.invalidate();

					Rect invalRect2 = new Rect(left, top, left + width,
							top + buttonHeight);
					AE5MobileActivity.m_activity.gfxView.invalidate(invalRect2);
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchDrag(int x, int y)
	{
		return false;
	}

	@Override
	public boolean onTouchUp(int x, int y)
	{
		// Touch-up always reports the event as handled.
		return true;
	}

	@Override
	public void paintChannel(Canvas canvas, Paint paint)
	{
		// Get track input from track
		MidiBus trackInput = getTrackInput();

		if (trackInput != null)
		{
			// Source rectangle
			Rect srcRect = new Rect(0, 0, Session.getInstance().getMuteOffBitmap().getWidth(), Session.getInstance().getMuteOffBitmap()
					.getHeight());

			// -------- Draw the mute button ----------

			Rect muteOnRect = new Rect(left + muteOffset, top, left
					+ muteOffset + buttonWidth, top + buttonHeight);

			// The same srcRect, sized from the mute-off bitmap, is used as the source for all four
			// button bitmaps.
			boolean isMute = (trackInput.getMuteParm2().getValue() > 0.0);

			if (isMute) // Mute button on?
				canvas.drawBitmap(Session.getInstance().getMuteOnBitmap(), srcRect,
						muteOnRect, paint);
			else
				canvas.drawBitmap(Session.getInstance().getMuteOffBitmap(), srcRect,
						muteOnRect, paint);

			// -------- Draw the solo button ----------

			Rect soloOffRect = new Rect(left + soloOffset, top, left
					+ soloOffset + buttonWidth, top + buttonHeight);

			boolean isSolo = (trackInput.getSoloParm().getValue() > 0.0);

			if (isSolo)
				canvas.drawBitmap(Session.getInstance().getSoloOnBitmap(), srcRect,
						soloOffRect, paint);
			else
				canvas.drawBitmap(Session.getInstance().getSoloOffBitmap(), srcRect,
						soloOffRect, paint);

			// When the mute-by-solo value is positive, a yellow rectangle is drawn over the mute
			// button's area, with its bottom raised by 1 dip.
			boolean meterMuteValue = (trackInput.getMuteBySoloParm().getValue() > 0.0);

			if (meterMuteValue)
			{
				// Draw channel mute border
				paint.setColor(Color.rgb(255, 255, 0));
				Rect r = new Rect(muteOnRect.left, muteOnRect.top,
						muteOnRect.right, muteOnRect.bottom
								- GfxView.DipToPix(1.0f));
				canvas.drawRect(new Rect(r.left, r.top, r.right, r.bottom),
						paint);
			}
		}
	}

	@Override
	public String getName()
	{
		return "Mute/Solo";
	}
}
