/*
 * Deletes the viewer's insert from its track's bus and returns the graphics view to the previous
 * display, unless the transport is playing.
 */
package com.talridex.aeshared;

import android.view.View;

import com.talridex.aenative.AudioEngineApi;

final class RemoveButtonListener implements android.view.View.OnClickListener {
    final AdvancedGraphicsViewer parent;

    RemoveButtonListener(final AdvancedGraphicsViewer parent)
    {
        super();
        this.parent = parent;
    }


    @Override
    public final void onClick(View v) {
        try {
            PlaybackStopper ps = new PlaybackStopper();
            if (AudioEngineApi.getCurrentProject().getTransport().isPlaying()) return;
            // Cleared first so OnPaint draws nothing while the insert is being deleted.
            parent.ready = false;
            Misc.getAudioBus(parent.trackIndex, parent.useSecondary).deleteInsertFx(parent.itemIndex);
            AE5MobileActivity.m_activity.gfxView.returnToPreviousDisplay();
            ps.restore();
        } catch (Exception e) {
        }
    }

}
