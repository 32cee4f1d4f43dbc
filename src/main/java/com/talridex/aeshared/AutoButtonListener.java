/*
 * Toggles the timeline between automation-lane view and normal view when the automation button is
 * pressed. Turning lanes on puts the display into draw mode, checks the edit button and disables
 * the range button. Turning them off restores move mode and re-enables range. Both paths refresh
 * the edit and split button looks and redraw the timeline. They then point the left pane at the
 * selected track or bus, and any exception is shown through MiscGui.
 */
package com.talridex.aeshared;

import android.view.View;

import com.talridex.aenative.AudioEngineApi;

final class AutoButtonListener implements View.OnClickListener {
    final TimeLineDisplay display;

    AutoButtonListener(TimeLineDisplay display) {
        this.display = display;
    }

    public final void onClick(final View view) {
        try {
            display.showAutomationLanes = !display.showAutomationLanes;
            if (display.showAutomationLanes) {
                display.automationButton.setImageResource(ResIds.automationOnIcon);
                display.editButton.setChecked(true);
                display.rangeButton.setEnabled(false);
                display.DoDrawMode();
                display.setEditButtonLook();
                display.setSplitButtonLook();
                display.redrawTimeLine(true);
                // A selected index inside the track list shows that track's own bus in the left
                // pane.
                if (display.selectedTrack >= 0 && display.selectedTrack < AudioEngineApi.getTracks().size()) {
                    display.activityRef.get().gfxView.updateTimeLineLeftPaneMode(display.selectedTrack, AudioEngineApi.getTracks().get(display.selectedTrack).getBus(), false);
                } else if (display.selectedTrack < AudioEngineApi.getTracks().size() || display.selectedTrack >= AudioEngineApi.getTracks().size() + AudioEngineApi.getCurrentProject().getTrackBusList().size()) {
                    // Reaching here means the index is negative or not a track. A negative index,
                    // or one past tracks plus track buses, only refreshes the mixer channel.
                    display.activityRef.get().gfxView.refreshMixerChannel(display.selectedTrack, true);
                } else {
                    // Indices after the tracks address track buses: with 4 tracks, selection 5
                    // picks track bus 1.
                    display.activityRef.get().gfxView.updateTimeLineLeftPaneMode(display.selectedTrack, AudioEngineApi.getCurrentProject().getTrackBusList().get(display.selectedTrack - ((int) AudioEngineApi.getTracks().size())), true);
                }
                MiscGui.showFirstTimeText("AutomationHint", StringIds.automationHint);
            } else {
                display.automationButton.setImageResource(ResIds.automationOffIcon);
                display.rangeButton.setEnabled(true);
                // Bus lanes are shown only in automation view, so a selection past the tracks
                // falls back to the last track, or to -1 when there are no tracks.
                if (display.selectedTrack >= AudioEngineApi.getTracks().size()) {
                    if (AudioEngineApi.getTracks().size() > 0) {
                        display.selectedTrack = ((int) AudioEngineApi.getTracks().size()) - 1;
                    } else {
                        display.selectedTrack = -1;
                    }
                }
                display.DoMoveMode();
                display.setEditButtonLook();
                display.setSplitButtonLook();
                display.moveButton.setChecked(true);
                display.redrawTimeLine(true);
                if (display.selectedTrack < 0 || display.selectedTrack >= AudioEngineApi.getTracks().size()) {
                    display.activityRef.get().gfxView.refreshMixerChannel(display.selectedTrack, true);
                } else {
                    display.activityRef.get().gfxView.updateTimeLineLeftPaneMode(display.selectedTrack, AudioEngineApi.getTracks().get(display.selectedTrack).getBus(), false);
                }
            }
        } catch (Exception e) {
            MiscGui.ShowException("in AutoButton onClick", e, true);
        }
    }
}
