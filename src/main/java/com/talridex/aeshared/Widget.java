/*
 * Draws a parameter knob from a shared bitmap frame list and turns touches into parameter changes.
 * The parameter is looked up on each use through getTarget from the group, parameter index and
 * locality, with paramId picking the entry. Mode 1 follows the finger's angle around the knob
 * centre. Other modes store a start point in onTouchMove and apply the drag distance in onTouchUp,
 * vertical for mode 2 and horizontal otherwise. onLongPress ends a gesture, clearState opens a
 * manual-entry dialog, and invalidateArea redraws the knob's scaled area.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.Insert;
import com.talridex.aenative.Parm;

/**
 * Represents a widget for controlling parameter levels
 */

public final class Widget implements Pane
{
	/**
	 * Parameter value when the last linear-mode move occurred, stored in inverted form when
	 * inverted is set.
	 */
	private double startValue;
	private Rect hitRect = new Rect();
	private Rect drawRect = new Rect();
	/**
	 * Number of frames in the shared frame list; onDraw picks a frame from the value fraction.
	 */
	private int stepCount = 32;
	private int paramIndex = -1;
	private int groupIndex = -1;
	private boolean isLocal = false;
	private boolean touched = false;
	private int downX = -1;
	private int downY = -1;
	/**
	 * Factor applied around origin when mapping the widget's rectangle to the area redrawn by
	 * invalidateArea.
	 */
	private double scale = 1.0;
	private boolean inverted = false;

	private Rect bounds;
	private int x, y, width, height;
	int paramId;
	private int mode;
	
	private Point origin;
	/**
	 * Touch fractions f become values by min + f^curveExponent × (max − min), and onDraw undoes
	 * this with the 1/curveExponent root; with exponent 2, a half-turn knob sets 0.25.
	 */
	private double curveExponent;
	private double minValue, maxValue;
	

	Widget(int x, int y, int groupIndex, boolean isLocal, int paramNr, int paramId, double scale, double curveExponent, Point origin, int mode)
	{
		this.x = x; this.y = y;
		this.curveExponent = curveExponent;
		this.origin = origin;
		this.mode = mode;
		this.scale = scale;
	
		this.hitRect.left = 0;
				

		// Fixed knob size of 69.5 by 67 dip, converted to pixels.
		this.width = GfxView.DipToPix(69.5f);
		this.height = GfxView.DipToPix(67f);
		
		// Unscaled bounds, used by onDraw to decide whether the dirty area touches this knob.
		bounds = new Rect(x, y, x+width, y+height);
		
		paramIndex = paramNr;
		this.groupIndex = groupIndex;
		this.isLocal = isLocal;
		this.paramId = paramId;	
		
        drawRect.left = this.x;
        drawRect.top = this.y;
        drawRect.right = this.x + width;
        drawRect.bottom = this.y + height;
		
		minValue = 0.0;
		maxValue = 1.0;
	}
	
	@Override
	public void release() {		
		paramIndex = -1;
	}

	public void setInverted() {
		inverted = true;		
	}
	
	Insert getTarget()
	{
		return Misc.getInsertPlugin(groupIndex, paramIndex, isLocal);
	}
	
	@Override
	public boolean onTouchDown(int x, int y)
	{
	    // The hit test uses unscaled coordinates, and all four edges count as inside.
	    if (x >= this.x && x <= this.x + width && y >= this.y && y <= this.y + height) {
	        return true;
	    }
	    
	    return false;
	}
	
	@Override
	public void onDraw(Canvas canvas, Paint paint, Rect dirtyrect)
	{
        if (dirtyrect.contains(bounds) || Rect.intersects(dirtyrect, bounds)) {
        	Parm param = getTarget().getParms().get(paramId);
        	if (param == null)
        		return;
        	
        	double val = param.getValue();
        	
        	// Value to display fraction: with exponent 2, value 0.25 gives a root of 0.5, so the
        	// knob is drawn half turned.
        	double p = curveExponent != 1.0 ? Math.pow((val - minValue) / (maxValue - minValue), (1.0/curveExponent)) :
        		(val - minValue) / (maxValue - minValue);
        	
            if (inverted)
            	p = 1.0 - p;
            
            // Fractions up to 0.5 scale by stepCount and larger ones by stepCount − 1, so full
            // scale picks the last frame. With 32 steps, p 0.5 gives frame 16, p 0.6 gives 18 and
            // p 1.0 gives 31.
            int img = (int)((p <= 0.5 ? stepCount : stepCount-1)*p);
            // A fraction above 1 still overflows, as 1.1 gives 34; it is logged and nothing is
            // drawn.
            if (img >= stepCount) {
            	Log.e("eXtream", "ERROR: image nr beyond steps! "+img);
            	return;
            }
            
            canvas.drawBitmap((Bitmap) Session.getInstance().getFrameList().get(img), x, y, paint);
        }
	}
	
