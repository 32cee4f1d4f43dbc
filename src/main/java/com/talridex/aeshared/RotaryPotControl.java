/*
 * Draws a round knob for one parameter of the VirtualInstrument on an SFTrack and turns touch
 * gestures into new parameter values. The parameter is looked up again on each use from the track
 * and parameter indices, and onDraw skips drawing when that lookup yields null. A value maps to a
 * 0..1 position along a 270 degree arc, either linearly or through a power curve. In mode 1 a
 * touch sets the value from its angle; in the other modes a drag relative to the press point is
 * applied on release, and moves that come in quick succession reset the value to its default.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.Parm;
import com.talridex.aenative.ParmVector;
import com.talridex.aenative.SFTrack;
import com.talridex.aenative.VirtualInstrument;

public final class RotaryPotControl implements Pane
{
	private float centerX;
	private float centerY;
	private float radius;
	private int strokeWidth;
	
	/**
	 * Task run after each accepted move and each completed drag, when it is not null.
	 */
	private Task listener;
	private RectF bounds;
	
    /**
     * Area used for touch hits and redraws: the knob's bounds grown on each side by the stroke
     * width plus 8 dip.
     */
    private Rect hitRect;    
	/**
	 * Time of the previous onTouchMove call; it starts at 0, so the first move never counts as a
	 * repeat.
	 */
	private long lastTapTime;
	private int trackIndex;
	private int paramIndex;

	private String label;
	/**
	 * Mode 1 follows the touch angle; mode 2 drags vertically; any other value, including the
	 * default 0, drags horizontally.
	 */
	private int mode;
	private boolean dragging;
	private int pressX;
	private int pressY;
	/**
	 * Parameter value when a relative drag starts; onTouchUp adds the drag distance to it.
	 */
	private double pressValue;
	/**
	 * The range is read once in the constructor, and all position and drag maths uses these cached
	 * values.
	 */
	private double minValue;
	private double maxValue;
	/**
	 * 1 means linear; any other value maps a position p to min + p^curve * (max - min), and a
	 * value back to a position with the power 1/curve on the normalised range.
	 */
	private double curve;

	RotaryPotControl(float centerX_, float centerY_, float radius_, String label, int trackIndex, int paramIndex, double curve)
    {
        bounds = new RectF();        
        this.trackIndex = -1;
        this.dragging = false;
        this.pressX = -1;
        this.pressY = -1;
        listener = null;
                
    	this.centerX = centerX_; 
    	this.centerY = centerY_;    	
    	this.radius = radius_;
    	this.label = label;
    	this.curve = curve;
    	
    	this.paramIndex = paramIndex;
    	this.trackIndex = trackIndex;
    	this.mode = 0;
    	this.strokeWidth = GfxView.DipToPix(5);
    	
        bounds.left = centerX - radius;
        bounds.top = centerY - radius;
        bounds.right = centerX + radius;
        bounds.bottom = centerY + radius;
      	int extraBounds = GfxView.DipToPix(8);
    	// Example: centre (100,100), radius 40, strokeWidth 10 and extraBounds 16 give a hit
    	// rectangle running from 34 to 166 on both axes.
    	hitRect = new Rect((int)bounds.left - strokeWidth - extraBounds, (int)bounds.top - strokeWidth - extraBounds,
    		(int)bounds.right + strokeWidth + extraBounds, (int)bounds.bottom + strokeWidth + extraBounds);

        minValue = getParameter().getMinimum();
        maxValue = getParameter().getMaximum();	        
        lastTapTime = 0;
    }
    
    /**
     * Resolves the parameter through the track list on every call. It returns null when
     * castToSfTrack yields null, when the track has no bus or instrument, or when paramIndex lies
     * outside the instrument's parameter list.
     */
    private Parm getParameter()
    {
      	SFTrack sfTrack = AudioEngineApi.castToSfTrack(AudioEngineApi.getTracks().get(trackIndex));
      	if (sfTrack != null && sfTrack.getSFBus() != null)
      	{
      		VirtualInstrument vi = sfTrack.getSFBus().getVirtualInstrumentPtr();
      		if (vi != null)
      		{
      			ParmVector parms = vi.getParms();
      			if (paramIndex >= 0 && paramIndex < parms.size())
      				return parms.get(paramIndex);
      		}
      	}
    	return null;
    }
	
	@Override
	public final boolean onTouchDown(int x, int y)
	{
		return hitRect.contains(x, y);
	}

	@Override
	public final void onDraw(Canvas canvas, Paint paint, Rect clip_rect)
	{
		// Clip
		if (!Rect.intersects(clip_rect, hitRect))
			return;
						
		// Drawing is also skipped when the parameter cannot be resolved.
		if (getParameter() == null)
			return;
		
    	float value = (float)getParameter().getValue();
    	
    	// Example: min 0, max 1, value 0.25 and curve 2 give pos = sqrt(0.25) = 0.5, so the bright
    	// arc sweeps 135 of the 270 degrees.
    	double pos = 0;
    	if (curve == 1)
    		pos = (value-minValue) / (maxValue - minValue);
    	else
    	{
    		pos = Math.pow((value-minValue) / (maxValue - minValue), 1.0 / curve);
    	}
		        
    	paint.setAntiAlias(true);
    	
		paint.setStyle(Paint.Style.STROKE);
		paint.setARGB(80, 235, 178, 84);
		paint.setStrokeWidth(strokeWidth);
		
        bounds.left = centerX - radius;
        bounds.top = centerY - radius;
        bounds.right = centerX + radius;
        bounds.bottom = centerY + radius;
		
		// Canvas angles run clockwise from the positive x axis, so the dim track starts at 135
		// degrees (lower left) and sweeps 270 degrees to 45 degrees (lower right), leaving a gap
		// at the bottom.
		canvas.drawArc(bounds, 135, 270, false, paint);
	    paint.setARGB(255, 235, 178, 84);
	    canvas.drawArc(bounds, 135, (float)(270 * pos), false, paint);
	    paint.setARGB(255, 235, 178, 84);
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.FILL);
		float len = paint.measureText(label);
		// The label is centred horizontally using its measured width and drawn 9 dip below the
		// circle.
		canvas.drawText(label, centerX - len / 2.0f, centerY + radius + GfxView.DipToPix(9), paint);

		// The passed-in Paint is left with anti-aliasing off, stroke style and a stroke width of
		// 0.
		paint.setAntiAlias(false);
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setStrokeWidth(0.0f);
	}

	@Override
	public final boolean onTouchMove(int x, int y)
	{
	  	// Both branches below stamp lastTapTime, so this is the time since the previous move
	  	// event: calls at 1000 ms and 1300 ms give 300, which takes the reset branch.
	  	long thisTapTime = System.currentTimeMillis() - lastTapTime;
	
	  	// A double tap resets the parameter to its default value
	  	if (thisTapTime < 500)
    	{
    		Parm param = getParameter();
    		if (param != null)
    		{
    			// The second setValue argument is true only while the transport is playing and the
    			// automation touch mode is on.
    			param.setValue(param.getDefaultValue(), AudioEngineApi.getCurrentProject().getTransport().isPlaying() && AudioEngineApi.getCurrentProject().getAutomation().getTouchMode());
		  		redraw();
    		}
 
    		lastTapTime = System.currentTimeMillis();
			return true;
    	}		  		  	
	  	else
	  	{
	  		// Mode 1 sets the value immediately from the touch angle; with curve 2, min 0 and max
	  		// 10, a touch halfway along the arc sets 0.5^2 * 10 = 2.5.
	  		if (mode == 1)
	  		{
	  			double percentage = getPercentageFromAngle(x, y);
	  			if (curve != 1)
	  			{
	  				double logNewValue = Math.pow(percentage, curve)*(maxValue - minValue) + minValue;
	  				percentage = logNewValue;
	  			}
	  			
	  			getParameter().setValue(percentage, AudioEngineApi.getCurrentProject().getTransport().isPlaying() && AudioEngineApi.getCurrentProject().getAutomation().getTouchMode());
	  			redraw();
	  		}
	  		else
	  		{
		  		// The other modes only record the press point and the starting value here; the new
		  		// value is computed on release.
		  		pressX = x;
		  		pressY = y;
		  		Parm param = getParameter();
		  		if (param == null)
		  			return true;
		  		pressValue = param.getValue();
	  		}
	  		// Marks a gesture in progress so that onTouchUp applies it; onLongPress clears it.
	  		dragging = true;
	  		if (listener != null)
	  			listener.execute();
    		lastTapTime = System.currentTimeMillis();
    		return true;
	  	}

	  	
	}

	@Override
	public final boolean onTouchUp(int x, int y)
	{
		// A release without an accepted move before it, or after a long press, changes nothing but
		// still consumes the event.
		if (dragging)
		{
			if (mode == 1)
			{
				double percentage = getPercentageFromAngle(x, y);
	  			if (curve != 1)
	  			{
	  				double logNewValue = Math.pow(percentage, curve)*(maxValue - minValue) + minValue;
	  				percentage = logNewValue;
	  			}
		  		getParameter().setValue(percentage, AudioEngineApi.getCurrentProject().getTransport().isPlaying() && AudioEngineApi.getCurrentProject().getAutomation().getTouchMode());
			}
			else
			{
		  		// Horizontal drag by default, vertical drag in mode 2
		  		int dy = x-pressX;

		  		if (mode == 2)
		  		{
		  			dy = pressY-y;
		  		}
		  		
		  		double newValue = 0.0;
		  		
		  		// Each dip of travel moves the value by 1% of the range, so 100 dip span all of
		  		// it: with min 0, max 10 and pressValue 5, a 20 dip drag to the right gives 5 +
		  		// 0.2 * 10 = 7.
		  		if (curve == 1)
		  			newValue = pressValue+(dy/(double)GfxView.DipToPix(1)/100.0)*(maxValue - minValue);
		  		else
		  		{
		  			// With a curve, the drag moves the arc position instead: the start value is
		  			// turned into a position, shifted, clamped to 0..1 and mapped back to a value.
		  			double curPos = Math.pow((pressValue - minValue) / (maxValue - minValue), 1.0 / curve);
		  			curPos = curPos + (dy/(double)GfxView.DipToPix(1)/100.0);
		  			if (curPos < 0) curPos = 0;
		  			else if (curPos > 1) curPos = 1.0;
		  			
		  			double logNewValue = Math.pow(curPos, curve)*(maxValue - minValue) + minValue;
		  			newValue = logNewValue;
		  		}
		  		
		  		// The final clamp keeps the result inside the cached range for both the linear and
		  		// the curved path.
		  		if (newValue > maxValue)
		  			newValue = maxValue;
		  		else if (newValue < minValue)
		  			newValue = minValue;
		  		
		  		getParameter().setValue(newValue, AudioEngineApi.getCurrentProject().getTransport().isPlaying() && AudioEngineApi.getCurrentProject().getAutomation().getTouchMode());
			}
	  		if (listener != null)
	  			listener.execute();
			redraw();
	  	}
		
		return true;
	}
	
	/**
	 * Converts a touch point to a 0..1 position along the arc. It measures the angle from the knob
	 * centre with screen y flipped so that up is positive, giving roughly -pi to pi. Straight up
	 * gives 0.5, straight right about 0.833, and the lower-left and lower-right ends of the arc
	 * give 0 and 1.
	 */
	private double getPercentageFromAngle(int x, int y)
	{
		double percentValue = 0.0;
		double angle = 0.0;
		Exception retException = null;
		try
		{
			int pressXInt = (int)centerX;
			int pressYInt = (int)centerY;
			
			int dx = x - pressXInt;
			int dy = y - pressYInt;
			
			// A point directly above or below the centre starts at 90 degrees; the quadrant step
			// below turns a point below the centre into -90.
			if (dx == 0)
				angle = 1.570796;
		    else
		    {
		    	double oldYDouble = Math.abs(dy);
		    	double oldXDouble = Math.abs(dx);
		    	angle = Math.atan(oldYDouble/oldXDouble);		    	
		    }
			
		    // atan of the absolute values gave 0..pi/2; these cases move the angle into its real
		    // quadrant.
		    if (dx < 0 && dy <= 0)
		    	angle = 3.1415926 - angle;
		    else if (dx < 0 && dy > 0)
		    	angle = -3.1415926 + angle;
		    else if (dx >= 0 && dy > 0)
		    	angle = -angle;
		    
		    // Snap angles in the gap below the pot to the nearest end of the arc
		    if (angle > -2.35 && angle < -0.785398)
		    	if (angle < -1.57)
		    		angle = -2.356;
		    	else
		    		angle = -0.785398;
		    
		    // Map the angle to a 0-100 position along the 270 degree arc
		    if (angle > 1.570796)
		    {
		    	// The upper-left region, from 90 to 180 degrees, maps from 50% down to about
		    	// 16.7%: at pi, (3.927 - 3.142) / 2.356 * 50 = 16.7.
		    	double angleOffset = 3.927186 - angle;
		    	percentValue = 50 * (angleOffset / 2.356389);
		    }
		    else if (angle < -2.355)
		    {
		    	// The lower-left region below -135 degrees continues from 16.7% at -pi down to 0
		    	// at -2.356.
		    	double angleOffset = -(angle + 2.356);
		    	percentValue = 50 * (angleOffset / 2.356389);
		    }
		    else
		    {
		    	// The remaining region, from -45 to 90 degrees, maps linearly from 100% to 50%; at
		    	// 0 radians, 50 + 50 * 1.571 / 2.356 = 83.3.
		    	double angleOffset = 1.570796 - angle;
		    	percentValue = 50 + 50 * (angleOffset / 2.356194);
		    }
	
		    if (percentValue < 0)
		    	percentValue = 0;
		    else if (percentValue > 100)
		    	percentValue = 100;
		}
		catch (Exception ex)
		{
			retException = ex;
		}
				
		// An exception is only logged, and percentValue is returned as it stood at that point.
		if (retException != null)
			Log.e("eXtream", "Exception in getPercentageFromRotatingPot "+retException.getMessage());
		
		return percentValue / 100.0;		
	}

	@Override
	public final boolean onLongPress(int x, int y)
	{
    	// Clears the parameter's manual override and calls setLastRecordingEntryToUp, then ends
    	// any drag so that the following onTouchUp changes nothing.
    	if (getParameter() != null)
    	{
    		getParameter().setManualOverride(false);
    		getParameter().setLastRecordingEntryToUp();
    	}

		dragging = false;
		pressX = -1;
		pressY = -1;
		return true;
	}

	private void redraw()
	{
		// Requests a redraw of just hitRect on the activity's gfxView.
		AE5MobileActivity.m_activity.gfxView.invalidate(hitRect);
	}
	
	@Override
	public final void clearState()
	{
		
	}
	
	@Override
	public final void release()
	{
	}
}
