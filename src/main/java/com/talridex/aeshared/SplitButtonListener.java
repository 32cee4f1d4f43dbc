/*
 * Enters split mode on click and shows a one-time hint: the split hint in normal view, or the
 * automation move hint when automation lanes are visible.
 */
package com.talridex.aeshared;

import android.view.View;

final class SplitButtonListener implements View.OnClickListener {
    final TimeLineDisplay display;

    SplitButtonListener(TimeLineDisplay display) {
        this.display = display;
    }

    public final void onClick(View view) {
        try {
            display.DoSplitMode();
            if (!display.showAutomationLanes) {
                MiscGui.showFirstTimeText("SplitModeHint", StringIds.splitModeHint);
            } else {
                MiscGui.showFirstTimeText("AutoMoveModeHint", StringIds.autoMoveModeHint);
            }
        } catch (Exception e) {
            MiscGui.ShowException("in SplitButton onClick", e, true);
        }
    }
}
