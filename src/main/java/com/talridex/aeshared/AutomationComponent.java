package com.talridex.aeshared;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

/** Automation Body pane
 */

public final class AutomationComponent extends MixerChannelBase {
	/** Top y-coordinate of this pane */
	private int top;

	/** Pressed state of  first button */
	private boolean firstPressed = false;
	
	/** Running top coordinate of the first button */
	private int firstButtonTop;
	
	/** Running bottom coordinate of the first button */
	private int firstButtonBottom;

	/** Pressed state of the second button */
	private boolean secondPressed = false;
	
	/** Running top coordinate of the second button */
	private int secondButtonTop;
	
	/** Running bottom coordinate of the second button */
	private int secondButtonBottom;
	
	/** Running top coordinate of the area in which the current value is shown */
	private int currentValueTop;

	/** Width of this pane */
	private int width;
	
	/** Left x-coordinate of this pane */
	private int left;
	
	/** Total width of content used after including margins */
	private int contentWidth;
	
	/** Margin value */
	private int margin;
	
	/** Total height of this pane */
	private int height;
	
	/** Scale factor used when drawing buttons */
	private double scale = 1.0;
	
	/** Height of a scaled button bitmap */
	private int bitmapHeight;
	
	/** Height of the section showing a button */
	private int sectionHeight;
	
	/** Height of the text label */
	private int textHeight = 10;
	
	/** Gap between the current value selection and the rest of the sections */
	private int gap;
	
	/** Height of the current value section including the gap above it */
	private int bodyHeight;
	
	/** Bounding rectangle of this pane */
	private Rect bounds = new Rect(0, 0, 0, 0);

	/** Indication if the current value label has been hidden */
	boolean valueHidden = false;
	
	/** Construct automation pane
	 * @param width Width of the automation display
	 * @param left Left position of the automation display on the screen
	 */
	AutomationComponent(int width, int left) {
		// Layout is derived from the width alone. At a density where DipToPix returns its input,
		// width 100 gives margin 3 and contentWidth 94.
		this.width = width;
		this.left = left;
		margin = GfxView.DipToPix(3);
		contentWidth = this.width - 2*margin;
		
		// Scales the button bitmap to fill the content width while keeping its aspect ratio. A
		// 188x60 bitmap gives scale 0.5 and bitmapHeight 30.
		scale = (double)contentWidth / Session.getInstance().buttonNormal.getWidth();
		this.bitmapHeight = (int)(Session.getInstance().buttonNormal.getHeight()*scale); 
		this.sectionHeight = this.bitmapHeight+2*margin;
		// Continuing the example: sectionHeight 36, textHeight 12+3 = 15, and bodyHeight
		// 15+10+3+15+3 = 46.
		this.textHeight = (int)(this.bitmapHeight * 0.4) + margin;
		this.gap = GfxView.DipToPix(10);
		this.bodyHeight = this.textHeight + this.gap + margin + this.textHeight + margin;
		// Total height is the label, two button sections and the current value body. The example
		// gives 15+72+46 = 133.
		this.height = this.textHeight + this.sectionHeight*2 + this.bodyHeight;
		
		// Only the horizontal bounds are fixed here. The right edge is inclusive, and top and
		// bottom are set in setPage.
		bounds.left = this.left;
		bounds.right = this.left + this.width - 1;		
	}

	/** Get the bounding box of this pane
	 */
	@Override
	public Rect getBounds() {
		return bounds;
	}

	/** Total height of this pane in pixels
	 */
	@Override
	public int getPageCount() {
		return this.height;
	}

	/** Top coordinate of this pane */
	@Override
	public int getPageSize() {
		return this.top;
	}

