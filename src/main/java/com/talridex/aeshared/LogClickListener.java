package com.talridex.aeshared;

import android.content.DialogInterface;
import android.util.Log;

/**
 * Logs a verbose line when a dialog button is pressed, with no other effect.
 */
final class LogClickListener implements DialogInterface.OnClickListener {
    public final void onClick(DialogInterface dialog, int which) {
        Log.v("eXtream", "Dialog onClick");
    }
}
