/*
 * Handles confirmation of the repeat dialog for a sample piece. It parses both integer fields,
 * takes the spinner position as mode and the checkbox as flag, and stores all four on the display.
 * Those stored values feed a native RepeatPieceCommand on the active timeline, which runs before
 * the dialog is dismissed.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

final class RepeatDialogOkListener implements View.OnClickListener {
    final TimeLineDisplay display;
    final EditText firstEdit;
    final EditText secondEdit;
    final Spinner modeSpinner;
    final CheckBox flagBox;
    final com.talridex.aenative.SamplePiece source;
    final AlertDialog dialog;

    RepeatDialogOkListener(TimeLineDisplay display, EditText firstEdit, EditText secondEdit, Spinner modeSpinner, CheckBox flagBox, com.talridex.aenative.SamplePiece source, AlertDialog dialog) {
        this.display = display;
        this.firstEdit = firstEdit;
        this.secondEdit = secondEdit;
        this.modeSpinner = modeSpinner;
        this.flagBox = flagBox;
        this.source = source;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        try {
            // A non-numeric field leaves the dialog open with a long invalid-number message; any
            // value parsed before it stays stored on the display.
            display.repeatFirstValue = Integer.parseInt(firstEdit.getText().toString());
            display.repeatSecondValue = Integer.parseInt(secondEdit.getText().toString());
            display.repeatMode = modeSpinner.getSelectedItemPosition();
            display.repeatFlag = flagBox.isChecked();
            com.talridex.aenative.RepeatPieceCommand repeatPieceCommand = new com.talridex.aenative.RepeatPieceCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, source, display.repeatFirstValue, display.repeatSecondValue, display.repeatFlag, display.repeatMode);
            // Once ownership is released, the Java object no longer frees the native command when
            // collected.
            repeatPieceCommand.swigReleaseOwnership();
            repeatPieceCommand.Execute(false);
            dialog.dismiss();
        } catch (NumberFormatException unused) {
            MiscGui.DoMessageLong(AE5MobileActivity.m_activity.getString(StringIds.invalidNumber));
        } catch (Exception e) {
            MiscGui.ShowException("in ShowRepeatDialog", e, true);
        }
    }
}
