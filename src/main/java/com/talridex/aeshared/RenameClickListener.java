/*
 * Applies the edited text as the current project's name and then closes the dialog. If reading the
 * text or renaming throws, the exception is swallowed before dismissal, so the dialog stays open.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.talridex.aenative.AudioEngineApi;

final class RenameClickListener implements View.OnClickListener {
    final TimeLineDisplay display;
    final EditText input;
    final AlertDialog dialog;

    RenameClickListener(TimeLineDisplay display, EditText text, AlertDialog dialog) {
        this.display = display;
        this.input = text;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        try {
            String name = input.getText().toString();
            AudioEngineApi.getCurrentProject().setProjectName(name);
            dialog.dismiss();
        } catch (Exception unused) {
        }
    }
}
