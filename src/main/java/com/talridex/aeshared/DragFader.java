/*
 * Drives a one-band level slider from a parameter of an insert plugin: vertical drags become a 0–1
 * value that is written to the parameter, and the scale's visible Y range scrolls with that value.
 * The touch handlers work out the value, setFaderValue writes it to the engine, and refresh pulls
 * it back when the parameter changes elsewhere. A long press ends manual override and sets
 * lastPoint to -1, which the next move treats as a fresh start.
 */
package com.talridex.aeshared;

import android.graphics.Point;
import android.graphics.Rect;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.Parm;

public final class DragFader extends ScaleSliderBase
{	
    private int index=-1;
    private int bus=-1;
    private boolean isMaster=false;
    private Task listener=null;
    
	/**
	 * value is the 0–1 fader position; the visible range runs from minVal + value*range to maxVal
	 * + value*range, so with -50, 0 and 20 a value of 0.5 shows -40 to +10.
	 */
	protected float value;
	protected float range;
	protected float minVal;
	protected float maxVal;
	
    /**
     * The parameter is looked up on each call, with lastUpdate (set to 8 in the constructor) as
     * the index into the plugin's parameter list.
     */
    private Parm getParameter()
    {
    	return Misc.getInsertPlugin(bus, index, isMaster).getParms().get((int)lastUpdate);
    }
    
	public final void refresh()
	{ 
    	float minValue = (float)getParameter().getValue();
    	
		// Scale, range and redraw change only when the parameter differs, so repeated calls with
		// an unchanged parameter do no drawing work.
		if (value != minValue)
		{
			value = minValue;
			super.setCurrent(value);
			setYRange(minVal+ value*range, maxVal + value*range);
			dirty = true;
			
			invalidateBounds();
		}
	}
    
	private void setFaderValue(float v)
	{
		if (value != v)
		{
			value = v;
			super.setCurrent(value);

			// The second argument is true only while the transport is recording with automation
			// touch mode on.
			getParameter().setValue((double)value, (AudioEngineApi.getCurrentProject().getTransport().isRecording() && AudioEngineApi.getCurrentProject().getAutomation().getTouchMode()));

			if (listener != null)
				listener.execute();
			
			setYRange(minVal+ v*range, maxVal + v*range);
			dirty = true;				
			
			invalidateBounds();
	}
	
	}
	
	protected final void resetPosition() 
	{
		range = 20.f;
		setYRange(minVal+ value*range, maxVal + value*range);
		dirty = true;
	}
	

	DragFader(Rect bounds, double scale, Point origin, int bus, boolean isMaster, int index, Task listener) 
	{
		super(bounds, -50f, 0f, 1, scale, origin);
		this.index = index;
		this.bus = bus;
		this.isMaster = isMaster;
		this.listener = listener;
        lastUpdate = 8;
		value = 0.5f;
		range = 20.f;		
		minVal=-50.f;
		maxVal=0.f;
		
		// value was set to 0.5 just before, so this call changes nothing when the parameter
		// already reads 0.5.
		setFaderValue((float)getParameter().getValue());
		
		current = 0.f;
		dirty = true;
	}


///////////////////////////////////////////////////////////////////////////////////////////
// Response to touch
///////////////////////////////////////////////////////////////////////////////////////////

	public final boolean onTouchMove(int x, int y)
	{	
		// A lastPoint.y of -1, left by onLongPress, keeps the current value instead of jumping;
		// otherwise the drag is scaled by the height, so on a 200 px fader moving 50 px down adds
		// 0.25.
		float ty = (lastPoint.y == -1) ? value : value + (float)(y - lastPoint.y) / (1.f * bounds.height());
		lastPoint.x = x;
		lastPoint.y = y;

		
		updateTarget();	
		
		// Manual override is switched on before the write and stays on until onLongPress.
		getParameter().setManualOverride(true);

		setFaderValue(Math.max(Math.min(ty, 1f), 0f));
        
		return true;
	}
	
	public final boolean onTouchUp(int x, int y)
	{
		float ty= value + (float)(y - lastPoint.y) / (1.f * bounds.height());
		
		lastPoint = new Point(x, y);
		setFaderValue(Math.max(Math.min(ty, 1f), 0f));
		
		return true;
	}
	
	
	public final boolean onLongPress(int x, int y)
	{
		getParameter().setManualOverride(false);
		getParameter().setLastRecordingEntryToUp();
		
		lastPoint.x=-1;
		lastPoint.y=-1;
		
		return true;
	}
	

}
