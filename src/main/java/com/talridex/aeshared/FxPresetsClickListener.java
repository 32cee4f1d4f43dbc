/*
 * Handles the Presets button: it opens the presets dialog for the display's insert and ignores any
 * exception.
 */
package com.talridex.aeshared;

import android.view.View;

final class FxPresetsClickListener implements View.OnClickListener {
  final FxDisplay display;

  FxPresetsClickListener(FxDisplay disp) { this.display = disp;  }

  @Override
  public final void onClick(View view)
  {
    try
    {
      MiscGui.openPresetsDialog(display.getPresetBank(), null);
    } catch (Exception e) {
    }
  }
}
