/*
 * Handles the pan options menu that a double tap on PanningControl opens. Item 0 resets panning to
 * the centre value 0, and item 1 opens a decimal input for the range -1..1 whose result goes to
 * PanValueCallback.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

final class PanModeDialogListener implements DialogInterface.OnClickListener {
    final PanningControl owner;

    PanModeDialogListener(PanningControl owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // Nothing changes when the control has no track bound, and in that case no input
            // dialog opens.
            if (owner.getTrackState() != null) {
                owner.getTrackState().getPanning().setValue(0.0, false);
                owner.panControl.invalidateArea();
            }
        } else if (which == 1) {
            // Show dialog and ask for value
            if (owner.getTrackState() != null) {
                MiscGui.showDecimalInputDialog(AE5MobileActivity.m_activity, String.format(AE5MobileActivity.m_activity.getString(StringIds.enterValueRangeFormat), -1, 1),
                        owner.getTrackState().getPanning().getValue(), new PanValueCallback(this));
            }
        }
    }
}
