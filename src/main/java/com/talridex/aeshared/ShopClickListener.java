/*
 * Opens the sound font shop from the picker's download button and hands it a callback that
 * refreshes the folder list of the dialog view kept here.
 */
package com.talridex.aeshared;

import android.view.View;

final class ShopClickListener implements View.OnClickListener {
  final InstrumentSelection owner;
  final View view;

  ShopClickListener(InstrumentSelection owner, View view) {
    this.owner = owner;
    this.view = view;
  }

  @Override
  public final void onClick(View v) {
    try {
      SoundFontShop.getInstance()
          .show3(new ShopDownloadCallback(this));
    } catch (Exception e) {
      MiscGui.ShowException(
          "in press shop instruments", e, true);
    }
  }
}
