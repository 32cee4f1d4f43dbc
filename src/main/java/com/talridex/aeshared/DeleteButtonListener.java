/*
 * Switches the timeline into delete mode on click, then shows a one-time hint whose key and text
 * depend on whether automation lanes are visible; failures are reported through MiscGui.
 */
package com.talridex.aeshared;

import android.view.View;

final class DeleteButtonListener implements View.OnClickListener {
    final TimeLineDisplay display;

    DeleteButtonListener(TimeLineDisplay display) {
        this.display = display;
    }

    public final void onClick(View view) {
        try {
            display.DoDeleteMode();
            if (display.showAutomationLanes) {
                MiscGui.showFirstTimeText("AutoDeleteModeHint", StringIds.autoDeleteModeHint);
            } else {
                MiscGui.showFirstTimeText("DeleteHint", StringIds.deleteHint);
            }
        } catch (Exception e) {
            MiscGui.ShowException("in DeleteButton onClick", e, true);
        }
    }
}
