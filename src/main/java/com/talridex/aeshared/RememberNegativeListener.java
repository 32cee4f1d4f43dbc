/*
 * Handles the no answer of a remember-choice dialog. Storing false under the parent's key only
 * when the box is ticked makes later runs call onHide without asking.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

final class RememberNegativeListener implements DialogInterface.OnClickListener {
    final PreferenceCheckRunnable parent;
    final CheckBox remember;
    final SharedPreferences sharedPreferences;

    RememberNegativeListener(PreferenceCheckRunnable parent, CheckBox remember, SharedPreferences sharedPreferences) {
        this.parent = parent;
        this.remember = remember;
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * The preference is saved before the callback is called; apply writes it asynchronously.
     */
    public final void onClick(DialogInterface dialog, int which) {
        if (this.remember.isChecked()) {
            SharedPreferences.Editor editor = this.sharedPreferences.edit();
            editor.putBoolean(this.parent.key, false);
            editor.apply();
        }

        if (this.parent.callback != null) {
            this.parent.callback.onHide();
        }

    }
}
