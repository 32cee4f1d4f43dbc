/*
 * Last step of the confirmation chain. When shown, it reaches the tester through the warning and
 * intro dialogs, starts determineLatency and shows any exception.
 */
package com.talridex.aeshared;

final class LatencyStartAction implements StateHandler
{
	LatencyWarningDialog parent;
	LatencyStartAction(LatencyWarningDialog parent)
	{
		this.parent = parent;
	}
	
	@Override
	public final void onShow()
	{
		try {
			parent.parent.detector.determineLatency();
		} catch (Exception e) {
			MiscGui.ShowException("in ShowLatencyDialog", e, true);
		}
	}
	
	public final void onHide()
	{
		
	}

}
