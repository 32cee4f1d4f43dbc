/*
 * Puts the timeline into draw mode on click and shows a one-time hint, choosing the
 * automation-edit hint when automation lanes are visible and the plain edit hint otherwise.
 */
package com.talridex.aeshared;

import android.view.View;

final class EditButtonListener implements View.OnClickListener {
    final TimeLineDisplay display;

    EditButtonListener(TimeLineDisplay display) {
        this.display = display;
    }

    public final void onClick(View view) {
        try {
            display.DoDrawMode();
            if (!display.showAutomationLanes) {
                MiscGui.showFirstTimeText("EditModeHint", StringIds.editModeHint);
            } else {
                MiscGui.showFirstTimeText("AutoEditModeHint", StringIds.autoEditModeHint);
            }
        } catch (Exception e) {
            MiscGui.ShowException("in EditButton onClick", e, true);
        }
    }
}
