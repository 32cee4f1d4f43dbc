/*
 * Used as a cancel button on a text-input dialog, it closes the keyboard opened for the edit text.
 * Hiding goes through the edit text's window token, so it acts on the window holding that field.
 */
package com.talridex.aeshared;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Hides the soft keyboard, then tells the callback that input was cancelled.
 */
final class HideKeyboardClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final EditText editText;
    final MessageListener callback;

    HideKeyboardClickListener(Context context, EditText editText, MessageListener callback) {
        this.context = context;
        this.editText = editText;
        this.callback = callback;
    }

    public final void onClick(DialogInterface dialog, int which) {
        InputMethodManager inputMethodManager = (InputMethodManager)this.context.getSystemService("input_method");
        inputMethodManager.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
        this.callback.onCancel();
    }
}
