/*
 * Draws a vertical volume fader for an IVolumeController and lets the user drag its knob. On each
 * draw it reads the current volume from the controller and maps it to a position where the maximum
 * is at the top. seekTo and setValueFromPosition map a touch position back to a volume and write
 * it to the controller. setY must be called before draw or touch, because it sets the track bounds
 * and originY. onTouch starts a drag only inside the track, and onDrag continues it until
 * onRelease.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import com.talridex.aenative.IVolumeController;

public final class VerticalFader implements MixerControl
{
	VerticalFader(int left_, int height, IVolumeController source_)
	{
		left = left_ + GfxView.DipToPix(10);
		// The height argument becomes the width field and drives the track and extent sizes.
		width = height;
		
		source = source_;
		
		boolean[] success = {false};
		minValue = source.getMinVolume(success);
		maxValue = source.getMaxVolume(success);
				
		thumb = (NinePatchDrawable) AE5MobileActivity.m_activity.getResources().getDrawable(ResIds.faderTrack);
		
	    padding = GfxView.DipToPix(padding);	    
	    trackHeight = width - 5;
		thumbHeight = Session.getInstance().getFaderKnobBitmap().getHeight();
		
		thumbInset = GfxView.DipToPix(thumbInset);
		bodyHeight = GfxView.DipToPix(bodyHeight);
		
	    contentWidth = width - 5;
	    extent = contentWidth + 5;
	    
	    // thumbHeight is replaced by the knob's grab area: body height less the inset, plus one.
	    thumbHeight = bodyHeight - thumbInset + 1;

	    // extent is what getHeight reports. Example: width 200 with 5 dip = 10 px gives extent 190
	    // and scale 0.95, which shrinks track, thumb, inset and body by that factor.
	    if (extent >= width)
		{
			scaled = true;
			extent = width - GfxView.DipToPix(5);
			// scale relative to the unscaled extent
			scale = (float)extent / (float)(contentWidth + 5);
			
			trackHeight = (int) (trackHeight * scale);
			thumbHeight = (int) (thumbHeight * scale);
			thumbInset = (int) (thumbInset * scale);
			bodyHeight = (int) (bodyHeight * scale);
		}

	    // trackLength is the travel range in pixels. A trackY of 0 is full volume and trackLength
	    // is minimum volume.
	    trackLength = trackHeight - padding * 2 - thumbHeight;

	}

	@Override
	public void setY(int top)
	{
		this.top = top;
		// originY is the reference for both drawing and touch hit testing. The thumb bounds are
		// set only here, so setY must run before the first draw.
		originY = this.top;
		
		Rect thumbRect = new Rect(left, top, left+thumb.getIntrinsicWidth(), top+trackHeight);
		thumb.setBounds(thumbRect);
	}

	@Override
	public int getHeight() 
	{
		return extent;
	}

	@Override
	public int getY() 
	{
		return top;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) 
	{
		if (source != null)
		{
			boolean[] success = {false};
			int volume = source.getCurrentVolume(success);
			drawAtValue(canvas, paint, volume);
		}
		else
			drawAtValue(canvas, paint, 0);
	}
	
	private void drawAtValue(Canvas canvas, Paint paint, final int value)
	{
		// Example: range 0..100 with trackLength 200 and volume 75 gives 0.75, so trackY is 200 -
		// 150 = 50.
		final double volumeValue = ((double)(value - minValue)) / ((double)(maxValue - minValue));
		final int trackY = trackLength - (int) (volumeValue * ((double)trackLength));
		drawThumbAt(canvas, paint, trackY);
	}
	
	private void drawThumbAt(Canvas canvas, Paint paint, int trackY)
	{
		// thumbTop is stored for seekTo's hit test, which decides whether a press grabbed the
		// knob.
		thumbTop = trackY;
		thumb.draw(canvas);
		if (!scaled)
		{
			canvas.drawBitmap(Session.getInstance().getFaderKnobBitmap(), 
				left - GfxView.DipToPix(12), 
				originY + padding + trackY - thumbInset, paint);
		}
		else
		{
			// In the scaled case only the knob's height is scaled; its width stays at bitmap size.
			final int targetTop = originY + padding + trackY - thumbInset;

			Rect srcRect = new Rect(0, 0, Session.getInstance().getFaderKnobBitmap().getWidth(), Session.getInstance().getFaderKnobBitmap().getHeight());
			Rect dstRect = new Rect(left - GfxView.DipToPix(12), 
					targetTop,
					left - GfxView.DipToPix(12) + Session.getInstance().getFaderKnobBitmap().getWidth(), 
					targetTop + ((int) (Session.getInstance().getFaderKnobBitmap().getHeight() * scale)));
			canvas.drawBitmap(Session.getInstance().getFaderKnobBitmap(), srcRect, dstRect, paint);
		}
	}

	@Override
	public boolean onTouch(int x, int y) 
	{
		// The result is true only when seekTo started a drag, which needs y to fall inside the
		// track.
		if (y >= originY && x > 0)
		{
			seekTo(y, /* jump */ false); // start animating the value change...		
			return dragging;
		}
		return false;
	}
	
	private void seekTo(int eventY, boolean immediate) 
	{
		final int trackY = (eventY - originY);
		// On the initial press, grabbing the knob keeps the finger's offset so the knob does not
		// jump, and a press elsewhere centres the knob on the finger. Presses outside the track do
		// nothing.
		if (!immediate && (trackY >= 0) && (trackY < trackHeight))
		{
			if ((trackY >= thumbTop) && (trackY < (thumbTop + thumbHeight)))
				grabOffset = trackY - thumbTop;
			else
				grabOffset = thumbHeight / 2;
			
			setValueFromPosition(trackY - grabOffset);
			dragging = true;
		}
		else
		{
			if (!immediate)
				return;
			// while dragging keep the offset taken when the thumb was grabbed
			setValueFromPosition(trackY - grabOffset);
			dragging = true;
		}
		invalidateThumb();
	}
	
	@Override
	public boolean onDrag(int y) 
	{
		if (dragging)
		{
			seekTo(y, /* jump */ true); // start animating the value change...
			return true;
		}
		
		return false;
	}

	@Override
	public boolean onRelease() 
	{
		dragging = false;
		return true;
	}
	
	private void invalidateThumb()
	{
		Rect rc = new Rect(left, originY, left+thumb.getIntrinsicWidth(), originY+trackHeight);
		
		AE5MobileActivity.m_activity.gfxView.invalidate(rc);
	}
	
	/**
	 * Example: trackLength 200 and range 0..100 turn position 50 into 0.75, giving a volume of 75.
	 * The result is narrowed to short, so the controller's range must fit in a short.
	 */
	private void setValueFromPosition(int value)
	{
		if (value < 0)
			value = 0;
		else if (value > trackLength)
			value = trackLength;

		final double volumeValue = ((double)(trackLength - value)) / ((double)trackLength);
		final int newVolume = minValue + (int) (volumeValue * (double)(maxValue - minValue));
		source.setCurrentVolume((short)newVolume);
	}

	private NinePatchDrawable thumb = null;
	private int trackLength = 0;
	private int grabOffset = 0;
	private int thumbTop = 0;
	private boolean dragging = false;
	private int thumbHeight;
	private int thumbInset = 17;
	private int bodyHeight = 78;
	private int padding = 4;
	private int width;
	private int top;
	private boolean scaled = false;
	private float scale = 1;
	private int left;
	private int minValue = 0;
	private int maxValue = 0;
	private int trackHeight;
	IVolumeController source = null;
	int dragStart = 0;
	private int contentWidth;
	private int extent;
	private int originY;

}
