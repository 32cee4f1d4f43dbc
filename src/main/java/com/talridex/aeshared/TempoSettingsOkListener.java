/*
 * OK handler of the tempo settings dialog. It parses the tempo and time signature fields and
 * checks their ranges. Only when all checks pass and a project and timeline exist does it write
 * the values to the audio engine and project, redraw, and dismiss the dialog. Every early return
 * leaves the dialog open.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import com.talridex.aenative.AudioEngineApi;

final class TempoSettingsOkListener implements View.OnClickListener {
    final StatusBarView statusBar;
    final EditText bpmText;
    final EditText beatsText;
    final EditText barsText;
    final SeekBar tempoSeekBar;
    final CheckBox useMidiClock;
    final CheckBox useSnap;
    final CheckBox useMetronome;
    final CheckBox useCountIn;
    final CheckBox useLoop;
    final Spinner timeSignatureSpinner;
    final AlertDialog settingsDialog;

    TempoSettingsOkListener(StatusBarView sb, EditText bpm, EditText beats, EditText bars,
                            SeekBar seekBar, CheckBox midiClock, CheckBox snap,
                            CheckBox metronome, CheckBox countIn, CheckBox loop,
                            Spinner timeSig, AlertDialog dialog) {
        statusBar = sb;
        bpmText = bpm;
        beatsText = beats;
        barsText = bars;
        tempoSeekBar = seekBar;
        useMidiClock = midiClock;
        useSnap = snap;
        useMetronome = metronome;
        useCountIn = countIn;
        useLoop = loop;
        timeSignatureSpinner = timeSig;
        settingsDialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {
            String tempoString = bpmText.getText().toString();
            double tempo = Double.parseDouble(tempoString);
            final int tempoNum = Integer.parseInt(beatsText.getText().toString());
            final int tempoDen = Integer.parseInt(barsText.getText().toString());
            // Metronome gain is the seek bar position converted by the same progressToDb that
            // feeds the dB label.
            final double metronomeGainInDb = StatusBarView.progressToDb(tempoSeekBar.getProgress());
            // Pre-roll is read from the project, or 0 without one, and written back unchanged with
            // the other settings.
            double pre_roll = AudioEngineApi.getCurrentProject() != null ? AudioEngineApi.getCurrentProject().getPreRoll() : 0;
            // This flag is set from useMidiClock before any validation, so it changes even when
            // the tempo or signature is rejected.
            Misc.setAccentuateFirstTick(useMidiClock.isChecked());
            // Tempo from 10 to 300 inclusive passes; 9.9 or 300.5 shows the out-of-range message.
            if (tempo < 10 || tempo > 300) {
                MiscGui.DoMessage(statusBar.getContext().getString(StringIds.tempo_out_of_range));
                return;
            } else {
                if (AudioEngineApi.getCurrentProject() != null && AE5MobileActivity.m_activity.getTimeLineDisplay() != null) {
                    // Both fields must lie from 2 to 29. beatsText becomes the signature high
                    // value and barsText the low value.
                    if (tempoNum > 1 && tempoNum < 30 && tempoDen > 1 && tempoDen < 30) {
                        AudioEngineApi.getCurrentProject().setTempo(tempo);
                        AudioEngineApi.setSignatureHigh(tempoNum);
                        AudioEngineApi.setSignatureLow(tempoDen);
                        AudioEngineApi.setMetronomeVolume(metronomeGainInDb);
                        // useSnap sets metronome mode 1 or 0, useMetronome sets left-channel-only,
                        // useCountIn sets the count-in state, useLoop sets the count-in mute
                        // state, and the spinner position sets the count-in time option.
                        AudioEngineApi.setMetronomeMode(useSnap.isChecked() ? 1 : 0);
                        AudioEngineApi.setMetronomeLeftChannelOnly(useMetronome.isChecked());
                        AudioEngineApi.getCurrentProject().setPreRoll(pre_roll);
                        AudioEngineApi.getCurrentProject().setCountInState(useCountIn.isChecked());
                        AudioEngineApi.getCurrentProject().setCountInMuteState(useLoop.isChecked());
                        AudioEngineApi.getCurrentProject().setCountInTimeOption(timeSignatureSpinner.getSelectedItemPosition());
                        AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
                        AE5MobileActivity.m_activity.gfxView.invalidate();
                        AE5MobileActivity.m_activity.gfxView.updateMIDIEditDisplay();
                    } else {
                        MiscGui.DoMessage(statusBar.getContext().getString(StringIds.time_signature_out_of_range));
                        return;
                    }
                } else {
                    return;
                }
            }
        } catch (NumberFormatException e) {
            // A non-number in any of the three text fields lands here and shows the invalid number
            // text.
            MiscGui.showTextBlock(AE5MobileActivity.m_activity, statusBar.getContext().getString(StringIds.invalid_number_title), AE5MobileActivity.m_activity.getResources().getString(StringIds.invalid_number_message));
            return;
        } catch (Exception e) {
            MiscGui.ShowException("in showTempoSettingsDialog", e, true);
            return;
        }

        settingsDialog.dismiss();
    }
}
