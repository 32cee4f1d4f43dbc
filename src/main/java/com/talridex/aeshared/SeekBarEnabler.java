/*
 * Couples a checkbox to a seek bar: checking the box disables the bar, and unchecking it enables
 * the bar again. It reacts only to changes, so the bar's initial enabled state has to be set when
 * the views are built.
 */
package com.talridex.aeshared;

import android.widget.CompoundButton;
import android.widget.SeekBar;

final class SeekBarEnabler implements CompoundButton.OnCheckedChangeListener {
    final LoopBrowser owner;
    final SeekBar seekBar;

    SeekBarEnabler(LoopBrowser _owner, SeekBar _seekBar)
    {
        owner = _owner;
        seekBar = _seekBar;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        seekBar.setEnabled(!isChecked);
    }
}
