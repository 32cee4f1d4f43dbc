/*
 * Scrolls the view so the child's top edge is at the top; selectPreset posts it so it runs later,
 * and any exception is only logged.
 */
package com.talridex.aeshared;

import android.view.View;
import android.widget.ScrollView;

final class ScrollRunnable implements Runnable {
  final InstrumentSelection owner;
  final ScrollView scrollView;
  final View child;

  ScrollRunnable(InstrumentSelection owner,
      ScrollView scrollView, View child) {
    this.owner = owner;
    this.scrollView = scrollView;
    this.child = child;
  }

  @Override
  public final void run() {
    try {
      scrollView.scrollTo(0, child.getTop());
    } catch (Exception e) {
      AE5MobileActivity
          .logError("Exception in scroll presets");
    }
  }
}
