/*
 * Click handler that switches the timeline display into range mode and then shows the range-mode
 * hint through MiscGui.showFirstTimeText; exceptions are reported, not thrown.
 */
package com.talridex.aeshared;

import android.view.View;

final class RangeButtonListener implements View.OnClickListener {

    final TimeLineDisplay display;

    RangeButtonListener(final TimeLineDisplay timeLineDisplay) {
        display = timeLineDisplay;
    }

    @Override
    public final void onClick(View v) {
        try {
            display.DoRangeMode();
            // Runs only if DoRangeMode returns without throwing.
            MiscGui.showFirstTimeText("RangeModeHint", StringIds.rangeModeHint);
        } catch (Exception e) {
            MiscGui.ShowException("in RangeButton onClick", e, true);
        }
    }

}
