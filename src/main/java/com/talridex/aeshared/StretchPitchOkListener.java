/*
 * Applies the loop browser's stretch-and-pitch dialog when OK is tapped. It reads the new tempo
 * and the source and target keys, updates the project's tempo and key, and loads the chosen loop
 * either unchanged or as a processed copy. For a processed copy, the loop is first loaded as a
 * sample, converted to the project rate if needed. It is then pitch-shifted and stretched into a
 * new .wav in the project's Samples folder, and that file is loaded. The dialog closes only when
 * this path ends without an exception.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.LoadSampleCommand;
import com.talridex.aenative.Sample;

final class StretchPitchOkListener implements View.OnClickListener {
    final LoopBrowser owner;
    final EditText valueInput;
    final Spinner sourceSpinner;
    final Spinner targetSpinner;
    final int bpm;
    final RadioButton directionButton;
    final String sourcePath;
    final CheckBox fadeCheckBox;
    final SeekBar fadeBar;
    final String baseName;
    final AlertDialog dialog;

    StretchPitchOkListener(LoopBrowser _owner, EditText _valueInput, Spinner _sourceSpinner, Spinner _targetSpinner, int _bpm, RadioButton _directionButton, String _sourcePath, CheckBox _fadeCheckBox, SeekBar _fadeBar, String _baseName, AlertDialog _dialog)
    {
        owner = _owner;
        valueInput = _valueInput;
        sourceSpinner = _sourceSpinner;
        targetSpinner = _targetSpinner;
        bpm = _bpm;
        directionButton = _directionButton;
        sourcePath = _sourcePath;
        fadeCheckBox = _fadeCheckBox;
        fadeBar = _fadeBar;
        baseName = _baseName;
        dialog = _dialog;
    }

    @Override
    public final void onClick(View v) {
        try {
            double newTempo = Double.parseDouble(valueInput.getText().toString());
            double stretchFactor = 1.0;
            int sourcePitchIndex = sourceSpinner.getSelectedItemPosition();
            int targetPitchIndex = targetSpinner.getSelectedItemPosition();

            // Tempos outside 30 up to, but not including, 300 are ignored: the project tempo stays
            // as it was and no stretch is applied.
            if (newTempo >= 30 && newTempo < 300) {
                AudioEngineApi.getCurrentProject().setTempo(newTempo);

                if (bpm >= 30 && bpm < 300) {
                    // The factor is the loop's tempo over the new tempo, e.g. 120 / 100 = 1.2; a
                    // loop tempo outside the range leaves the factor at 1.0, so only pitch can
                    // change.
                    stretchFactor = (double) bpm / (double) newTempo;
                }
            }

            int pitchShift = 0;
            // A target index from 0 to 12 also becomes the project key, even when no shift
            // follows.
            if (targetPitchIndex >= 0 && targetPitchIndex <= 12)
                AudioEngineApi.setKey(targetPitchIndex);

            // Index 0 on either spinner means no shift; otherwise the shift starts as the
            // difference in spinner positions.
            if (sourcePitchIndex != 0 && targetPitchIndex != 0) {
                pitchShift = targetPitchIndex - sourcePitchIndex;
                // The radio button picks the direction: source 10 and target 3 give -7, plus 12 =
                // 5 going up; source 3 and target 10 give 7, minus 12 = -5 going down.
                if (directionButton.isChecked()) {
                    // Going up
                    if (targetPitchIndex < sourcePitchIndex)
                        pitchShift += 12;
                } else {
                    if (targetPitchIndex > sourcePitchIndex)
                        pitchShift -= 12;
                }
            }

            // With neither a stretch nor a shift, the original file is loaded directly.
            if (stretchFactor == 1.0 && pitchShift == 0) {
                AE5MobileActivity.loadFile(sourcePath, false);
            } else {
                String convertedSampleCpp = AudioEngineApi.convertSampleRateIfNeeded(sourcePath, false);

                LoadSampleCommand tc = new LoadSampleCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().timeLineWrapper, convertedSampleCpp);
                // If loading the sample fails, nothing is processed, but the dialog still closes.
                if (tc.Execute(false)) {
                    int fade = 0;
                    // A checked box means no fade; otherwise the fade is the bar's progress plus
                    // 20, e.g. progress 30 gives 50.
                    if (!fadeCheckBox.isChecked())
                        fade = fadeBar.getProgress() + 20;
                    Sample cpp = AudioEngineApi.getCurrentProject().findSampleByName(convertedSampleCpp);
                    if (cpp != null) {
                        String newFileName = Misc.GenerateNewEffectFileName(GlobalSession.getInstance().getProjectDirectory() + "/Samples", baseName, ".wav");
                        // pitchOnly is true only for a pitch change at an unchanged tempo.
                        boolean pitchOnly = (pitchShift != 0 && stretchFactor == 1.0);
                        // The processed file is loaded only when the DSP call reports success.
                        if (AudioEngineApi.dspPitchShiftAndStretch(cpp, pitchShift, 1, stretchFactor, fade, newFileName, pitchOnly))
                            AE5MobileActivity.loadFile(newFileName, false);
                    } else
                        MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, "Error retrieving sample from sample pack!");
                }
            }

            dialog.dismiss();
            return;
        } catch (NumberFormatException e) {
            // A tempo that fails to parse ends here before anything has changed, and the dialog
            // stays open.
            MiscGui.DoMessageLong(owner.context.getString(StringIds.invalidNumber));
        } catch(Exception ex) {
            MiscGui.ShowException("in Stretch and Pitch dialog", ex, true);
        }
    }
}
