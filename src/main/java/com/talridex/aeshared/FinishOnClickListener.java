/*
 * Dialog button listener that finishes the given activity whenever it is clicked, whichever button
 * was pressed.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
    final AE5MobileActivity activity;

    FinishOnClickListener(AE5MobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        activity.finish();
    }

}