	/**
	 * Draws, top to bottom, the label, the parameter button, the clear button and the current
	 * value box. All y positions come from setPage, so setPage must run before the first paint.
	 */
	@Override
	public void paintChannel(Canvas canvas, Paint p) {
		p.setAntiAlias(true);
		p.setARGB(255, 183, 148, 88);

		p.setStyle(Paint.Style.FILL);
		p.setTextSize(this.textHeight-this.margin);
		String text = "Parameter:";
		float[] measuredWidth = new float[1];
		// breakText truncates the label so it never exceeds contentWidth; measuredWidth receives
		// the width of the kept part.
		int numChars = p.breakText(text, true, contentWidth, measuredWidth);		
		text = text.substring(0, numChars);
	    float textWidth = measuredWidth[0];
	    
	    canvas.drawText(text, left + (width - textWidth)/2, top + textHeight, p);
		p.setAntiAlias(false);

		
		Rect src = new Rect(0,0, Session.getInstance().buttonNormal.getWidth(), Session.getInstance().buttonNormal.getHeight());
		p.setTextSize((int)(bitmapHeight * 0.3));
		Rect dst = new Rect(left + margin, firstButtonTop, left + margin + contentWidth, firstButtonBottom);

		if (firstPressed)
			canvas.drawBitmap(Session.getInstance().buttonPressed, src, dst, p);
		else
			canvas.drawBitmap(Session.getInstance().buttonNormal, src, dst, p);
		
        com.talridex.aenative.Track track = this.getAudioTrack();
        
        if (track != null) {
            com.talridex.aenative.Parm param = track.getBus().getAutomationMode(); 

            String parameterName = "---";
            if (param != null)
            	parameterName = param.getName(); 

            
			p.setAntiAlias(true);
			p.setColor(MiscGui.penColors[2]);

			// The parameter name is clipped to 14 px less than the content width before it is
			// centred on the button.
			String text2 = parameterName.substring(0, p.breakText(parameterName, true, contentWidth-14, null));
			
			float textWidth2 = p.measureText(text2);
	            
	        canvas.drawText(text2, left + margin + (contentWidth - textWidth2)/2, firstButtonTop + (int)(bitmapHeight * 0.6), p);
			p.setAntiAlias(false);
        }	
        
		// src still covers the whole buttonNormal and is reused for the second button.
		dst = new Rect(left + margin, secondButtonTop, left + margin + contentWidth, secondButtonBottom);

		if (secondPressed)
			canvas.drawBitmap(Session.getInstance().buttonPressed, src, dst, p);
		else
			canvas.drawBitmap(Session.getInstance().buttonNormal, src, dst, p);
		
        String clearText = "Clear";

		p.setAntiAlias(true);
		p.setColor(MiscGui.penColors[2]);
		float clearWidth =p.measureText(clearText); 
         
        canvas.drawText(clearText, left + (contentWidth - clearWidth)/2, secondButtonTop + (int)(bitmapHeight * 0.6), p);
		p.setAntiAlias(false);
		
        track = this.getAudioTrack();
        
        if (track != null) {		
			p.setAntiAlias(true);
			p.setARGB(255, 183, 148, 88);

			// title of current value display
			p.setStyle(Paint.Style.FILL);
			p.setTextSize(this.textHeight-this.margin);
			String current_value_text = "Current value:";
		    float text_width = p.measureText(current_value_text); 		    
		    
		    canvas.drawText(current_value_text, (width - text_width)/2, currentValueTop + textHeight, p);

		    // draw body
			p.setColor(MiscGui.penColors[1]);
			// The box spans currentValueTop+textHeight+margin to
			// currentValueTop+2*textHeight+2*margin, which matches the hit area tested in onTouchDown.
			canvas.drawRoundRect(new RectF(left + margin, currentValueTop + textHeight + margin, left + margin  + contentWidth, currentValueTop + textHeight*2 + margin*2), 3, 3, p);

			// now draw value
			p.setColor(MiscGui.penColors[2]);

			String formatted_value_text = formatCurrentValue(track.getBus().getAutomationMode());
			float formatted_value_width = p.measureText(formatted_value_text); 		    
		    
		    canvas.drawText(formatted_value_text, left + (contentWidth - formatted_value_width)/2, currentValueTop + textHeight + margin*2 + (int)(textHeight * 0.7), p);
	        p.setStyle(Paint.Style.STROKE);

	        p.setAntiAlias(false);
	    }
        // The paint is always left in STROKE style, whichever branch ran.
        p.setStyle(Paint.Style.STROKE);

	}
	
	/**  Format the current value for display
	 * @param param The automation parameter whose current value is shown
	 * @return Formatted String or empty String if this value should not be drawn
	 */
	private String formatCurrentValue(com.talridex.aenative.Parm param)
	{
		// Returns "" when valueHidden is set, when there is no value holder, or when anything
		// throws. A null param also ends up here through the caught exception.
		String formatted_value_text = "";
		try
		{		
			if (valueHidden)
				return "";
			
			if (param.getCurrentAutoEntry() != null)
			{
				if (!param.isSwitched())
				{
					// A null Locale means no localization, so the decimal separator is always '.';
					// 0.5 shows as "0.50".
					formatted_value_text = (String.format((Locale) null, "%.2f", param.getCurrentAutoEntry().getData()));
					
					// On effect tracks, plug-in parameters show in plug-in units: type 0 as an
					// int, type 1 as a float. Other types keep the two-decimal value, and Fx Send
					// parameters show their gain.
					if (com.talridex.aenative.AudioEngineApi.castToAudioTrack(getAudioTrack()) != null) {
						com.talridex.aenative.eXtreamParm eParm = com.talridex.aenative.AudioEngineApi.castToBuiltInParm(param);
						if (eParm != null) {
				        	int parmType = eParm.getExtreamInsert().getParameterType(eParm.getParmNr());
				        	
				        	if (parmType == 0)
				        		formatted_value_text = (Integer.toString(Misc.getRealIntValueForParam(eParm.getExtreamInsert(), eParm.getParmNr(), param.getCurrentAutoEntry().getData())));
				        	else
				        	if (parmType == 1)
				        		formatted_value_text = (Float.toString(Misc.getRealFloatValueForParam(eParm.getExtreamInsert(), eParm.getParmNr(), param.getCurrentAutoEntry().getData())));
				        	
						}
						else
						if (param.getName().startsWith("Fx Send"))
						{
							formatted_value_text = (String.format((Locale) null, "%.2f", com.talridex.aenative.AudioEngineApi.linearToDb(param.getCurrentAutoEntry().getData())));
						}
					}		
					
					// The dB suffix is appended after whichever conversion ran above.
					if (param.isDecibel())
						formatted_value_text += " dB";
				}
				else
				{
					// A boolean counts as on from 0.5 inclusive.
					if (param.getCurrentAutoEntry().getData() >= 0.5)
						formatted_value_text = (AE5MobileActivity.m_activity.getString(Strings.valueOn));					
					else
						formatted_value_text = (AE5MobileActivity.m_activity.getString(Strings.valueOff));					
				}		        		
			}
		}
		catch (Exception ev)
		{
			Log.v("eXtream","Error in displaying automation parm current value!");
		}
		
		return formatted_value_text;
	}	

