/*
 * Dismisses the browser's dialog when clicked, without loading a file or changing the selection.
 */
package com.talridex.aeshared;

import android.view.View;

final class ProjectCancelListener implements View.OnClickListener 
{ 
	private final ProjectBrowser browser;
	
	ProjectCancelListener(ProjectBrowser browser)
	{
		this.browser = browser;
	}
	
    @Override 
    public final void onClick(View v) 
    { 
    	browser.dialog.dismiss();
    } 

}
