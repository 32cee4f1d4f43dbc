/*
 * When the dialog appears, moves focus to the EditText and asks the input method manager to show
 * the soft keyboard for it.
 */
package com.talridex.aeshared;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class FocusInputShowListener implements DialogInterface.OnShowListener {
    final EditText editText;
    final Context context;

    FocusInputShowListener(EditText editText, Context context) {
        this.editText = editText;
        this.context = context;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Focus comes first, so the keyboard request targets the field that now has focus.
        editText.requestFocus();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(editText, 0);
    }
}
