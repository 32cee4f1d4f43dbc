/*
 * State handler whose onShow exits the activity through realExit; onHide does nothing.
 */
package com.talridex.aeshared;

final class ActivityConfirmListener implements StateHandler {
  final AE5MobileActivity activity;

  ActivityConfirmListener(AE5MobileActivity act)
  {
    activity = act;
  }

  @Override
  public final void onShow()
  {
     activity.realExit();
  }

  @Override
  public final void onHide()
  {
  }
}
