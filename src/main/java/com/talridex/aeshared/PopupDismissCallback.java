/*
 * Task run after a value is entered from the parameter popup; it just redraws the graphics view.
 */
package com.talridex.aeshared;

final class PopupDismissCallback implements Task {
  final EffectPopupMenuListener parentListener;

  PopupDismissCallback(EffectPopupMenuListener listener) { this.parentListener = listener; }

  @Override
  public final void execute()
  {
    FxDisplay.invalidateView();
  }
}
