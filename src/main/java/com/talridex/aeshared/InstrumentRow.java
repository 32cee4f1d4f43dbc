package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * Single-row mixer strip: draws an instrument bitmap with the track's instrument name on it and
 * reacts to taps on that row.
 */
public final class InstrumentRow extends MixerChannelBase
{
	private final int rowCount = 1;
	private int selectedIndex = -1;
	private double scale = 1.0;

	private int left;
	private int top;
	private int width;
	private int innerWidth;
	private int innerHeight;
	private int totalHeight;
	private int rowHeight;
	private int contentX;

	private Rect bounds = new Rect(0,0,0,0);
	private Rect bitmapRect = new Rect();
	private Rect textRect = new Rect();

	/**
	 * w is the strip width and l its left x. The bitmap is scaled to w minus 6 pixels, keeping its
	 * aspect ratio, and each row gets 6 pixels of padding. Example: w 106 and a 50x20 bitmap give
	 * scale 2.0, innerHeight 40 and rowHeight 46.
	 */
	InstrumentRow(int w, int l) {
		width = w;
		left = l;
		innerWidth = width-6;
		scale = (double) innerWidth / Session.getInstance().getInstrumentRowBitmap().getWidth();
		innerHeight = (int) (Session.getInstance().getInstrumentRowBitmap().getHeight() * scale);
		rowHeight = innerHeight + 6;
		totalHeight = rowHeight * rowCount;
		// This uses the scaled image width. With w 106 the image starts at left + 3.
		contentX = left + (width - innerWidth) / 2;
		bounds.left = left;
		// The right edge is inclusive. Top and bottom stay 0 until setPage is called.
		bounds.right = left + w -1;
	}

	/**
	 * Get the bounds of the whole rectangle dealt with in this channel
	 * @return bounds
	 */
	@Override
	public Rect getBounds() {
		return bounds;
	}

	/**
	 * Get the size of this list
	 * @return size
	 */
	@Override
	public int getPageCount() {
		// This is the pixel height of all rows, not a row count.
		return totalHeight;
	}

	/**
	 * Set the top pixel to paint from
	 * @param pixel the top pixel
	 */
	@Override
	public void setPage(int pixel) {
		top = pixel;
		bounds.top = top;
		// The bottom is inclusive, so the bounds cover exactly totalHeight pixels from top.
		bounds.bottom = bounds.top + totalHeight - 1;
	}

	/**
	 * Get the top pixel this channel is painted from
	 * @return top pixel
	 */
	@Override
	public int getPageSize() {
		return top;
	}

	/**
	 * Offsets have no effect; the position only changes through setPage.
	 */
	@Override
	public void setPageOffset(int offset) {
		// ignore
	}

