/*
 * Lays out a horizontal row of fixed-size image and radio buttons in a LinearLayout taken from the
 * activity, and keeps a running pixel budget of free width. The budget starts at the container
 * width minus two button widths. Each added button takes one button width off it, and clearButtons
 * restores it. getButtonCount turns what is left into a whole number of buttons.
 */
package com.talridex.aeshared;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public final class ButtonRow 
{             
    public ButtonRow()
    {
        m_container = (LinearLayout)AE5MobileActivity.m_activity.findViewById(ViewIds.buttonContainer);

    	// Sizes are declared in dip in the field initialisers and converted to pixels once here,
    	// so every later width sum is in pixels.
    	m_buttonWidth = GfxView.DipToPix(m_buttonWidth);
    	m_buttonHeight = GfxView.DipToPix(m_buttonHeight);
    	m_padding = GfxView.DipToPix(m_padding);
    	
    	// free width for buttons, keeping room for two buttons
    	m_freeWidth = m_container.getWidth();

    	m_freeWidth -= m_buttonWidth * 2;
    }

    public void clearButtons()
    {
    	// Removes every child except the first, so whatever sits at index 0 stays in the row. The
    	// budget is then rebuilt exactly as in the constructor.
    	m_container.removeViews(1, m_container.getChildCount() - 1);
    	
    	m_freeWidth = m_container.getWidth();
    	
    	m_freeWidth -= m_buttonWidth * 2;
    }
    
    public int getButtonCount()
    {
    	// Integer division truncates. For example, 392 px free with 104 px buttons gives 3. After
    	// failed adds the budget can be negative, which gives 0 or a negative count.
    	return m_freeWidth / m_buttonWidth;
    }
    
    public boolean addImageButton(ImageButton button, int imageResourceID)
    {
    	boolean ret = true;
    		
    	if (m_freeWidth - m_buttonWidth >= 0)
    	{
    		LinearLayout container = m_container;

    		button.setImageResource(imageResourceID);

    		button.setBackgroundDrawable(null);
    		button.setScaleType(ImageView.ScaleType.FIT_XY);    		
    		button.setPadding(m_padding, m_padding, m_padding, m_padding);
    		button.setLayoutParams(new ViewGroup.LayoutParams(m_buttonWidth, m_buttonHeight));        	        		
	        		
    		container.addView(button);
    		
    		m_freeWidth -= m_buttonWidth;
    	}
    	else
    	{
    		// The budget shrinks even when nothing is added, so it keeps falling below zero and
    		// every later add fails until clearButtons.
    		m_freeWidth -= m_buttonWidth;

    		ret = false;
    	}
    	
    	return ret;
    }
    
    /**
     * Each call creates a new group, appends it after the existing children and replaces
     * m_radioGroup. The group itself does not use any of the width budget.
     */
    public RadioGroup addRadioGroup(Context context)
    {
    	/// create the RadioGroup that will contain the RadioButtons
    	m_radioGroup = new RadioGroup(context);
		
		/// we always add at the end of the list
		m_radioGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		m_radioGroup.setOrientation(RadioGroup.HORIZONTAL);
		m_radioGroup.setPadding(0, 0, 0, 0);
		m_container.addView(m_radioGroup);
		
		return m_radioGroup;
    }
    
    public boolean addRadioButton(RadioGroup group, RadioButton button, int buttonDrawable)
    {
    	boolean ret = true;
    		    	
    	if (group == null)
    	{
    		Log.e("Buttons", "RadioGroup was null!");
    	
    		ret = false;
    	}
    	else
    	{
    		button.setButtonDrawable(buttonDrawable);
    		button.setBackgroundDrawable(null);
    		button.setPadding(m_padding, m_padding, m_padding, m_padding);
    		button.setLayoutParams(new ViewGroup.LayoutParams(m_buttonWidth, m_buttonHeight));        	        		
	    		
    		group.addView(button);
    		
    		// Radio buttons are added without checking the budget, yet each still takes one button
    		// width off it, so getButtonCount counts them too.
    		m_freeWidth -= m_buttonWidth;
    	}
    	
    	return ret;
    }
                
 // button container layout
    private LinearLayout m_container = null;
    
    private int m_buttonWidth = 52;
    private int m_buttonHeight = 49;
    private int m_padding = 0;
    
    private int m_freeWidth = 0;
    
    private RadioGroup m_radioGroup = null;
}
