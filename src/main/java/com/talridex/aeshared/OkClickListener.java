/*
 * Confirms the instrument dialog: undoes the preview arming, applies the selection again,
 * refreshes the mixer, optionally opens the MIDI editor and closes.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;

final class OkClickListener implements View.OnClickListener {
  final InstrumentSelection owner;
  final AlertDialog dialog;

  OkClickListener(InstrumentSelection owner, AlertDialog dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    try {
      if (owner.getTrack() != null && !owner.wasAudible) {
        owner.getTrack().getBus().getArmParm().setValue(0, false);
        AE5MobileActivity.m_activity.m_audioPlayer.Stop(false, false);
      }

      // With no complete selection this shows the no-preset message, yet the dialog still closes
      // below.
      owner.applyPreset();

      if (owner.getTrack() != null) {
        owner.getTrack().getSFBus().updatePresetName();
      }

      InstrumentSelection.refreshMixer();

      if (owner.notifyOnApply
          && AE5MobileActivity.m_activity != null) {
        Misc.showMidiEditForTrack(owner.getTrack());
      }
    } catch (Exception e) {
      MiscGui.ShowException("in okButton InstrumentSelection", e,
          true);
    }
    // Outside the try, so an error still closes the dialog.
    dialog.dismiss();
  }

}
