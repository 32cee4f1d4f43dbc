/*
 * Second latency-test question. Its confirm action is a LatencyStartAction that links back here,
 * and the intro dialog held in parent gives that action its path to the tester.
 */
package com.talridex.aeshared;

final class LatencyWarningDialog implements StateHandler
{
	LatencyIntroDialog parent;
	
	LatencyWarningDialog(LatencyIntroDialog parent)
	{
		this.parent = parent;
	}
	
	@Override
	public final void onShow()
	{
		try {
			MiscGui.askQuestion(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.latencyWarningQuestion), AE5MobileActivity.m_activity.getString(StringIds.latencyStartConfirm),
					AE5MobileActivity.m_activity.getString(StringIds.cancelLabel), new LatencyStartAction(this));
		} catch (Exception e) {
			MiscGui.ShowException("in ShowLatencyDialog", e, true);
		}
	}

	@Override
	public final void onHide()
	{
	}

}
