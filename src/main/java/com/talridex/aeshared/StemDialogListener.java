/*
 * Handles the stem-export dialog's confirm button. It reads the name, the type position and the
 * selected quality string; if the name is non-empty it starts a StemTask on a new thread,
 * otherwise it shows a missing-name message. The dialog is dismissed in both cases. The widgets,
 * the track choice and the activity stay in fields, so StemTask can read the remaining options
 * through its owner.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.acra.ACRA;

final class StemDialogListener implements android.view.View.OnClickListener
{
	final EditText nameEdit;
	final Spinner typeSpinner;
	final Spinner qualitySpinner;
	final CheckBox effectTrailBox;
	final Spinner formatSpinner;
	final CheckBox selectionBox;
	final boolean singleTrack;
	final int trackIndex;
	final CheckBox nameTracksBox;
	final Activity activity;
	final CheckBox normalizeBox;
	final AlertDialog dialog;

	StemDialogListener(EditText nameEdit, Spinner typeSpinner, Spinner qualitySpinner, CheckBox effectTrailBox, Spinner formatSpinner, CheckBox selectionBox, boolean singleTrack, int trackIndex, CheckBox nameTracksBox, Activity activity, CheckBox normalizeBox, AlertDialog dialog)
	{
		this.nameEdit = nameEdit;
		this.typeSpinner = typeSpinner;
		this.qualitySpinner = qualitySpinner;
		this.effectTrailBox = effectTrailBox;
		this.formatSpinner = formatSpinner;
		this.selectionBox = selectionBox;
		this.singleTrack = singleTrack;
		this.trackIndex = trackIndex;
		this.nameTracksBox = nameTracksBox;
		this.activity = activity;
		this.normalizeBox = normalizeBox;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view)
	{
		String name = nameEdit.getText().toString();
		// StemTask stores this spinner position as MasteringResolution and passes it on to
		// renderTrackToFile.
		int power = typeSpinner.getSelectedItemPosition();
		// StemTask compares this string with WAV, AIFF, FLAC, OGG and MP3 to choose the file
		// extension.
		String format = (String) (qualitySpinner.getSelectedItem());

		// StemTask sets this crash-report key back to false after its render loop ends.
		ACRA.getErrorReporter().putCustomData("Stemming", "true");

		if (name.length() > 0)
		{
			new Thread(new StemTask(this, power, format, name)).start();
		} else
		{
			MiscGui.DoMessage(AE5MobileActivity.m_activity
					.getResources().getString(StringIds.noFileNameMessage));
		}
		// The dialog closes whether or not a task was started.
		dialog.dismiss();
	}
}
