/*
 * View click handler that dismisses the AlertDialog it was constructed with, so a button inside
 * that dialog can close it.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {
final DrumPatternDisplay display;
final AlertDialog dialog;

        DialogDismissClickListener(DrumPatternDisplay display, AlertDialog dialog) {
this.display = display;
 this.dialog = dialog;
        }

        @Override
        public final void onClick(View view) {
            dialog.dismiss();
        }
    }
