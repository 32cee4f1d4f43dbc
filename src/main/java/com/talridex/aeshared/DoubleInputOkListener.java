/*
 * OK handler of a numeric prompt: parses the EditText as a double, hands it to the listener and
 * hides the soft keyboard.
 */
package com.talridex.aeshared;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class DoubleInputOkListener implements DialogInterface.OnClickListener {
    final EditText editText;
    final ValueListener listener;
    final Context context;

    DoubleInputOkListener(EditText editText, ValueListener listener, Context context) {
        this.editText = editText;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any exception skips the rest, so the listener gets no value and the keyboard stays up;
        // examples are a NumberFormatException for "abc" or empty text, or an exception thrown by
        // the listener.
        try {
            double value = Double.parseDouble(editText.getText().toString());
            listener.onValueChanged(value);
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
        } catch (Exception ignored) {
        }
    }
}
