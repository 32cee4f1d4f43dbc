/*
 * Handles the instrument dialog's Cancel button by undoing what showing the dialog and previewing
 * presets changed on the track, then closing the dialog.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;

import com.talridex.aenative.GlobalSession;

final class InstrumentCancelClickListener implements View.OnClickListener {
  final InstrumentSelection owner;
  final AlertDialog dialog;

  InstrumentCancelClickListener(InstrumentSelection owner,
      AlertDialog dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    try {
      // If the track was not armed when the dialog opened, showWindow armed it and started
      // playback for previews, so disarm it and stop playback again.
      if (owner.getTrack() != null && !owner.wasAudible) {
        owner.getTrack().getBus().getArmParm().setValue(0, false);
        AE5MobileActivity.m_activity.m_audioPlayer.Stop(false, false);
      }

      // Every preview selection already assigned a preset to the bus, so the preset found by the
      // constructor is put back; when none was found, the last previewed preset stays.
      if (owner.initialPreset != null) {
        // assign initial preset
        GlobalSession
            .getInstance()
            .getVirtualInstrumentManager()
            .assignPresetToSfBus(owner.initialPreset,
                owner.getTrack().getSFBus());
        InstrumentSelection.refreshMixer();
      }
    } catch (Exception e) {
      MiscGui
          .ShowException(
              "in cancelButton InstrumentSelection", e,
              true);
    }
    // Outside the try, so an error while restoring still closes the dialog.
    dialog.dismiss();
  }
}