	@Override
	public boolean onTouchMove(int x, int y)
	{
		// Manual override is set on every move and cleared only by onLongPress after a touch.
		getTarget().getParms().get(paramId).setManualOverride(true);
		
		if (mode == 1)
		{
			// rotating
			double perc = getPercentageFromAngle(x, y);

			if (curveExponent != 1.0)
				perc = minValue + Math.pow(perc, curveExponent)*(maxValue-minValue);
			else
				perc = minValue + perc*(maxValue-minValue);
			
			if (inverted)
				perc = 1.0 - perc;
			
			// Recording is requested only while the transport plays in touch mode, the same rule
			// the dialog listeners use.
			boolean autoTest = AudioEngineApi.getCurrentProject().getTransport().isPlaying() && AudioEngineApi.getCurrentProject().getAutomation().getTouchMode();
			getTarget().getParms().get(paramId).setValue(perc, autoTest);

			invalidateArea();
		}
		else
		{
			// Each move overwrites the start point and start value, so onTouchUp measures the drag
			// from the last move rather than the first.
			downX = x;
			downY = y;
			
			// linear
			startValue = getTarget().getParms().get(paramId).getValue();
			startValue = inverted ? 1.0-startValue : startValue;
		}

		touched = true;
		
		return true;
	}
	
	@Override
	public boolean onTouchUp(int upX, int upY) 
	{
		if (touched)
		{
			double newValue;
			
			if (mode == 1)
			{
				newValue = getPercentageFromAngle(upX, upY);
				if (curveExponent != 1.0)
					newValue = minValue + Math.pow(newValue, curveExponent)*(maxValue-minValue);
				else
					newValue = minValue + newValue*(maxValue-minValue);
				
				if (inverted)
					newValue = 1.0 - newValue;
			}
			else
			{			
				getTarget().getParms().get(paramId).getValue();		
				// Upward drags are positive in mode 2, and rightward drags are positive in the
				// other linear modes.
				double delta = (double) (mode == 2 ? downY - upY : upX - downX);
				double dpParmDelta = (double) GfxView.DipToPix(3.0f);
				// Each 3 dip of travel counts as one percent of the range: a 30 dip upward drag in
				// mode 2 adds 0.1 when the exponent is 1.
				delta /= dpParmDelta; 
				// With a curve, the start value becomes a fraction by the 1/e root, is shifted,
				// clamped to 0..1 and raised back. With e 2, start 0.25 gives 0.5, plus 0.1 gives
				// 0.6, which becomes 0.36.
				newValue = (curveExponent == 1.0) ? (startValue + delta / 100.0 * (maxValue-minValue)) :
					(Math.pow(((startValue-minValue)/(maxValue - minValue)), 1.0/curveExponent) + delta/100.0);
				if ((curveExponent != 1.0) && newValue < 0.0)
					newValue = 0.0;
				else if ((curveExponent != 1.0) && newValue > 1.0)
					newValue = 1.0;
				
				if (curveExponent != 1.0)
					newValue = minValue + Math.pow(newValue, curveExponent)*(maxValue-minValue);
				
				if (inverted)
					newValue = 1.0 - newValue;
				
				// Final clamp into minValue..maxValue, applied after the inversion.
				if (newValue > maxValue)
					newValue = maxValue;
				else if (newValue < minValue)
					newValue = minValue;
			}

			boolean autoTest = AudioEngineApi.getCurrentProject().getTransport().isPlaying() && AudioEngineApi.getCurrentProject().getAutomation().getTouchMode();
			getTarget().getParms().get(paramId).setValue(newValue, autoTest);

			invalidateArea();
		}
		
		return true;
	}
	
