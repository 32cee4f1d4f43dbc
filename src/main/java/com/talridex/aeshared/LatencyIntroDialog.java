/*
 * Shows the first latency-test question when this state is shown, and hands a LatencyWarningDialog
 * that links back here to askQuestion, which gives the chain its path to the tester.
 */
package com.talridex.aeshared;

final class LatencyIntroDialog implements StateHandler
{
	LatencyTester detector;
	
	LatencyIntroDialog(LatencyTester detector)
	{
		this.detector = detector;
	}
	
	@Override
	public final void onShow()
	{
		MiscGui.askQuestion(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.latencyIntroQuestion), AE5MobileActivity.m_activity.getString(StringIds.latencyIntroConfirm),
				AE5MobileActivity.m_activity.getString(StringIds.cancelLabel), new LatencyWarningDialog(this) );
	}
	
	public final void onHide()
	{
		
	}

}
