/*
 * Offers the actions whose toolbar button field is null. Their labels are listed in a fixed order
 * and shown in a dialog handled by MissingIconItemsListener, which walks the same six fields in
 * the same order to map a tapped position back to an action. When every button exists, the edit
 * menu opens instead.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;

import java.util.ArrayList;

final class AddItemClickListener implements View.OnClickListener
	{
		final PianoRollView layout;
		
		AddItemClickListener(PianoRollView layout)
		{
			this.layout = layout;
		}
		public void onClick(View view)
		{
	        ArrayList<String> listOfItems = new ArrayList<String>();
	        
	        // list the actions whose button is not shown
	        if (layout.undoButton == null) listOfItems.add(AE5MobileActivity.m_activity.getString(Strings.undo));
	        if (layout.redoButton == null) listOfItems.add(AE5MobileActivity.m_activity.getString(Strings.redo));
	        if (layout.loopButton == null) listOfItems.add(AE5MobileActivity.m_activity.getString(Strings.loop));
	        if (layout.spareButton1 == null) listOfItems.add(AE5MobileActivity.m_activity.getString(Strings.popup_panel));
	        if (layout.spareButton2 == null) listOfItems.add(AE5MobileActivity.m_activity.getString(Strings.track_chooser));
	        if (layout.spareButton3 == null) listOfItems.add(AE5MobileActivity.m_activity.getString(Strings.add_locator));
	        
	        // An empty list means all six buttons are shown, so there is nothing to offer here.
	        if (listOfItems.size() == 0)
	        {
                AE5MobileActivity.m_activity.showEditMenu();
	        }
	        else
	        {
	        	// convert from arraylist to array
	        	CharSequence[] items = new CharSequence[listOfItems.size()];
	        	for (int i = 0; i < listOfItems.size(); i++)
	        		items[i] = listOfItems.get(i);
	        	
	        	// Create and show dialog with items
	            AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
	            // The listener reads the button fields again at click time, so the positions only
	            // match while those fields stay as they were when this list was built.
	            builder.setItems(items, new MissingIconItemsListener(layout, layout));
	            AlertDialog dlg = builder.create();
	            dlg.show();
	            
	        }
		}
	}
