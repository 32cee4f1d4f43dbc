/*
 * Asks the latency correction follow-up question with a handler that depends on which callback
 * runs: onShow passes LoopConfirmStep, which saves the range length as a positive correction, and
 * onHide passes ReverseConfirmStep, which saves it negated.
 */
package com.talridex.aeshared;

final class RangeMenuConfirm implements StateHandler {
  final TimeLineRangeMenuListener rangeMenu;

RangeMenuConfirm(final TimeLineRangeMenuListener rangeMenu) {
  this.rangeMenu = rangeMenu;
}

@Override
public void onShow() {
  MiscGui.askQuestion(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.latencyCorrectionFollowUpQuestion), AE5MobileActivity.m_activity.getString(android.R.string.yes), AE5MobileActivity.m_activity.getString(android.R.string.no),
      new LoopConfirmStep(this));
}

@Override
public void onHide() {
  MiscGui.askQuestion(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.latencyCorrectionFollowUpQuestion), AE5MobileActivity.m_activity.getString(android.R.string.yes), AE5MobileActivity.m_activity.getString(android.R.string.no),
      new ReverseConfirmStep(this));
}
}
