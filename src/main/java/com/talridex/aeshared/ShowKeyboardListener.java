/*
 * Opens the soft keyboard for an edit text as soon as its dialog appears.
 */
package com.talridex.aeshared;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class ShowKeyboardListener implements DialogInterface.OnShowListener {
    final EditText editText;
    final Context context;

    ShowKeyboardListener(EditText editText, Context context) {
        this.editText = editText;
        this.context = context;
    }

    public final void onShow(DialogInterface dialog) {
        // Focus is requested first so the keyboard has a focused field to type into.
        this.editText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager)this.context.getSystemService("input_method");
        inputMethodManager.showSoftInput(this.editText, 0);
    }
}
