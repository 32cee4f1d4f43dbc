/*
 * Click handler for a prompt with a text field and a checkbox: it captures the text, hides the
 * keyboard, saves the checkbox under the "ShowInput" preference, closes the dialog, then passes
 * the text and the checkbox state to the callback.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;

final class InputCheckBoxClickListener implements View.OnClickListener {
    final EditText editText;
    final Context context;
    final CheckBox checkBox;
    final SharedPreferences preferences;
    final AlertDialog dialog;
    final StringBooleanCallback callback;

    InputCheckBoxClickListener(EditText editText, Context context, CheckBox checkBox,
                               SharedPreferences preferences, AlertDialog dialog, StringBooleanCallback callback) {
        this.editText = editText;
        this.context = context;
        this.checkBox = checkBox;
        this.preferences = preferences;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // The text is read first, so the value handed on is what was typed when the button was
        // pressed.
        String text = editText.getText().toString();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);

        boolean isChecked = checkBox.isChecked();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("ShowInput", isChecked);
        // apply writes the preference asynchronously, without blocking the click.
        editor.apply();

        // Being a plain View listener, it must dismiss the dialog itself, and it does so before
        // the callback runs.
        dialog.dismiss();
        callback.onResult(text, isChecked);
    }
}
