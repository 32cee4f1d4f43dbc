/*
 * Hides the soft keyboard, then dismisses the dialog.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class InputDismissClickListener implements View.OnClickListener {
    final Context context;
    final EditText editText;
    final AlertDialog dialog;

    InputDismissClickListener(Context context, EditText editText, AlertDialog dialog) {
        this.context = context;
        this.editText = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
        // Being a View click listener rather than a dialog button listener, it must close the
        // dialog itself.
        dialog.dismiss();
    }
}