	@Override
	public void paintChannel(Canvas c, Paint p) {
		// The source rectangle is taken from instrumentRow and is used for instrumentRowPressed too.
		// Only the typeface is restored at the end; size, colour, style and anti-alias stay as set
		// here.
		bitmapRect.left = 0;
		bitmapRect.top = 0;
		bitmapRect.right = Session.getInstance().getInstrumentRowBitmap().getWidth();
		bitmapRect.bottom = Session.getInstance().getInstrumentRowBitmap().getHeight();

		int drawIndex;
		// Draw text next to instruments
		p.setTextSize(GfxView.DipToPix(10));
		p.setColor(MiscGui.penColors[2]);
		Typeface oldTF = p.getTypeface();
		p.setTypeface(GfxView.boldTypeface);

		for (int i = 0; i < rowCount; i++)
		{
			// Only row 0 can show the pressed bitmap. A selectedIndex of -1 means nothing is
			// pressed.
			if (selectedIndex == i && i>=0 && i<=0) {
				drawIndex = 37;
			} else {
				drawIndex = 36;
			}

			// Destination for row i: innerHeight tall, with rows rowHeight apart.
			textRect.set(contentX, top + (rowHeight * i), contentX + innerWidth, top + (rowHeight * i) + innerHeight);

			if (drawIndex == 37)
				c.drawBitmap(Session.getInstance().getInstrumentRowPressedBitmap(), bitmapRect, textRect, p);
			else
				c.drawBitmap(Session.getInstance().getInstrumentRowBitmap(), bitmapRect, textRect, p);

			p.setAntiAlias(true);

			String name = "---";
			// breakText fills this with the width of the kept text. It stays 0 for the "---"
			// placeholder.
			float [] widthArr = new float[1]; widthArr[0] = 0;

			// Without an audio track the placeholder is drawn. A track that does not cast to an SF
			// track, or has no bus, skips the row's text entirely.
			if (getAudioTrack() != null) {
				com.talridex.aenative.SFTrack track = com.talridex.aenative.AudioEngineApi.castToSfTrack(getAudioTrack());
				if (track != null && track.getSFBus()!=null) {

					String instrumentName ="";
					// A frozen track names its stored instrument. Otherwise the bus instrument's
					// name is used, or "" if the bus has none.
					if (track.isFrozen() == 1)
						instrumentName = track.getFrozenVirtualInstrumentName();
					else {
						if (track.getSFBus().getVirtualInstrumentPtr()!=null)
							instrumentName = track.getSFBus().getVirtualInstrumentPtr().getPresetName();
					}

					// The name is cut to what fits in 60 dip.
					name = instrumentName.substring(0, p.breakText(instrumentName, true, GfxView.DipToPix(61 - 1), widthArr));
				} else continue;
			}

			p.setStyle(Paint.Style.FILL);
			float x;
			int y;
			// Centres the text in a 60 dip box that starts 47 dip right of contentX. Example: at
			// density 1, a 40-pixel name starts at contentX + 57.
			x = contentX + (GfxView.DipToPix(48 - 1) + (GfxView.DipToPix(61 - 1) - widthArr[0]) / 2);
			y = top + (rowHeight * i);
			// The baseline sits at 65% of the image height.
			c.drawText(name, x, y + (int) (innerHeight * 0.65), p);
			p.setStyle(Paint.Style.STROKE);
			p.setAntiAlias(false);
		}			
		p.setTypeface(oldTF);
	}

	@Override
	public boolean onTouchDown(int x, int y) {
		// Touches in the padding below the image are not consumed and leave the selection as it
		// was.
		if ((y-top)%rowHeight>innerHeight) return false;
		// The view is invalidated before acting, so the pressed bitmap appears.
		selectedIndex = (y-top)/rowHeight;
		AE5MobileActivity.m_activity.gfxView.invalidate(bounds);
		if (selectedIndex>=0 && selectedIndex<=0) {			
			// The left 40 dip arm the track, except on drum pattern tracks or when there is no
			// audio track.
			if (x < GfxView.DipToPix(40) && getAudioTrack() != null && getAudioTrack().getType() != com.talridex.aenative.TrackType.SF_DRUM_PATTERN) // arm track
			{
				// While the virtual keyboard is shown, this touch switches mode instead of arming.
				if (AE5MobileActivity.m_activity.gfxView.isVirtualKeyboardBeingDisplayed()) {
					// un-arm
					AE5MobileActivity.m_activity.gfxView.nextMode();
				} else {

					ArmMixerComponent.armTrackWithDisplay(getSelectedTrack(), getAutomation(), null,trackIndex, true);
				}
			}  else {
				int planeIndex = selectedIndex;

				// The rest of the row toggles monitoring, and only when a track is selected.
				if (getSelectedTrack()!=null)
					// touched Monitor
					if (planeIndex == 0) 
						OutputBusItem.toggleMonitor(com.talridex.aenative.AudioEngineApi.castToSfTrack(getAudioTrack()), false);
			}
		}

		return true;
	}

	@Override
	public boolean onTouchDrag(int x, int y) {
		return false;		  
	}

	@Override
	public boolean onTouchUp(int x, int y) {
		// Clears the pressed state and repaints the whole view, not just this strip.
		AE5MobileActivity.m_activity.gfxView.invalidate();
		selectedIndex = -1;
		return false;
	}

	/**
	 * Return name of the channel
	 * @return name
	 */
	@Override
	public String getName() {
		return "Instrument";
	}

}
