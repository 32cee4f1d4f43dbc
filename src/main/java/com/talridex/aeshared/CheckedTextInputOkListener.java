/*
 * Checks text typed into an input dialog and passes it on only if it contains none of a fixed set
 * of forbidden characters. On success the dialog closes, the text goes to the callback's onText,
 * and the soft keyboard is hidden.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class CheckedTextInputOkListener implements View.OnClickListener {
    final EditText editText;
    final AlertDialog alertDialog;
    final MessageListener callback;
    final Context context;

    CheckedTextInputOkListener(EditText editText, AlertDialog alertDialog, MessageListener callback, Context context) {
        this.editText = editText;
        this.alertDialog = alertDialog;
        this.callback = callback;
        this.context = context;
    }

    /**
     * The scan stops at the first forbidden character and shows a message naming it, leaving the
     * dialog open; for "a/b" it reports "/". Empty text has nothing to scan and is accepted.
     */
    public final void onClick(View view) {
        String text = this.editText.getText().toString();
        // Backslash, slash, dollar, dot, at sign, colon, question mark, exclamation mark, both
        // quote marks, percent, ampersand, pipe, angle brackets, tilde and backtick are rejected.
        String forbiddenCharacters = new String("\\/$.@:?!\"'%&|<>~`");

        for(int i = 0; i < text.length(); ++i) {
            String character = Character.toString(text.charAt(i));
            if (forbiddenCharacters.contains(character)) {
                MiscGui.DoMessage(String.format(AE5MobileActivity.m_activity.getString(StringIds.invalidCharacter), character));
                return;
            }
        }

        // The dialog closes before the text goes to onText, and the keyboard is hidden last.
        this.alertDialog.dismiss();
        this.callback.onText(text);
        InputMethodManager inputMethodManager = (InputMethodManager)this.context.getSystemService("input_method");
        inputMethodManager.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
    }
}
