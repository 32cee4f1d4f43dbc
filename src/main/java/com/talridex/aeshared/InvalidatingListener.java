package com.talridex.aeshared;

/**
 * onText sets the typed text as the item's name and redraws the whole view. onCancel redraws only
 * the host's rectangle.
 */
final class InvalidatingListener implements MessageListener
{
	/// Constructor
	InvalidatingListener(final TimeLineGadget host)
	{
		this.host = host;
	}
	
	@Override
	public final void onText(String name) 
	{
		if (host.getItem() != null)
    	{
			host.getItem().setName(name);
        	
        	AE5MobileActivity.m_activity.gfxView.invalidate();
    	}		
	}

	@Override
	public final void onCancel() 
	{
		AE5MobileActivity.m_activity.gfxView.invalidate(host.bounds());
	}
	
	/// Members
	final TimeLineGadget host;
}
