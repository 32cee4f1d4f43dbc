/*
 * On cancel, stops and releases any preview player and clears the shared field so the shop's other
 * listeners see no player. It then dismisses the dialog and runs the callback task, which is
 * skipped when null.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class ShopDialogCancelListener implements DialogInterface.OnCancelListener {
    final SoundFontShop owner;
    final AlertDialog dlg;
    final Task callback;

    ShopDialogCancelListener(SoundFontShop owner, AlertDialog dlg, Task callback) {
        this.owner = owner;
        this.dlg = dlg;
        this.callback = callback;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (this.owner.previewPlayer != null) {
            this.owner.previewPlayer.stop();
            this.owner.previewPlayer.release();
            this.owner.previewPlayer = null;
            System.gc();
        }
        this.dlg.dismiss();
        if (this.callback != null) {
            this.callback.execute();
        }
    }
}
