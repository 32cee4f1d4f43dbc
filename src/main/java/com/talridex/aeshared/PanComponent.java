/*
 * Draws a pan slider for a mixer channel and passes touches on to it as presses, drags and
 * releases. The constructor sizes the slider and the horizontal bounds, and setPage later supplies
 * the vertical position, so bounds are only complete after that call. Two touch-downs less than
 * 500 ms apart open an options dialog whose choices PanDialogListener handles. setTarget connects
 * the slider to the bound track's panning parameter, or disconnects it when there is no track.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

final
public class PanComponent extends MixerChannelBase {
	
	private Rect bounds = new Rect(0,0,0,0);
	LabeledSlider slider;
	private int top;
	private int height;
	private long lastTapTime;
	
	PanComponent(int width, int left)
	{
		int posX = left + 3;
		// The slider is inset 3 px on each side, and its range runs from -1 to 127 with a starting
		// value of -1.
		slider = new LabeledSlider(width-6, posX, -1.0, 127.0, -1.0, "PAN", "L/off", "R", 1.0, GfxView.DipToPix(14));
		height = slider.computeHeight();
		
		bounds.left = left;
		// The right edge is inclusive, so a width of 100 starting at left 10 gives right 109.
		bounds.right = left+width-1;

		// Because the timer starts here, a first tap within 500 ms of construction already counts
		// as a double tap.
		lastTapTime = System.currentTimeMillis();
		
	}
	@Override
	public Rect getBounds() {
		return bounds;
	}

	@Override
	public void setPage(int top) {
		this.top = top;
		slider.setTop(top);
		bounds.top = this.top;
		bounds.bottom = bounds.top+height-1;
	}

	@Override
	public int getPageCount() {
		return this.height;
	}

	@Override
	public int getPageSize() {
		return top;
	}
	
	@Override
	public void paintChannel(Canvas g, Paint p)
	{
		slider.draw(g, p);
	}

	@Override
	public void setPageOffset(int offsetY) {
		
	}
	@Override
	public boolean onTouchDown(int x, int y){
		long interval = System.currentTimeMillis() - lastTapTime;
		lastTapTime = System.currentTimeMillis();
		// pop-up menu on double tap
		if (interval < 500) // double tap
		{
			CharSequence[] items = new CharSequence[2];
		
			items[0] = AE5MobileActivity.m_activity.getResources().getString(StringIds.resetPan); 
			items[1] = AE5MobileActivity.m_activity.getResources().getString(StringIds.enterValue);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
			builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.optionsTitle));
			builder.setItems(items, 
					new PanDialogListener(this));
			builder.create().show();								
			return true;
		}
		else {
			return slider.onPress(x, y);
		}	
	}
	
	@Override
	public boolean onTouchDrag(int x, int y){
		return slider.onDrag(x);
	}

	@Override
	public boolean onTouchUp(int x, int y){
		AE5MobileActivity.m_activity.getStatusBarView().removeTemporaryText();
		return slider.onRelease();
	}

	@Override
	public void setTarget(boolean uiFollowsAudio, int uniqueId)
	{
		super.setTarget(uiFollowsAudio, uniqueId);
		if (getTrackInput() != null)
		{
			slider.setListener(getTrackInput().getPanningParm());
		}
		else
		{
			slider.setListener(null);
		}
	}

	@Override
	public String getName()
	{
		return "Panning";
	}
}
