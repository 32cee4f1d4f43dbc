/*
 * The text is passed on first, and only then is the soft keyboard hidden through the application
 * window token.
 */
package com.talridex.aeshared;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * OK button of a text prompt. The typed text goes to the listener's onText.
 */
final class TextInputOkListener implements DialogInterface.OnClickListener {
    final EditText editText;
    final MessageListener listener;
    final Context context;

    TextInputOkListener(EditText editText, MessageListener listener, Context context) {
        this.editText = editText;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String text = editText.getText().toString();
        // Empty text arrives as ""; if onText throws, the keyboard is not hidden, because the hide
        // call comes after it.
        listener.onText(text);
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
    }
}
