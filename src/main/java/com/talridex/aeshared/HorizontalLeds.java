/*
 * Draws a horizontal LED level meter with one row per track. The constructor sizes the per-track
 * level lists and calls buildBitmaps once, which pre-renders two strips: one with every cell unlit
 * and one with every cell lit in low, mid and high colours. setLevel or updateLevel store levels,
 * and draw converts each level and peak to dB. segmentsFor turns that dB value into a count of lit
 * cells, and draw copies the matching slices of the two strips onto the canvas. getHeight and draw
 * depend on the bitmaps and dimCells that buildBitmaps sets.
 */
package com.talridex.aeshared;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.Log;

import com.talridex.aenative.AudioEngineApi;

import java.util.Vector;

public final class HorizontalLeds 
{
	// left and width are in pixels 
	HorizontalLeds(int left_, int top_, int width_, int numTracks, int ledSize)
	{
		left = left_;
		top = top_;
		width = width_;
		
		// Each list gets one entry per track, so the index bounds checked in setLevel match
		// numTracks.
		for (int i = 0; i < numTracks; i++)
		{
			levels.add(0.0f);
			peaks.add(0.0f);
			decayRates.add(0.0f);
		}

		frame = (NinePatchDrawable) AE5MobileActivity.m_activity.getResources().getDrawable(ResIds.ledFrame);

		// Drawing starts ledSize pixels right of left; both the bitmaps and the level slices are
		// offset from contentLeft.
		contentLeft = left + ledSize;
		
		buildBitmaps();
	}
	
	/**
	 * Indexes outside 0..numTracks-1 are ignored without error.
	 */
	public void setLevel(int track, float linear, float peak)
	{
		if ((track < levels.size()) && (track >= 0))
		{
			levels.set(track, linear);
			peaks.set(track, peak);
		}
	}
	
	public void draw(Canvas canvas, Paint paint)
	{
		try 
		{
			// The strips hold every track stacked vertically, so each track's row is an equal
			// slice of the bitmap height.
			final int colHeight = onBitmap.getHeight() / levels.size();
			
			for (int track = 0; track < levels.size(); track++)
			{
				final float level = levels.get(track);
				final float peak = peaks.get(track);
				
				final double dbLevel = AudioEngineApi.linearToDb(level);
				final double dbPeak = AudioEngineApi.linearToDb(peak);
				
				final int onSegments = segmentsFor(dbLevel);
				final int offSegments = cellCount - onSegments;
				
				final int peakSegments = segmentsFor(dbPeak);
				
			    // The part right of the lit cells is copied from the all-unlit strip.
			    if (offSegments > 0)
			    {
			    	Rect srcRect = new Rect(cellWidth * onSegments, colHeight * track, width, colHeight * track + colHeight);
			    	Rect dstRect = new Rect(contentLeft + cellWidth * onSegments, top + colHeight * track, contentLeft + width, top + colHeight * track + colHeight);
			    	canvas.drawBitmap(onBitmap, srcRect, dstRect, paint);
			    }
				
				// The lit part comes from the coloured strip; a full meter copies the whole width
				// so trailing padding is included.
				if (onSegments > 0)
			    {
			    	Rect srcRect = new Rect(0, colHeight * track, (cellCount == onSegments) ? width : leftPad + cellWidth * onSegments, colHeight * track + colHeight);
			    	Rect dstRect = new Rect(contentLeft, top + colHeight * track, (cellCount == onSegments) ? (contentLeft + width) : (contentLeft + leftPad + cellWidth * onSegments), top + colHeight * track + colHeight);
			    	canvas.drawBitmap(offBitmap, srcRect, dstRect, paint);
			    }

			    // The peak marker is a single coloured cell copied from the same x in the coloured
			    // strip.
			    if (peakSegments > 0)
				{
					final int peakX = leftPad + peakSegments * cellWidth;
					Rect srcRect = new Rect(peakX, colHeight * track, peakX + cellWidth, colHeight * track + colHeight);
					Rect dstRect = new Rect(contentLeft + peakX, top + colHeight * track, contentLeft + peakX + cellWidth, top + colHeight * track + colHeight);
					canvas.drawBitmap(offBitmap, srcRect, dstRect, paint);
				}			
			}
		} 
		catch (Exception e) 
		{
			// Any failure while drawing, such as the bitmaps being absent, is logged and the frame
			// is drawn partially rather than crashing.
			Log.e("eXtream", "HorizontalLeds::onPaint exception " + e.getMessage());
		}
	}
	
	/**
	 * Only track 0 is updated. A rise jumps straight to the new level and sets the decay step from
	 * it, while a fall lowers the level by a tenth of that step per call, clamped at zero.
	 */
	public void updateLevel(float newLevel)
	{
		if (newLevel >= levels.get(0))
		{
			levels.set(0, newLevel);
			decayRates.set(0, newLevel * 0.71428573f);
		}
		else
		{
			levels.set(0, levels.get(0) - decayRates.get(0) * 0.1f);
			if (levels.get(0)<0)
				levels.set(0, 0.0f);
		}
	}
	
