/*
 * Mirrors a seek bar into a label as whole decibels while it moves; it only updates the label text
 * and writes no setting itself.
 */
package com.talridex.aeshared;

import android.widget.SeekBar;
import android.widget.TextView;

final class DbSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final StatusBarView statusBar;
    final SeekBar seekBar;
    final TextView dbLabel;

    DbSeekBarListener(StatusBarView statusBar, SeekBar seekBar, TextView dbLabel) {
        this.statusBar = statusBar; this.seekBar = seekBar; this.dbLabel = dbLabel;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar arg0) { }

    @Override
    public final void onStartTrackingTouch(SeekBar arg0) {
        this.seekBar.requestFocus();
    }

    @Override
    public final void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
        double dbD = StatusBarView.progressToDb(progress);
        // The cast truncates toward zero, so a converted -6.7 dB shows as "-6 dB".
        int db = (int) dbD;
        String dbStr = Integer.toString(db);
        dbLabel.setText(dbStr + " dB");
    }
}
