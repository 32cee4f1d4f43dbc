/*
 * Removes the insert in one slot of the panel's selected audio bus when the item in the menu from
 * InsertsFxPanel.showSlotMenu is chosen. selected is the slot that was copied when the menu
 * opened.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

import com.talridex.aenative.AudioBus;
import com.talridex.aenative.AudioEngineApi;

final class ClearSlotListener implements DialogInterface.OnClickListener {
    private final InsertsFxPanel panel;
    private final int selected;

    ClearSlotListener(InsertsFxPanel panel, int selected)
    {
        this.panel = panel;
        this.selected = selected;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            AudioBus audioBus = AudioEngineApi.castToAudioBus(panel.getSelectedTrack());
            if (audioBus==null) return;
            PlaybackStopper ps=new PlaybackStopper();
            // A click while the transport is playing is ignored, so the slot is cleared only when
            // playback is stopped.
            if (!AudioEngineApi.getCurrentProject().getTransport().isPlaying()) {
                // An open FX display is left before its insert is deleted.
                if (AE5MobileActivity.m_activity.gfxView.isFxDisplayBeingDisplayed())
                    AE5MobileActivity.m_activity.gfxView.returnToPreviousDisplay();

                audioBus.deleteInsertFx(selected);

                ps.restore();
                AE5MobileActivity.m_activity.gfxView.invalidate();
            }

        } catch (Exception ex) {
            MiscGui.ShowException("in ShowPluginSelectionWindow", ex, true);
        }
    }
}
