/*
 * Closes the given dialog when its view is tapped; any exception from dismissing is shown through
 * MiscGui instead of propagating to the click dispatcher.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;

final class DismissClickListener3 implements View.OnClickListener {
  final AlertDialog dialog;

  DismissClickListener3(AlertDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View arg0) {
    try {
      dialog.dismiss();
    } catch (Exception e) {
      MiscGui.ShowException("in cancel showMidiInputSelection", e,
          true);
    }
  }
}
