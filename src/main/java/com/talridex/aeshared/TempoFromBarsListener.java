/*
 * Estimates a tempo from the selected time range and the bars and beats fields, and writes it into
 * the tempo field.
 */
package com.talridex.aeshared;

import android.view.View;
import android.widget.EditText;

final class TempoFromBarsListener implements View.OnClickListener {
    final StatusBarView statusBar;
    final EditText barsText;
    final EditText beatsText;
    final EditText tempoText;

    TempoFromBarsListener(StatusBarView sb, EditText bars, EditText beats, EditText tempo) {
        statusBar = sb; barsText = bars; beatsText = beats; tempoText = tempo;
    }

    @Override
    public final void onClick(View v) {
        try {
            if (AE5MobileActivity.m_activity.getTimeLineDisplay() == null)
                return;

            double timeFrom = AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime();
            double timeTo = AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime();
            // Parsing comes before the range check, so a non-number in either field leaves the
            // tempo field unchanged and shows no message.
            int bars = Integer.parseInt(barsText.getText().toString());
            int beats = Integer.parseInt(beatsText.getText().toString());
            // An end time below 0.001 s counts as no selection and only shows a message.
            if (timeTo < 0.001) {
                MiscGui.DoMessage(statusBar.getContext().getString(StringIds.no_range_selected));
            } else {
                double duration = timeTo - timeFrom; // in seconds
                int bpm = 0;
                // Ranges under 0.8 s give 300 and ranges over 12 s give 20. Otherwise bpm is bars
                // * 240 / (beats * duration), rounded: 2 bars, beats 4 and 2 s give 60.
                if (duration >= 0.8) {
                    if (duration > 12) {
                        bpm = 20;
                    } else {
                        bpm = (int) ((double) bars * 240.0 / ((double) beats * duration) + 0.5);
                    }
                } else
                    bpm = 300;

                tempoText.setText(Integer.toString(bpm));
            }
        } catch (Exception ac) { // invalid input is ignored
        }
    }
}
