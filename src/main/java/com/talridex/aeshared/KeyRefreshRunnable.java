/*
 * While the keyboard panel's active flag is set, redraws its keys during playback and reposts
 * itself every 200 ms. Clearing the flag ends the loop, and so does any exception, which is
 * logged.
 */
package com.talridex.aeshared;

import android.util.Log;

final class KeyRefreshRunnable implements Runnable
{
	/// Constructor
	KeyRefreshRunnable(final VirtualKeyboardPanel host)
	{
		owner = host;
	}
	
	@Override
	public final void run()
	{
    	try
    	{
	    	if (owner.active)
	    	{
	    		if (com.talridex.aenative.AudioEngineApi.getCurrentProject().getTransport().isPlaying())
	    	    	owner.invalidateKeys();
	    	    
	    	    owner.handler.postDelayed(owner.updater, 200L);
	    	}
    	}
    	catch(java.lang.Exception e)
    	{
    		Log.e("eXtream", "Exception "+e.getMessage()+" in m_updateMetersRunnable");
    	}

	}

	/// Members
	final VirtualKeyboardPanel owner;	
}
