/*
 * Reads the repeat dialog's two integer fields, mode spinner position and checkbox, and stores
 * them on the display. It then runs a native command that repeats the given MIDI region at the
 * stored index. The command is built on the active timeline wrapper, and its ownership is handed
 * to the native side. It executes before the dialog closes.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

final class RepeatDialogListener implements View.OnClickListener {
    final TimeLineDisplay display;
    final EditText firstEdit;
    final EditText secondEdit;
    final Spinner modeSpinner;
    final CheckBox flagBox;
    final com.talridex.aenative.MidiRegion source;
    final int index;
    final AlertDialog dialog;

    RepeatDialogListener(TimeLineDisplay display, EditText firstEdit, EditText secondEdit, Spinner modeSpinner, CheckBox flagBox, com.talridex.aenative.MidiRegion midiRegion, int i, AlertDialog dialog) {
        this.display = display;
        this.firstEdit = firstEdit;
        this.secondEdit = secondEdit;
        this.modeSpinner = modeSpinner;
        this.flagBox = flagBox;
        this.source = midiRegion;
        this.index = i;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        try {
            // Values are written as they parse, so if the second field is not a number the first
            // is already stored. The dialog then stays open with an invalid-number message.
            display.repeatFirstValue = Integer.parseInt(firstEdit.getText().toString());
            display.repeatSecondValue = Integer.parseInt(secondEdit.getText().toString());
            display.repeatMode = modeSpinner.getSelectedItemPosition();
            display.repeatFlag = flagBox.isChecked();
            com.talridex.aenative.RepeatMIDIRegionCommand repeatMidiRegionCommand = new com.talridex.aenative.RepeatMIDIRegionCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, this.source, this.index, display.repeatFirstValue, display.repeatSecondValue, display.repeatFlag, display.repeatMode);
            // Clearing SWIG ownership keeps the Java wrapper from deleting the native command when
            // it is collected.
            repeatMidiRegionCommand.swigReleaseOwnership();
            repeatMidiRegionCommand.Execute(false);
            dialog.dismiss();
        } catch (NumberFormatException unused) {
            MiscGui.DoMessageLong(AE5MobileActivity.m_activity.getString(StringIds.invalidNumber));
        } catch (Exception e) {
            MiscGui.ShowException("in ShowRepeatDialog", e, true);
        }
    }
}
