/*
 * Smoothly scrolls the projects list so that the given row's top edge comes to the top of the
 * view; any exception is caught and ignored.
 */
package com.talridex.aeshared;

import android.view.View;
import android.widget.ScrollView;

final class ScrollToRowRunnable implements Runnable 
{ 
	final ProjectBrowser browser;
	final ScrollView scrollView;
	final View targetRow;
	
	ScrollToRowRunnable(ProjectBrowser browser, ScrollView scrollView, View targetRow)
	{
		this.browser = browser;
		this.scrollView = scrollView;
		this.targetRow = targetRow;
	}
	
    @Override 
    public final void run() 
    { 
        try 
        {     	
        	// getTop is measured relative to the row's parent table.
        	scrollView.smoothScrollTo(0,targetRow.getTop());        	
        }
        catch (Exception ex)
        {
        	
        }

    }  

}
