/*
 * Menu handler that opens a help video for the tapped entry. The position indexes a fixed table of
 * eleven embed addresses, and the page is opened through the activity with an ACTION_VIEW intent.
 * Errors are reported via MiscGui.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class HelpVideoMenuListener implements DialogInterface.OnClickListener
    {
    	final AE5MobileActivity activity;
    	
        HelpVideoMenuListener(AE5MobileActivity activity)
        {
        	this.activity = activity;
        }
        public void onClick(DialogInterface dialog, int pos)
            {
            	try
            	{
		            // The position is used directly as the index, so menu entry i opens urls[i].
		            CharSequence[] urls = new CharSequence[11];
		            
		            urls[0] = "https://www.youtube.com/embed/2BePLCxWnDI";
		            urls[1] = "https://www.youtube.com/embed/f_9aFVja8B0";
		            urls[2] = "https://www.youtube.com/embed/ynjtp2QbI2s";
		            urls[3] = "https://www.youtube.com/embed/T4Uq3Z7HpiM";
		            urls[4] = "https://www.youtube.com/embed/gdH5pTi8GJw";
		            urls[5] = "https://www.youtube.com/embed/lX3gre9BsbQ";
		            urls[6] = "https://www.youtube.com/embed/tzyWITg8TVU";
		            urls[7] = "https://www.youtube.com/embed/ua4f8VayHqY";
		            urls[8] = "https://www.youtube.com/embed/YV5531DabSE";
		            urls[9] = "https://www.youtube.com/embed/hA618Dxiv0E";
		            urls[10] = "https://www.youtube.com/embed/cPRH_2IsLi0";
		            
		            // Positions outside 0 to 10 do nothing instead of throwing
		            // ArrayIndexOutOfBoundsException.
		            if (pos >= 0 && pos < urls.length)
		            {
		        		Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urls[pos].toString()));
		                // If no app can handle the view intent, startActivity throws
		                // ActivityNotFoundException, which lands in the catch below.
		                activity.startActivity(myIntent);
		            }
            	}
            	catch (Exception e)
            	{
            		MiscGui.ShowException("in openHelpMenu()", e, true);
            	}
            }
    }
