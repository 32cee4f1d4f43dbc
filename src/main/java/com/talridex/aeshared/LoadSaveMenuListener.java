/*
 * Dispatches a three-item menu by position: 0 opens the project browser, 1 opens the project name
 * dialog with false, and 2 opens the buffer size dialog.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

final class LoadSaveMenuListener implements DialogInterface.OnClickListener
    {
    	final PianoRollView layout;
    	
        LoadSaveMenuListener(PianoRollView layout)
        {
        	this.layout = layout;
        }
        
        public void onClick(DialogInterface dialog, int pos)
            {
            	try
            	{
            	    // Any other position does nothing. Exceptions from the chosen action are
            	    // reported with a load/save context.
            	    if (pos == 0)
            	    {
            	    	AE5MobileActivity.showProjectBrowser();
            	    }
            	    else if (pos == 1)
            	    {
            	    	AE5ProjectIO.showProjectNameDialog(false);
            	    }
            	    else if (pos == 2) {
                        AE5MobileActivity.m_activity.showBufferSizeDialog();
                    }                    
            	}
            	catch (Exception e)
            	{
            		MiscGui.ShowException("in onLoadSaveButton onClick", e, true);
            	}
            }
    }
