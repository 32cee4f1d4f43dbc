/*
 * Draws a two-state button from one bitmap whose top half shows the off state and bottom half the
 * on state, chosen by whether the linked plugin parameter exceeds 0.5. A touch inside hitRect
 * writes the parameter: with isOn false it toggles between 0 and 1, and with isOn true it sets 1
 * and a long press sets 0. During recording in automation touch mode each write is preceded by an
 * entry holding the old value one millisecond earlier. The listener runs after a touch, and the
 * whole graphics view is redrawn after a touch or a long press that writes.
 */
package com.talridex.aeshared;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.Insert;
import com.talridex.aenative.Parm;

public final class ToggleImageButton implements Pane
{
	private int trackId=-1;
	private int deviceId=-1;
	private boolean useAlt=false;
	private int paramIndex;
	private int x,y;
	boolean isOn;
	private Bitmap bitmap=null;
    private Rect srcRect=new Rect();
    private Rect dstRect=new Rect();
    private int width, halfHeight;
    private Task listener;

	private Rect hitRect;
	ToggleImageButton(int px, int py, int selDevId, boolean useAlt, int trkId, Rect hitRect, int parmIdx, boolean isOn, int drawable_id, Task listener) 
	{		
		x = px;
		y = py;
		deviceId = selDevId;
		this.useAlt = useAlt;
		trackId = trkId;
		paramIndex = parmIdx;
		this.isOn = isOn;
		this.listener = listener;
		this.hitRect = hitRect;
		bitmap = BitmapFactory.decodeResource(Session.getInstance().getResources(), drawable_id);
		width = bitmap.getWidth();
		halfHeight = bitmap.getHeight()/2;
		srcRect.left = 0;
		srcRect.right = bitmap.getWidth();
		// The destination is the bitmap's width and half its height, so only one state shows at a
		// time; hitRect is kept apart from it.
		dstRect.left = x;
		dstRect.right = dstRect.left + width;
		dstRect.top = y;
		dstRect.bottom = dstRect.top + halfHeight;
		
	}
	@Override
	public void clearState() 
	{
		
	}
		
	@Override
	public void release()
	{				
		// After release the bitmap is null and the ids are -1, so drawing or touching afterwards
		// cannot reach the parameter.
		bitmap.recycle();
		bitmap = null;
		deviceId = -1;
		trackId = -1;
		paramIndex = -1;
	}
	
    private Insert getChannel()
    {
    	return Misc.getInsertPlugin(deviceId, trackId, useAlt);
    }
	
	@Override
	public boolean onTouchDown(int x, int y) 
	{
		if (hitRect.contains(x, y))
			return true;
		else
			return false;	
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint, Rect invalidRegion) 
	{
		// A missing parameter entry leaves the button undrawn.
		if (getChannel().getParms().get(paramIndex) == null)
			return;
		
		if (getChannel().getParms().get(paramIndex).getValue() > 0.5) 
		{
			srcRect.top = bitmap.getHeight()*1/2;
			srcRect.bottom = bitmap.getHeight();
		} 
		else 
		{
			srcRect.top = 0;
			srcRect.bottom = bitmap.getHeight()*1/2;
		}
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);		
	}
	
	@Override
	public boolean onTouchMove(int x, int y) 
	{
		Parm parm = getChannel().getParms().get(paramIndex);
		
		// With isOn false a touch flips the value: above 0.5 becomes 0.0, anything else becomes
		// 1.0.
		if (!isOn) 
		{
			double value = parm.getValue();
			if (AudioEngineApi.getCurrentProject().getTransport().isRecording() && AudioEngineApi.getCurrentProject().getAutomation().getTouchMode()) 
			{				
				// The entry at the old value just before now makes the recorded automation step
				// sharply instead of ramping.
				parm.addAutomationRecordingEntry(AudioEngineApi.getSeconds()- 0.001, value);    	
			} 

			if (value > 0.5) 	{			
				parm.setValue(0.0, (AudioEngineApi.getCurrentProject().getTransport().isRecording() && AudioEngineApi.getCurrentProject().getAutomation().getTouchMode()));
			} 
			else 
			{
				parm.setValue(1.0, (AudioEngineApi.getCurrentProject().getTransport().isRecording() && AudioEngineApi.getCurrentProject().getAutomation().getTouchMode()));
			}
		} 
		else
		{
			// With isOn true a touch always sets 1.0 and records 0.0 just before it, so the
			// recording rises from off.
			if (AudioEngineApi.getCurrentProject().getTransport().isRecording() && AudioEngineApi.getCurrentProject().getAutomation().getTouchMode()) 
			{				
				parm.addAutomationRecordingEntry(AudioEngineApi.getSeconds()- 0.001, 0.0);    	
			} 

			parm.setValue(1.0, (AudioEngineApi.getCurrentProject().getTransport().isRecording() && AudioEngineApi.getCurrentProject().getAutomation().getTouchMode()));
		}
		
		if (listener != null)
			listener.execute();

		invalidateView();
		return true;
	}
	
	@Override
	public boolean onLongPress(int x, int y) 
	{
		// Only when isOn is true does a long press set the value back to 0.0, recording 1.0 just
		// before.
		if (isOn)
		{
			Parm parm = getChannel().getParms().get(paramIndex);
			
			if (AudioEngineApi.getCurrentProject().getTransport().isRecording() && AudioEngineApi.getCurrentProject().getAutomation().getTouchMode()) 
			{				
				parm.addAutomationRecordingEntry(AudioEngineApi.getSeconds()- 0.001, 1.0);    	
			}
			
			parm.setValue(0.0, (AudioEngineApi.getCurrentProject().getTransport().isRecording() && AudioEngineApi.getCurrentProject().getAutomation().getTouchMode()));
			invalidateView();			
		}
		return true;
    }
    
	private static void invalidateView()
	{
		AE5MobileActivity.m_activity.gfxView.invalidate();
	}
	
	@Override
	public boolean onTouchUp(int x, int y) 
	{
		return true;
	}

}
