/*
 * Cancel handler of a text prompt that only hides the soft keyboard through the EditText's
 * application window token; it never calls dismiss on the dialog itself.
 */
package com.talridex.aeshared;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class InputCancelClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final EditText editText;

    InputCancelClickListener(Context context, EditText editText) {
        this.context = context;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
    }
}
