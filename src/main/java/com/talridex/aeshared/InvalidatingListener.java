package com.talridex.aeshared;

/**
 * On error the item's message is set and the whole view is redrawn. On done only the host's
 * rectangle is redrawn.
 */
final class InvalidatingListener implements MessageListener
{
	/// Constructor
	InvalidatingListener(final TimeLineGadget host)
	{
		this.host = host;
	}
	
	@Override
	public final void onError(String message) 
	{
		if (host.getItem() != null)
    	{
			host.getItem().setName(message);
        	
        	AE5MobileActivity.m_activity.gfxView.invalidate();
    	}		
	}

	@Override
	public final void onDone() 
	{
		AE5MobileActivity.m_activity.gfxView.invalidate(host.bounds());
	}
	
	/// Members
	final TimeLineGadget host;
}
