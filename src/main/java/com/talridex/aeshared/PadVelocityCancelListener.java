/*
 * Closes the velocity dialog without changing the pad; the slider value is dropped, because only
 * VelocityOkListener stores it.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;

final class PadVelocityCancelListener implements View.OnClickListener {
    final DrumPadPanel owner;
    final AlertDialog dialog;

    PadVelocityCancelListener(DrumPadPanel owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
