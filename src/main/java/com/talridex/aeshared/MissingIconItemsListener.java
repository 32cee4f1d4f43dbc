/*
 * Maps a tap in the list of actions without a toolbar button back to that action.
 * AddItemClickListener built the list from the same six null-button checks in the same order. Each
 * null button claims the next position, and cntr counts the positions already passed.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

final class MissingIconItemsListener implements DialogInterface.OnClickListener
    {
    	final PianoRollView layout;
    	final PianoRollView view;
    	
        MissingIconItemsListener(PianoRollView layout, PianoRollView view)
        {
        	this.view = view;
        	this.layout = layout;
        }
        
        public void onClick(DialogInterface dialog, int pos)
            {
            	try
            	{
            		// cntr is the list position of the next null button. For example, with only
            		// undo and loop null, undo is 0 and loop is 1, so pos 1 reaches the loop
            		// branch after cntr is raised once.
            		int cntr = 0;
            	    if (layout.undoButton == null)
            	    {
            	    	if (pos == 0)
            	    	{
                            PianoRollView.undoEdit(layout);
            	    		return;
            	    	}
            	    	else
            	    		cntr++;
            	    }
            	    
            	    if (layout.redoButton == null)
            	    {
            	    	if (pos == cntr)
            	    	{
                            PianoRollView.redoEdit(layout);
            	    		return;
            	    	}
            	    	else
            	    		cntr++;
            	    }
            	    
            	    if (layout.loopButton == null)
            	    {
            	    	if (pos == cntr)
            	    	{
                            layout.DoLoop();
            	    		return;
            	    	}
            	    	else
            	    		cntr++;
            	    }
            	    
            	    if (layout.spareButton1 == null)
            	    {
            	    	if (pos == cntr)
            	    	{
            	            // Errors from the popup panel end here and are not reported by the
            	            // outer catch.
            	            try
            	            {
            	                layout.showPopupPanel();
            	            }
            	            catch (Exception ignored)
            	            {
            	            }
            	    		return;
            	    	}
            	    	else
            	    		cntr++;
            	    }
            	    
            	    if (layout.spareButton2 == null)
            	    {
                                if (pos == cntr)
                        	{
                        	        // This branch uses view rather than layout;
                        	        // AddItemClickListener passes the same object for both.
                        	        DisplayCommon.showTrackChooser(view);
                        	    return;
                        	}
            	    	else
                                    cntr++;
            	    }
            	    
            	    // A pos past the last null button matches no branch, so the click does
            	    // nothing.
            	    if (layout.spareButton3 == null)
            	    {
            	    	if (pos == cntr)
            	    	{
            	             DisplayCommon.askToAddLocator(layout);
            	    		return;
            	    	}
            	    	else
            	    		cntr++;
            	    }
            	}
            	catch (Exception e)
            	{
            		MiscGui.ShowException("in OnShowListOfItemsThatDoNotHaveAnIcon onClick", e, true);
            	}
            }
    }
