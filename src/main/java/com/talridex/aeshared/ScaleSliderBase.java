/*
 * Draws a vertical level scale with labelled grid lines, coloured level bands and an optional
 * marker that holds the peak of the current level. Setters change the level, band thresholds, band
 * colours or direction and set dirty. refresh then invalidates the on-screen rectangle, and onDraw
 * paints from these fields and clears dirty. With inverted set, levels are measured down from the
 * top instead of up from the bottom. Touch is accepted inside the bounds, and the base move
 * handler only re-arms the marker.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.Rect;

public class ScaleSliderBase extends CursorPlotView implements Pane
{
	/**
	 * current is the live level; target is the held extreme, reset by updateTarget and moved only
	 * outward by setCurrent.
	 */
	float target, current;	
	boolean inverted, markerVisible, showYGrid;
	float minValue, maxValue;
	int barInset;
	int[] colors;
	float[] values;
	int count;
	
    private double scale3= 1.0;
    private Point origin;
    
	ScaleSliderBase(Rect bounds_, float min, float max, int count, double scale, Point origin)
	{
		super(bounds_, -1, null);
		this.scale3 = scale;
		this.origin = origin;
		showXLabels = false;
		gridStepX = 0.f;
		showYLabels = true;
		gridStepY = 10.0f;	
		showYGrid = true;
		inverted = false;
		markerVisible = false;
        showBorder = false;
		maxValue = 160.f;
		minValue = -160.f;
		
		this.count = count;
		colors = new int[this.count];
		values = new float[this.count];
		// Each threshold starts at maxValue (160), so with default values every band reaches above
		// any visible range.
		for (int i=0; i<this.count; i++)
		{
			colors[i] = markerColor;
			values[i] = maxValue;
		}
		
		setYRange(min, max);		
		active = true;
		updateTarget();
	}
	
	public final void release()
	{
		super.release();
	}
	
	final void setColorAt(int color, int i)
	{
		// Only an index below count with a changed colour marks the view dirty; the same rule
		// holds in setValueAt.
		if (i < count && color != colors[i])
		{
			colors[i] = color;
			dirty = true;
		}
	}

	final void setValueAt(float value, int i)
	{
		if (i < count && value != values[i])
		{
			values[i] = value;
			dirty = true;			
		}
	}
	
	
	public boolean onTouchMove(int x, int y)
	{
		// enabled follows markerVisible, so the move is refused while the marker is hidden.
		if (!enabled) return false;
		updateTarget();
		
	    return true;
	}
	
	/**
	 * Puts the held target at the far limit (maxValue when inverted, minValue otherwise) and
	 * current at the edge of the visible range, so the next setCurrent sets a new peak.
	 */
	final void updateTarget()
	{
		if (inverted)
		{
			target = maxValue;
			current = maxY - (float)1.e-8;
		}
		else
		{
			target = minValue;
			current = minY + (float)1.e-8;
		}
		dirty = true;
	}
	
	final void setInverted(boolean value)
	{
		if (value != inverted)
		{
			inverted = value;
			updateTarget();
			dirty = true;
	}
	}
	
	/**
	 * The level bands are drawn this many pixels in from the left and right edges.
	 */
	final void setBarInset(int inset)
	{
		if (barInset != inset)
		{
			barInset = inset;
			dirty = true;
		}
	}

	final void setMaxValue(float v)
	{
		if (maxValue != v)
		{
			maxValue = v;
			updateTarget();
		}
	}
	
	final void clearMinValue()
	{
		if (minValue != 0.f)
		{
			minValue = 0.f;
			updateTarget();
		}
	}
	
	private int valueToY(float v)
	{
		// A value equal to maxY maps to bounds.top, and the pixel offset grows linearly with maxY
		// - v through INV_RANGE_Y over the height less one dp.
		float r = bounds.height() - GfxView.DipToPix(1);
		return Math.round( bounds.top + r*(maxY - v)*INV_RANGE_Y );
	}

	/**
	 * Counts how many of the first count-1 thresholds v exceeds, so the result lies between 0 and
	 * count-1 and is a valid index into colors; with count 1 it is 0.
	 */
	private int countAbove(float v)
	{
		int ret = 0;
		for (int i=0; i<(count-1); i++)
			ret += (v > values[i]) ? 1 : 0;
		return ret;
	}
	
	public final void onDraw( 	Canvas canvas, 
			Paint paint, 
			Rect invalidRegion)
	{
		// Nothing is drawn unless the invalid region touches this slider.
		if (!invalidRegion.contains(bounds) && !Rect.intersects(invalidRegion, bounds))
			return;
	    
	    String str = new String();
	    Rect rect = new Rect();
	    int cr;
	    
	    if( !visible) return;

	    paint.setTextSize(GfxView.DipToPix(9));
	    paint.setTextAlign(Align.RIGHT);
                
	    // if necessary draw shading
		if( !active) 
		{
		  paint.setColor(shadeColor);
		  paint.setAntiAlias( true );
		  paint.setStyle(Style.FILL);
		  canvas.drawRect( bounds, paint );
	    }
        
        if( showBorder ) 
        {
	     paint.setColor(labelColor);
                paint.setStyle(Style.STROKE);
                canvas.drawRect( bounds, paint);
            }
	    
         // draw levels
            paint.setStyle(Style.FILL);
            int cursY=0;
            int target1=0;            
            // cursY is where the bands start: at the current level when inverted, at the bottom
            // otherwise; target1 is the marker row, kept within one dp of the top and bottom.
            if (inverted)
            {
            	cursY = Math.min(valueToY(current), bounds.bottom-GfxView.DipToPix(1));
            	target1 = Math.max(Math.min(valueToY(target), bounds.bottom-GfxView.DipToPix(1)), bounds.top+GfxView.DipToPix(1));	
            }
            else
            {
            	cursY = bounds.bottom-GfxView.DipToPix(1);
            	target1 = Math.min(Math.max(valueToY(target), bounds.top+GfxView.DipToPix(1)), bounds.bottom-GfxView.DipToPix(1));

            }
            // draw grid lines
	    paint.setAntiAlias( true );
                        
	      if( gridStepY > 0.f )
	      { 
		    // First grid value at or above minY + gridShiftY on the gridOriginY/gridStepY lattice;
		    // with minY -45, no shift or origin and step 10, ceil(-4.5) = -4 gives -40.
		    float pValue = (float)(Math.ceil( (minY + gridShiftY - gridOriginY)/ gridStepY) * gridStepY + gridOriginY);
		    float maxValue = maxY+gridShiftY + gridStepY;
		    float minValue = minY + gridShiftY - gridStepY;
		    pValue = Math.min( maxValue, pValue);
		    pValue = Math.max( minValue, pValue);

                        for( ; pValue <= maxY + gridShiftY; pValue += gridStepY ) 
                        {
                        	int y = valueToY(pValue-gridShiftY);
                        	// When inverted the marker label sits 9 dp below the line, so the
                        	// distance is measured from there.
                        	int labelSpaceStart = target1 + (inverted ? 1:0)*GfxView.DipToPix(9);
                        	int labelSpace = y - labelSpaceStart;

                        	// grid lines close to the marker label are faded out
                        	if ( markerVisible && Math.abs(labelSpace) <= GfxView.DipToPix(25)) 
                            {
                            	paint.setColor(Color.argb(fadeAlpha((float)labelSpace, 255), Color.red(labelColor), Color.green(labelColor), Color.blue(labelColor)));                    	                    	
                            	canvas.drawLine( bounds.left, y, bounds.right, y, paint );
                                if (showYLabels && y > bounds.top) 
                                {
                                	// Labels show pValue, which still includes gridShiftY, while
                                	// the line is placed at the unshifted value.
                                	canvas.drawText( String.format("%+2.1f", pValue), bounds.right, y-10 + 9 - GfxView.DipToPix(1), paint);
                                }
                            } 
                            else 
                            {                    	
                        		paint.setColor(labelColor);
                                canvas.drawLine( bounds.left, y, bounds.right, y, paint );
                                if (showYLabels && y > bounds.top) 
                                {
                                	canvas.drawText( String.format("%+2.1f", pValue), bounds.right, 
                                        		y-10 + 9 - GfxView.DipToPix(1), paint);
                                }    	      
                            }
                        }
	    }
		
	    	    	     
		if (inverted) 
		{
            // draw current level on top
	    	float v = current;
	    	int count1 = countAbove(v);
	    	Rect r = new Rect(bounds.left + barInset, cursY, bounds.right - barInset, cursY);
	    	
	    	// Each pass stacks one band from the previous top up to the next threshold, clamped to
	    	// the visible range, coloured by that band at alpha 96.
	    	while(v < maxY && count1 < count) 
	        {
	    		r.bottom = r.top;
	    		v = Math.max(Math.min(values[count1], maxY), minY);
	    		r.top = valueToY(v);

	    		cr = colors[count1];
	    		paint.setColor(Color.argb(96, Color.red(cr), Color.green(cr), Color.blue(cr)));
	    		paint.setStyle(Style.FILL);
	    		canvas.drawRect(r, paint);
	    		count1++;
	    	}
		    
	      } 
		else 
		{
		    	float v = minY;
		    	int count1 = countAbove(v);
		    	Rect r = new Rect(bounds.left + barInset, bounds.bottom, bounds.right - barInset, bounds.bottom);
		    	
		    	// Bands grow up from the bottom and stop at current; for example count 1,
		    	// threshold 160, current -20 and maxY 0 give one band up to -20, then the loop
		    	// ends since -20 is not below -20.
		    	while(v < Math.min(maxY, current) && count1 < count) 
		        {
		    		r.bottom = r.top;
		    		v = Math.min(Math.min(values[count1], current), maxY);
		    		r.top = valueToY(v);
		    		
		    		cr = colors[count1];
		    		paint.setColor(Color.argb(96, Color.red(cr), Color.green(cr), Color.blue(cr)));
		    		paint.setStyle(Style.FILL);
		    		canvas.drawRect(r, paint);
		    		count1++;
		    	}
		    }

	     if (markerVisible)
	     {
	    	// The marker takes the colour of the band its held value falls in.
	    	int count1 = countAbove(target);
	    	paint.setColor(colors[count1]);
            canvas.drawLine( bounds.left, target1, bounds.right-1, target1, paint);
            
	        if (showYLabels) 
	        {	        	
	        	if (inverted) 
	        	{
	        		Rect invalidRect;                	
	        		// When inverted the label goes below the line, unless the line is within 10 dp
	        		// of the bottom, where it moves above; the non-inverted branch mirrors this at
	        		// the top.
	        		if (target1 > bounds.bottom - GfxView.DipToPix(10)) 
	        		{					
	        			invalidRect = new Rect(bounds.left, target1-10, bounds.right, target1-1);
	        		} 
	        		else 
	        		{					
	        			invalidRect = new Rect(bounds.left, target1+2, bounds.right, target1+2+9);
	        		}
	        		canvas.drawText( String.format("%+2.1f", target+gridShiftY), invalidRect.right, 
	        				invalidRect.bottom+GfxView.DipToPix(2), paint);	        		
	        	} 
	        	else 
	        	{		    
	        		Rect invalidRect2;                	
	        		if (target1 < bounds.top + GfxView.DipToPix(10)) 
	        		{					
	        			invalidRect2 = new Rect(bounds.left, target1+2, bounds.right, target1+2+9);
	        		} 
	        		else 
	        		{					
	        			invalidRect2 = new Rect(bounds.left, target1-10, bounds.right, target1-1);
	        		}
	                canvas.drawText( String.format("%+2.1f", target+gridShiftY), 
	                		invalidRect2.right, invalidRect2.bottom-GfxView.DipToPix(1), paint);                			
	        	}
	        }
	     }

	    	// Paint is handed back in a fixed state, since the caller shares it with other panes.
	    	paint.setColor(MiscGui.penColors[1]);
	    	paint.setStyle(Style.STROKE);
	    	paint.setAntiAlias(false);
	    	paint.setTextAlign(Align.LEFT);
	        
	    	dirty = false;
	 }

	final void setCurrent (float v)
	{
		// The level is clamped to minValue..maxValue, then target keeps the highest level seen
		// (the lowest when inverted).
		v = Math.max(Math.min(v, maxValue), minValue);
		if (current != v)
		{
			current = v;
			if (inverted)
				target = Math.min(target, current);
			else
				target = Math.max(target, current);
			dirty = true;
		}
	}
	
	
	final void setMarkerVisible(boolean value)
	{
		if (value != markerVisible)
		{
			markerVisible = value;
			// Showing the marker also enables touch, and updateTarget restarts the held value.
			enabled = markerVisible;
			updateTarget();
			dirty = true;
		}
	}

	public final boolean onTouchDown(int x, int y)
	{
		return bounds.contains(x, y);
	}

    /**
     * Redraws the display only when a setter has changed something since it was last drawn.
     */
    void refresh()
    {
    	if (dirty)
    		invalidateBounds();
    }

    public final void invalidateBounds()
    {    	
    	int left = bounds.left;
    	int top = bounds.top;
    	
        Point rightBottomMirror = new Point(); // holds coordinates after reverse transformation
        // The bounds are scaled about origin by scale3 before invalidating; with left 100,
        // origin.x 0 and scale 2, the rectangle starts at x 200 and a width of 50 becomes 100.
        rightBottomMirror.x = (int)((left-origin.x)*scale3 + origin.x); 
        rightBottomMirror.y = (int)((top-origin.y)*scale3 + origin.y);
        
        Rect tmpRect = new Rect(rightBottomMirror.x, rightBottomMirror.y, (int)(rightBottomMirror.x+bounds.width()*scale3), (int)(rightBottomMirror.y+bounds.height()*scale3));
	    AE5MobileActivity.m_activity.gfxView.invalidate(tmpRect);
    }

	public boolean onTouchUp(int x, int y)
	{
		return false;
	}

	@Override
	public final void clearState()
	{
		
	}

	@Override
	public boolean onLongPress(int x, int y)
	{
		return false;
	}
}