	/** Accepts a mouse press event.
	 * @param x X-coordinate on the screen of the mouse-press
	 * @param y Y-coordinate on the screen of the mouse-press
	 * @return true when one of the buttons was pressed
	 */
	@Override
	public boolean onTouchDown(int x, int y) {
		// Hits are tested on y only and x is ignored. The first button wins over the second, which
		// wins over the value area.
		if (y >= this.firstButtonTop && y <= this.firstButtonBottom)
		{
			firstPressed = true;
			// Repaints with the pressed bitmap. The pressed flags are cleared only in onRelease.
			AE5MobileActivity.m_activity.gfxView.invalidate(getInvalidateRect());
			
			// Without a selected track the press is still consumed, but no list is shown.
			if (getAudioTrack() != null) {		
				ArrayList<String> parmNames = new ArrayList<String>();
				ArrayList<Boolean> parmAutomatable = new ArrayList<Boolean>();
		        
		        com.talridex.aenative.ParmVector params = getVisibleParameters();
			    for (int i=0; i<params.size(); i++)
			    {
			    	parmNames.add(params.get(i).getName());
			    	parmAutomatable.add(params.get(i).isAutomatable());
			    }
			    
			    showParameterList(parmNames, parmAutomatable);		       		    
			}
		    
			return true;
		}

		if (y >= this.secondButtonTop && y <= this.secondButtonBottom)
		{
			secondPressed = true;
			AE5MobileActivity.m_activity.gfxView.invalidate(getInvalidateRect());

			// Nothing is cleared here. Clearing happens only when the question is confirmed
			// through AutomationClearListener.
			MiscGui.askQuestion(AE5MobileActivity.m_activity.gfxView.getContext(), AE5MobileActivity.m_activity.getString(Strings.clearAutomationQuestion), AE5MobileActivity.m_activity.getString(android.R.string.ok), AE5MobileActivity.m_activity.getString(android.R.string.cancel), new AutomationClearListener(this));
			return true;
		}
		
		if (y >= this.currentValueTop && y <= this.currentValueTop + this.textHeight*2 + margin*2)
		{
           	com.talridex.aenative.Track track = this.getAudioTrack();
           	if (track == null)
           		return false;
           	
           	com.talridex.aenative.Parm param = track.getBus().getAutomationMode();
           	
           	if (param != null && param.getCurrentAutoEntry() != null)
			{
           		// The raw stored value is kept before any unit conversion so it can be handed to
           		// the value change command.
           		double originalValue = param.getCurrentAutoEntry().getData();

				if (!param.isSwitched())
				{
					double value = param.getCurrentAutoEntry().getData();
					// The input dialog opens only for non-boolean parameters on effect tracks. The
					// value it shows is in the same units as formatCurrentValue, and
					// AutomationValueListener converts it back.
					if (com.talridex.aenative.AudioEngineApi.castToAudioTrack(getAudioTrack()) != null) {
						com.talridex.aenative.eXtreamParm eParm = com.talridex.aenative.AudioEngineApi.castToBuiltInParm(param);
						if (eParm != null) {
				        	int parmType = eParm.getExtreamInsert().getParameterType(eParm.getParmNr());
				        	
				        	if (parmType == 0)
				        		value = Misc.getRealIntValueForParam(eParm.getExtreamInsert(), eParm.getParmNr(), param.getCurrentAutoEntry().getData());
				        	else
				        	if (parmType == 1)
				        		value = Misc.getRealFloatValueForParam(eParm.getExtreamInsert(), eParm.getParmNr(), param.getCurrentAutoEntry().getData());
						}
						else
						if (param.getName().startsWith("Fx Send"))
						{
							value = com.talridex.aenative.AudioEngineApi.linearToDb(param.getCurrentAutoEntry().getData());
						}

						MiscGui.showDecimalInputDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(Strings.enterValueTitle), value, new AutomationValueListener(this, param, originalValue));
					}
				}
			}			
		}
		// A tap in the value area also returns false, even when the dialog was opened.
		return false;
	}

	/** Accepts a mouse drag event
	 * @param x X-coordinate on screen
	 * @param y Y-coordinate on screen
	 * @return false
	 */
	@Override
	public boolean onTouchDrag(int x, int y) {
		return false;
	}

	/** Called when mouse button released
	 * @param x Start x on screen
	 * @param y Start y on screen
	 * @return false
	 */
	@Override
	public boolean onTouchUp(int x, int y) {
		// Both flags are reset whatever the release position, and the whole view is invalidated.
		firstPressed = false;
		secondPressed = false;
		AE5MobileActivity.m_activity.gfxView.invalidate();
		return false;
	}

	/** Lay out this pane below the given y-coordinate.
	 * @param t Y-coordinate above this pane
	 */
	@Override
	public void setPage(int t) {
		// The pane starts 10 dp below t. With t = 100 and the constructor example: top 110, first
		// button 128–158, second 161–191, currentValueTop 201.
		this.top = t + GfxView.DipToPix(10); 
		
		this.firstButtonTop = this.top + this.textHeight + margin;
		this.firstButtonBottom = this.firstButtonTop + this.bitmapHeight;

		this.secondButtonTop = this.firstButtonBottom + margin;
		this.secondButtonBottom = this.secondButtonTop + this.bitmapHeight;
		
		this.currentValueTop = this.secondButtonBottom + this.gap;
		
		bounds.top = this.top;
		// The bottom is inclusive, matching bounds.right.
		bounds.bottom = bounds.top + height - 1;
	}
	
	@Override
	public void setPageOffset(int value) {
	}

	/** Get a short description of this pane
	 * @return String describing this pane
	 */
	@Override
	public String getName() {
		return "Fx";
	}

	/** Compute the update rectangle for the selected track
	 * @return The update rectangle for this pane
	 */
	final Rect getInvalidateRect() {
    	return new Rect(this.left, this.top, this.left + this.width - 1, this.top + this.height);
	}
	
	/** Get the list of parameters to be shown for the selected track
	 * @return The list of parameters, filtered to remove the solo and arm parameters
	 */
	final com.talridex.aenative.ParmVector getVisibleParameters() {
		// A new vector is built on each call. It is empty without a selected track, and names
		// exactly equal to "Solo" or "Arm" are dropped. The dialog and ParameterSelectListener
		// both index into this list, so their order must match.
		com.talridex.aenative.ParmVector params = new com.talridex.aenative.ParmVector();
		
		if (getAudioTrack() != null) {		
	        com.talridex.aenative.ParmVector allParams = this.getAudioTrack().getBus().getParmList();
		    for (int i=0; i<allParams.size(); i++)
		    {
		    	if (!allParams.get(i).getName().contentEquals("Solo") &&
		    			!allParams.get(i).getName().contentEquals("Arm"))
		    		params.add(allParams.get(i));
		    }		
		}
		
		return params;
	}	
	
	/** Dialog with available parameters for the selected track
	 * @param parmNames Parameter names
	 * @param isAutomatable Indication if the parameter names corresponding to the parmNames list index can be automated
	 */
	private void showParameterList(final ArrayList<String> parmNames, ArrayList<Boolean> isAutomatable)
	{  
		// An error dialog is shown for an empty list or mismatched list sizes. Automatable
		// parameters are marked with a " (*)" suffix.
		if (parmNames.size() > 0 && parmNames.size() == isAutomatable.size())
	    {
	    	// let user select menu item
	    	CharSequence[] list = new CharSequence[parmNames.size()];
	    	
	    	for (int i=0; i<parmNames.size(); i++)
	    	{
	    		if (!isAutomatable.get(i))
	    		{
		    		String name = parmNames.get(i);
		    		list[i] = name;
	    		}
	    		else
	    		{
		    		String name = parmNames.get(i);
		    		list[i] = name + " (*)";
	    		}
	    	}    	
			AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
			builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(Strings.selectParameterTitle));
			builder.setItems(list, new ParameterSelectListener(this));


			final AlertDialog alert = builder.create();
			
			// Keeps the scrollbar visible for long parameter lists.
			alert.getListView().setScrollbarFadingEnabled(false);
			
			alert.show();
	    }
	    else
	    	MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(Strings.noParametersError));			
	  }
}
