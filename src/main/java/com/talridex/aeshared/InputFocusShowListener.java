/*
 * On dialog show, depending on the show flag fixed at construction, either focuses the EditText
 * and shows the soft keyboard, or hides the keyboard.
 */
package com.talridex.aeshared;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class InputFocusShowListener implements DialogInterface.OnShowListener {
    final boolean show;
    final EditText editText;
    final Context context;

    InputFocusShowListener(boolean show, EditText editText, Context context) {
        this.show = show;
        this.editText = editText;
        this.context = context;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Showing needs focus first; hiding uses the EditText's own window token, not the
        // application window token that the click listeners use.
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