	@Override
	public boolean onLongPress(int x, int y) 
	{		
		if (touched)
		{
			getTarget().getParms().get(paramId).setManualOverride(false);
			// Both steps run only if a touch began since the last long press; the touch state then
			// resets regardless.
			getTarget().getParms().get(paramId).setLastRecordingEntryToUp();
		}
		
		touched = false;
		downX = -1; 
		downY = -1;
				
		return true;
	}

	private double getPercentageFromAngle(int x, int y) {
		double curPerc = 0;
		
        try
        {
            double angle = 0;
            // Centre of the unscaled knob; because screen y grows downward, the sign handling
            // below makes up positive, giving 0 to the right and +π/2 straight up.
            int midx = this.x + width / 2;
            int midy = this.y + height / 2;
            int dx = x - midx;
            int dy = y - midy;

            // special cases
            if (dx == 0) {
                angle = 1.570796; // +90 deg
            } else {
                // simple tan calculation
                angle = Math.atan((double) Math.abs(dy) / (double) Math.abs(dx));
            }

            // atan gave an angle of 0..π/2, and these branches move it into the right quadrant:
            // up-left becomes π − a, down-left −π + a and down-right −a.
            if (dx < 0 && dy <= 0)
            {
                angle = 3.1415926 - angle;
            }
            else if (dx < 0 && dy > 0)
            {
                angle = -3.1415926 + angle;
            }
            else if (dx >= 0 && dy > 0)
            {
                angle = -angle; 
            }

            // angle is between -3.14 and 3.14

            if (angle > -2.356 && angle < -0.785398)
            {
                // snap angles in the dead zone to its nearest limit
                if (angle < -1.57) angle = -2.356;
                else angle = -0.785398;
            }

            // The result sweeps 270 degrees clockwise: the lower-left limit gives 0, straight left
            // about 16.7, straight up 50, straight right about 83.3 and the lower-right limit 100.
            double perc;
            if (angle > 1.570796)
            {
                angle = 3.927186 - angle;
                perc = angle / 2.356389 * 50.0;
            }
            else if (angle < -2.355)
            {
                angle = -(angle + 2.356);
                perc = angle / 2.356389 * 50.0;
            }
            else
                perc = ((1.570796 - angle) / 2.356194) * 50.0 + 50.0;

            // A negative percent yields 0, and values above 100 are capped before the result is
            // scaled to 0..1.
            if (perc < 0)
                return curPerc;
            
            if (perc > 100.0)
                perc = 100.0;
            
            curPerc = perc;
        }
        catch (Exception e)
        {
            Log.e("eXtream", "Exception in getPercentageFromRotatingPot " + e.getMessage());
        }
        
        return curPerc/100.0;
	}

	/**
	 * Opens a dialog whose only item is manual value entry, which ValueEntryClickListener handles.
	 */
	@Override
	public void clearState() 
	{
		// display dialog with choices
		CharSequence[] colors = new CharSequence[] {AE5MobileActivity.m_activity.getResources().getString(StringIds.enterValue) };
		AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
		builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.potOptions));
		builder.setItems(colors, new ValueEntryClickListener(this));
		final AlertDialog alert = builder.create();
		alert.show();				
	}
	
	/**
	 * Scales the distance from origin by scale: with origin x 100, x 150 and scale 2, the result
	 * is 200.
	 */
	private Point transformPoint(int x, int y) {
		Point point = new Point();
		
		double dx = (double) (x - origin.x);
		dx *= scale;
		dx += (double) origin.x;
		
		point.x = (int) dx;
		
		double dy = (double) (y - origin.y);
		dy *= scale;
		dy += (double) origin.y;
		
		point.y = (int) dy;
				
		return point;
	}	

	public void invalidateArea() {
		Point p = transformPoint(x, y);
		int ox = p.x;
		int oy = p.y;
		// ow and oh are the right and bottom edges rather than sizes, each found by adding the
		// scaled width or height to the transformed corner.
		int ow = (int) ((double) p.x + ((double) width) * scale); 
		int oh = (int) ((double) p.y+ ((double) height) * scale); 
		
		Rect bounds = new Rect(ox, oy, ow, oh);
		
		AE5MobileActivity.m_activity.gfxView.invalidate(bounds);
	}	
}
