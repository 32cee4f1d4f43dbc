/*
 * Handles the keyboard when the dialog appears, in the same way as the flag-driven variant, but
 * the constructor fixes show to false, so the keyboard is hidden for the EditText's window.
 */
package com.talridex.aeshared;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class InputHideShowListener implements DialogInterface.OnShowListener {
    final boolean show;
    final EditText editText;
    final Context context;

    InputHideShowListener(EditText editText, Context context) {
        // Fixed to false; no constructor argument sets it.
        this.show = false;
        this.editText = editText;
        this.context = context;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // When show is true, focus must precede showSoftInput so the request targets the focused
        // field.
        if (show) {
            editText.requestFocus();
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(editText, 0);
        } else {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
