/*
 * Draws a horizontal slider with a centred title, a label under each end and an optional icon, and
 * converts touches into a value between minValue and maxValue. draw places the thumb from the
 * stored value, or from the Parm listener when one is set. An optional power curve and an optional
 * dB mode are applied, and moveThumb performs the exact inverse mapping when the user drags.
 * setValue clamps the value, shows it in the status bar, stores it as linear and forwards it to
 * the listener. setTop must run before draw because it positions the background track; press, drag
 * and release are expected in that order.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.Parm;

public final class LabeledSlider {
	LabeledSlider(int width_, int left_, double minValue_, double maxValue_, double value_, String title, String leftText, String rightText, double curve_, int rowHeight_) 
	{
		left = left_;
		top = 0;
		curve = curve_;
		
		minValue = minValue_;
		maxValue = maxValue_;
		displayMin = minValue;
		displayMax = maxValue;
		
		this.title = title;
		this.leftText = leftText;
		this.rightText = rightText;
		
		value = value_;
		
		width = width_;
		
	    // padding and bottomGap start as dip values in their field initialisers and are converted
	    // to pixels here.
	    padding = GfxView.DipToPix(padding);
	    rowHeight = rowHeight_;

	    bottomGap = GfxView.DipToPix(bottomGap);
	    
		listener = null;
				
		background = (NinePatchDrawable) AE5MobileActivity.m_activity.getResources().getDrawable(ResIds.sliderTrack);

		computeHeight();
		
		// The thumb is drawn scaledWidth square, but only 0.5625 of the bitmap width counts for
		// travel. Example: a 32 px bitmap at zoom 1 gives thumbWidth 18, so a 300 px slider with 6
		// px padding has trackLength 270.
		scaledWidth = (int) (Session.getInstance().getSliderThumbBitmap().getWidth() * zoom);
		thumbWidth = (int)((double) Session.getInstance().getSliderThumbBitmap().getWidth() * zoom * .5625);
	    trackLength = width - padding * 2 - thumbWidth;
	    
	    thumbRadius = GfxView.DipToPix(6);
	}
	
	public void hideIcon()
	{
		showIcon = false;
	}
	
	final void enableIntegerFormat()
	{
		integerFormat = true;
	}
	
	public void setLogarithmic(boolean logarithmic_)
	{
		logarithmic = logarithmic_;
	}
	
	/**
	 * rowHeight and bottomGap are multiplied in place, so calling this twice compounds the zoom;
	 * call it once, before setTop.
	 */
	public void setZoom(double zoom_)
	{
		zoom = zoom_;
		
		rowHeight = (int) ((double) rowHeight * zoom);
		bottomGap = (int) ((double) bottomGap * zoom);
		computeHeight();

		thumbWidth = (int)((double) Session.getInstance().getSliderThumbBitmap().getWidth() * zoom * .5625);
		scaledWidth = (int) (Session.getInstance().getSliderThumbBitmap().getWidth() * zoom);
	    trackLength = width - padding * 2 - thumbWidth;
		
	    thumbRadius = (int) ((double) GfxView.DipToPix(6) * zoom);
	}

	/**
	 * Height is the title row, the zoomed track graphic, the gap for the end labels and 4 dip of
	 * spacing.
	 */
	public int computeHeight()
	{
		int backgroundHeight = background.getIntrinsicHeight();
		scaledHeight = backgroundHeight;
		scaledHeight = (int) ((double) scaledHeight * zoom);
		totalHeight = rowHeight + scaledHeight + bottomGap + (int) (GfxView.DipToPix(4) * zoom);
		return totalHeight;
	}

	public int getTotalHeight() 
	{
		return totalHeight;
	}

	public void setTop(int top_) 
	{
		top = top_;		
		background.setBounds(new Rect(left, top+rowHeight, left + width - 1, top + rowHeight + scaledHeight));
	}
	
	public boolean isWithinY(int y_)
	{
		return ((y_ > top) && (y_ < (top + totalHeight)));
	}

	public void draw(Canvas canvas, Paint paint) 
	{
		background.draw(canvas);
		
		// A listener value takes precedence so the thumb follows automation or engine changes.
		double drawValue = value;
		if (listener != null)
			drawValue = listener.getValue();
		
		srcRect.set(0, 0, Session.getInstance().getSliderThumbBitmap().getWidth(), Session.getInstance().getSliderThumbBitmap().getHeight());
		
		// In dB mode the stored value is linear, while minValue and maxValue are in dB, so the
		// value is converted before clamping.
		if (logarithmic)
			drawValue = AudioEngineApi.linearToDb(drawValue);
		
		if (drawValue < minValue)
			drawValue = minValue;
		else if (drawValue > maxValue)
			drawValue = maxValue;
		
		double scaledValue = (drawValue - minValue) / (maxValue - minValue);
		
		// The position uses the 1/curve power, the inverse of moveThumb. Example: curve 2 and a
		// value halfway through the range puts the thumb at sqrt(0.5), about 71% along the track.
		if (curve != 1.0)
			scaledValue = Math.pow(scaledValue, 1.0 / curve);
		
		final double drawOffset = (int) (scaledValue * (double)trackLength);
		
    	// The thumb square is shifted up and left by thumbRadius so its centre sits on the track
    	// position.
    	dstRect.set((int)(left + padding + drawOffset - thumbRadius), 
    			top + rowHeight - thumbRadius + GfxView.DipToPix(1), (int)(left + padding + drawOffset - thumbRadius + scaledWidth), 
    			top + rowHeight - thumbRadius + scaledWidth + GfxView.DipToPix(1));

    	canvas.drawBitmap(Session.getInstance().getSliderThumbBitmap(), srcRect, dstRect, paint);

	    Typeface oldTypeface = GfxView.boldTypeface;	    
	    final int smallHeight = rowHeight;
	    
	    paint.setARGB(0xff, 0xb7, 0x94, 0x58); // 183,148,88
	    paint.setAntiAlias(true);
	    paint.setTextSize(smallHeight - 1);
	    paint.setStyle(Paint.Style.FILL);
	    
	    // The caller's typeface is saved and restored, but the paint is left with anti-aliasing
	    // off and stroke style.
	    Typeface oldPaintTypeface = paint.getTypeface();
	    paint.setTypeface(oldTypeface);
	    
	    int fullTextWidth = (int)paint.measureText(title);
	    canvas.drawText(title, left + (width - fullTextWidth) / 2, top + rowHeight - GfxView.DipToPix(2), paint);

	    paint.setTextSize(smallHeight - 3);
	    
	    int measuredWidth = (int)paint.measureText(leftText);
	    
	    canvas.drawText(leftText, left + GfxView.DipToPix(5), top + rowHeight + scaledHeight + GfxView.DipToPix(12), paint);

	    measuredWidth = (int)paint.measureText(rightText);
	    canvas.drawText(rightText, left + width - measuredWidth - GfxView.DipToPix(4), top + rowHeight + scaledHeight + GfxView.DipToPix(12), paint);
	    paint.setAntiAlias(false);
	    paint.setTypeface(oldPaintTypeface);
	    paint.setStyle(Paint.Style.STROKE);
	    
	    if (showIcon)
	    {
	        srcRect.set(0, 0, Session.getInstance().getSliderIconBitmap().getWidth(), Session.getInstance().getSliderIconBitmap().getHeight());
	        dstRect.set(left + (width - Session.getInstance().getSliderIconBitmap().getWidth()) / 2, 
	        		top + rowHeight + scaledHeight, 
	        		left + (width + Session.getInstance().getSliderIconBitmap().getWidth()) / 2, 
	        		top + rowHeight + scaledHeight + Session.getInstance().getSliderIconBitmap().getHeight());
	        canvas.drawBitmap(Session.getInstance().getSliderIconBitmap(), srcRect, dstRect, paint);	    	
	    }
	    
	}

	/**
	 * Presses above the slider are rejected. Otherwise manual override is set so listener updates
	 * do not move the thumb during the drag, and the result is true because moveThumb sets
	 * dragging.
	 */
	public boolean onPress(int x, int y) 
	{
		if (y < top)
			return false;

		if (listener != null)
			listener.setManualOverride(true);
		
		moveThumb(x); // start animating the value change...
		return dragging;

	}
	
	public boolean onDrag(int x) 
	{
		if (dragging)
		{
			moveThumb(x); // start animating the value change...
			return true;
		}
		
		return false;
	}
	
	/**
	 * Always returns true. It ends the drag, hands control back to the listener and clears the
	 * status text that setValue showed.
	 */
	public boolean onRelease() 
	{
		dragging = false;
		
		if (listener != null)
		{
			// Clear the manual override
			listener.setManualOverride(false);

			listener.setLastRecordingEntryToUp();
		}

		AE5MobileActivity.m_activity.getStatusBarView().removeTemporaryText();
		return true;
	}
	
	/**
	 * x is treated as relative to the slider's left edge, since the clamps use padding and width
	 * without left. Example: padding 6, barLength 9 and trackLength 270 map x 144 to (144-15)/270,
	 * about 0.48.
	 */
	private void moveThumb(int x) 
	{
		int myX = x;

		int barLength = thumbWidth / 2;
        if (myX < (padding + barLength)) {
            myX = padding + barLength;
        } else if (myX > (width - padding - barLength)) {
            myX = width - padding - barLength;
        }

		double scaledValue = ((double)(myX - (padding + barLength))) / ((double)(trackLength));

		if (curve != 1.0)
			scaledValue = Math.pow(scaledValue, curve);
		
		// move thumb
		setValue(minValue + scaledValue*(maxValue - minValue));
		dragging = true;
                
        invalidateArea();
	}

	/**
	 * Example: range -60..6 with display range 0..100 maps -27 to 0.5 and shows 50.0 in the status
	 * bar. In dB mode the input is dB and is stored as linear, so value is always linear there.
	 */
	public void setValue(double newValue) {
		double finalNewValue = newValue;
		if (finalNewValue < minValue)
			finalNewValue = minValue;
		else if (finalNewValue > maxValue)
			finalNewValue = maxValue;

		double scaledValue = (finalNewValue - minValue) / (maxValue - minValue);
		double displayValue = displayMin + scaledValue * (displayMax - displayMin);
		
		if (!integerFormat)
		    AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText(title, String.format("%.1f", displayValue), "");
		else
		    AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText(title, String.format("%d", (int) displayValue), "");
		
		if (logarithmic)
			finalNewValue = AudioEngineApi.dbToLinear(finalNewValue);

		value = finalNewValue;
		
		if (listener != null)
		{
			// The change is marked for undo only while the transport plays in touch automation
			// mode.
			boolean addToUndo = AudioEngineApi.getCurrentProject().getTransport().isPlaying() && AudioEngineApi.getCurrentProject().getAutomation().getTouchMode();
			
			listener.setValue(finalNewValue, addToUndo);
		}
	}

	public void setListener(Parm listener_) 
	{
		listener = listener_;
	}

	public void setDisplayRange(int displayMin_, int displayMax_) 
	{
		displayMin = displayMin_;
		displayMax = displayMax_;		
	}

	public void invalidateArea() 
	{
		Rect rc = new Rect(left, top, left+width, top+totalHeight);
		
		AE5MobileActivity.m_activity.gfxView.invalidate(rc);
	}

	public double getValue() 
	{
		return value;
	}

	private double minValue, maxValue;
	private double curve, value, displayMin, displayMax;
	private boolean dragging = false;
	private int padding = 3;
	private int thumbRadius = 7;
	private int width, trackLength, top, left, rowHeight;
	private int totalHeight, scaledHeight;
	private String title, leftText, rightText;
	private NinePatchDrawable background;
	private int bottomGap = 9;
	private double zoom = 1.0;
	private int scaledWidth, thumbWidth;
	private Parm listener = null;
	private boolean showIcon = true;
	private boolean logarithmic = false;
	private Rect srcRect = new Rect(), dstRect = new Rect(); 
	private boolean integerFormat = false;

}
