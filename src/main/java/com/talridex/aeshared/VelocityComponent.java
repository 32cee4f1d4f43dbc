/*
 * Shows a velocity slider (0 to 127, starting at 100, integer display) and writes its value as the
 * velocity of every note selected in the piano roll. When the slider accepts a press, the clip's
 * current edit event type is saved, switched to note velocity, and the value is applied. Each
 * accepted drag applies the value again, and the release restores the saved type and applies it
 * once more. Two touch-downs less than 500 ms apart instead open a one-item dialog handled by
 * VelocityDialogListener.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.talridex.aenative.EditEventType;
import com.talridex.aenative.MIDIEventPtrVector;
import com.talridex.aenative.MidiTrack;

final public class VelocityComponent extends MixerChannelBase 
{
	private Rect bounds = new Rect(0,0,0,0);
	LabeledSlider slider;
	private int top;
	private int height;
	private long lastTapTime;
	
	VelocityComponent(int width)
	{
		slider = new LabeledSlider(width-6, 3, 0, 127.0, 100.0, "Velocity", "0", "127", 1.0, GfxView.DipToPix(14));
		slider.hideIcon();
		slider.enableIntegerFormat();
		// The extra 10 dip, together with the 5 dip offset in setPage, leaves 5 dip of space above
		// and below the slider.
		height = slider.computeHeight()+GfxView.DipToPix(10);
		
		bounds.left = 0;
		bounds.right = width;

		lastTapTime = System.currentTimeMillis();
	}

	@Override
	public Rect getBounds() {
		return bounds;
	}

	@Override
	public void setPage(int top) {
		this.top = top;
		slider.setTop(top+GfxView.DipToPix(5));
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
	public void setPageOffset(int offsetY) 
	{
		
	}
	
	/**
	 * Holds the edit event type stored by the last accepted press, which onTouchUp puts back on
	 * the clip.
	 */
	EditEventType savedValue;
	
	@Override
	public boolean onTouchDown(int x, int y){
		long interval = System.currentTimeMillis() - lastTapTime;
		lastTapTime = System.currentTimeMillis();
		// pop-up menu on double tap
		if (interval < 500) // double tap
		{
			CharSequence[] items = new CharSequence[1];					
			items[0] = AE5MobileActivity.m_activity.getResources().getString(StringIds.enterValue);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
			builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.optionsTitle));
			builder.setItems(items, 
					new VelocityDialogListener(this));
			builder.create().show();								
			return true;
		}
		else {
			if (slider.onPress(x, y)) {
				MidiTrack clip = this.getAudioClip();
				if (clip != null) {
					this.savedValue = clip.getEventTypeForEditing();
					clip.setEventTypeForEditing(EditEventType.NOTE_VELOCITY);
					applyToNotes();
				}

				return true;
			}
			return false;
		}	
	}
	
	// writes the slider value as velocity into every selected MIDI event
	final int applyToNotes()
	{
		// The slider value is truncated to an int and then cast to short for each event; within
		// the 0..127 range this loses nothing.
		int value = getValue();
		PianoRollView pianoRollView = AE5MobileActivity.m_activity.gfxView.getMIDIEditDisplay();
		if (pianoRollView != null)
		{							
			MIDIEventPtrVector vector = pianoRollView.noteSelection.getSelection();
			for (int i = 0; i < vector.size(); i++)
			{
				vector.get(i).setData2((short)value);
			}
			
			pianoRollView.redrawTimeLine(true);
		}
		
		return value;
	}
	
	@Override
	public boolean onTouchDrag(int x, int y){
		// Notes are rewritten only when the slider reports the drag as handled.
		if (slider.onDrag(x))
			applyToNotes();
		else
			return false;
		
		return true;
	}

	@Override
	public boolean onTouchUp(int x, int y){
		AE5MobileActivity.m_activity.getStatusBarView().removeTemporaryText();
		slider.onRelease();
		
		{
			MidiTrack clip = this.getAudioClip();
			if (clip != null) {
				clip.setEventTypeForEditing(this.savedValue);	
				applyToNotes();
			}
		}
		
		return true;
	}

	final int getValue()
	{
		return (int)slider.getValue();
	}
	
	@Override
	public String getName()
	{
		return "Velocity";
	}
}