	/**
	 * The result is the number of lit cells, built from three bands. Example with cellCount 20 and
	 * dimCells 4 (12 low cells): +3 dB gives min(4, 1+2)=3 + 4 + 12 = 19, -3 dB gives 2 + 12 = 14,
	 * -23 dB gives (17/34)*12 = 6, and -40 dB or lower gives 0.
	 */
	private int segmentsFor(double db)
	{
		int totalOffCells = cellCount - dimCells*2;
		
		int onSegments = 0;
		int offSegments;
		if (db >= 0)
		{
			onSegments = (int) Math.min(dimCells, 1+ db*dimCells/6);
			offSegments = dimCells;
		}
		else if (db >= -6)
		{
			offSegments = (int) ((db + 6)*dimCells/6);
		}
		else
		{
			totalOffCells = (int) Math.max(0, (db + 40)/34*totalOffCells);
			offSegments = 0;
		}

		int totalSegments = onSegments + offSegments + totalOffCells;
		return totalSegments;
	}
	
	/**
	 * The null check makes this run only once. It sets cellWidth, cellCount, leftPad and dimCells,
	 * which segmentsFor and draw use.
	 */
	private void buildBitmaps()
	{
		if (onBitmap == null)
		{
	        onBitmap = Bitmap.createBitmap(width, frame.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
	        onCanvas = new Canvas(onBitmap);
	        offBitmap = Bitmap.createBitmap(width, frame.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
	        offCanvas = new Canvas(offBitmap);
	        paint = new Paint();
	        
            if (levels.size() == 1)
            	frame.setBounds(0, 0, width, GfxView.DipToPix(15));
            else
            	frame.setBounds(0, 0, width, GfxView.DipToPix(24));

	        // We want the area available for cells
	        int availableWidth = width - GfxView.DipToPix(10);

	        final int cellHeight = Session.getInstance().getLedUnlitBitmap().getHeight();
	        cellWidth = Session.getInstance().getLedUnlitBitmap().getWidth() + GfxView.DipToPix(1);
	        // Integer division drops any partial cell, and leftPad centres the whole cells in the
	        // width.
	        cellCount = (availableWidth / (cellWidth));
	        final int cellsWidth = cellCount*cellWidth;
	        leftPad = (width - cellsWidth) / 2 - GfxView.DipToPix(1);
	        final int trackPadding = GfxView.DipToPix(4);
	        
	        // Every track row in the unlit strip gets a full row of unlit cells, spaced one cell
	        // height plus 1 dip apart below a 4 dip top padding.
	        for (int track = 0; track < levels.size(); track++)
	        {
	        	for (int cell = 0; cell < cellCount; cell++)
	        	{
	        		final int offset = leftPad + cellWidth * cell;
		        	onCanvas.drawBitmap(Session.getInstance().getLedUnlitBitmap(), offset, 
		        			trackPadding + (GfxView.DipToPix(1) + cellHeight) * track, paint);	        		
	        	}	
	        }
	        
		        // the two highest ranges each take 20% of the cells
			    dimCells = (int)(cellCount*.2);
		        
		        // Example: 20 cells give dimCells 4, so cells 0-11 are low, 12-15 mid and 16-19
		        // high, matching the bands in segmentsFor.
		        for (int track = 0; track < levels.size(); track++)
		        {
		        	for (int cell = 0; cell < cellCount - dimCells*2; cell++)
		        	{
		        		final int offset = leftPad + cellWidth * cell;
		        		offCanvas.drawBitmap(Session.getInstance().getLedLowBitmap(), offset, 
		        				trackPadding + (GfxView.DipToPix(1) + cellHeight) * track, paint);	        		
		        	}
		        }			
		        
		        for (int track = 0; track < levels.size(); track++)
		        {
		        	for (int cell = cellCount - dimCells*2; cell < cellCount - dimCells; cell++)
		        	{
		        		final int offset = leftPad + cellWidth * cell;
		        		offCanvas.drawBitmap(Session.getInstance().getLedMidBitmap(), offset, 
		        				trackPadding + (GfxView.DipToPix(1) + cellHeight) * track, paint);	        		
		        	}
		        }			
		        
		        for (int track = 0; track < levels.size(); track++)
		        {
		        	for (int cell = cellCount - dimCells; cell < cellCount; cell++)
		        	{
		        		final int offset = leftPad + cellWidth * cell;
		        		offCanvas.drawBitmap(Session.getInstance().getLedHighBitmap(), offset, 
		        				trackPadding + (GfxView.DipToPix(1) + cellHeight) * track, paint);	        		
		        	}
		        }			

		}

	}
	
	private int left, top, width;
	int cellWidth, leftPad, cellCount;
	private NinePatchDrawable frame = null;
	int dimCells;

    private Bitmap onBitmap = null;
    private Canvas onCanvas = null;
    private Bitmap offBitmap = null;
    private Canvas offCanvas = null;
    private Paint paint = null;
	private Vector<Float> levels = new Vector<Float>();
	private Vector<Float> peaks = new Vector<Float>();
	private Vector<Float> decayRates = new Vector<Float>();
	private int contentLeft;
	
	/**
	 * The value is the frame's intrinsic height, taken from the bitmap, so it is valid only after
	 * buildBitmaps has run.
	 */
	public int getHeight()
	{
		return onBitmap.getHeight();
	}
	
	public void setTop(int newTop)
	{
		top = newTop;
	}
}
