/*
 * Applies a colour chosen in the picker to the track at the stored index, then redraws the
 * timeline so the new colour appears.
 */
package com.talridex.aeshared;

import com.talridex.aenative.AudioEngineApi;

final class ValueSetterAdapter implements ColorListener {
    final TimeLineDisplay display;
    final int index;

    ValueSetterAdapter(TimeLineDisplay display, int i) {
        this.display = display;
        this.index = i;
    }

    @Override
    public final void onColorSelected(int i) {
        AudioEngineApi.getTracks().get(this.index).setColor(i);
        display.redrawTimeLine(true);
    }
}
