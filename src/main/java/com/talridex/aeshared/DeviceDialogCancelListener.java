/*
 * Closes the input selection dialog without touching the track or any device settings.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;

final class DeviceDialogCancelListener implements View.OnClickListener
{
    final AlertDialog dialog;

    DeviceDialogCancelListener(AlertDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
