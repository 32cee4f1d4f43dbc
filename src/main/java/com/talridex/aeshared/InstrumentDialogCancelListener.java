/*
 * Does the same restore as the Cancel button when the dialog is cancelled instead (for example
 * with the back key): disarm and stop preview playback if the track was unarmed, put the original
 * preset back, refresh the mixer, dismiss.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.talridex.aenative.GlobalSession;

final class InstrumentDialogCancelListener implements
    DialogInterface.OnCancelListener {
  final InstrumentSelection owner;
  final AlertDialog dialog;

  InstrumentDialogCancelListener(InstrumentSelection owner,
      AlertDialog dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    try {
      if (owner.getTrack() != null && !owner.wasAudible) {
        owner.getTrack().getBus().getArmParm().setValue(0, false);
        AE5MobileActivity.m_activity.m_audioPlayer
            .Stop(false, false);
      }

      // Unlike the Cancel button, this also checks the instrument manager and the track for null,
      // so a removed track or missing manager skips the restore instead of throwing.
      if (owner.initialPreset != null
          && GlobalSession.getInstance()
              .getVirtualInstrumentManager() != null
          && owner.getTrack() != null) {
        // assign initial preset
        GlobalSession
            .getInstance()
            .getVirtualInstrumentManager()
            .assignPresetToSfBus(owner.initialPreset,
                owner.getTrack().getSFBus());
        InstrumentSelection.refreshMixer();
      }
    } catch (Exception e) {
      MiscGui.ShowException(
          "in onCancel InstrumentSelection", e, true);
    }
    // this.dialog is needed because the parameter, also named dialog, shadows the field.
    this.dialog.dismiss();
  }
}
