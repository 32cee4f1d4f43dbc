/*
 * Runs when the loop shop dialog is cancelled. It stops, releases and clears any preview player on
 * the shared LoopShop, dismisses the dialog, and then runs the optional callback. The callback
 * runs last, so by then the player is cleared and the dialog closed.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class PreviewCancelListener implements DialogInterface.OnCancelListener {
    final LoopShop owner;
    final AlertDialog dialog;
    final Task callback;

    PreviewCancelListener(LoopShop _owner, AlertDialog _dialog, Task _callback)
    {
        owner = _owner;
        dialog = _dialog;
        callback = _callback;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (owner.player != null) {
            // Stop it
            owner.player.stop();
            owner.player.release();
            owner.player = null;
            System.gc();
        }
        dialog.dismiss();

        // Optional callback
        if (callback != null)
            callback.execute();
    }
}
