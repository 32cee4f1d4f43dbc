/*
 * Removes the viewer's insert effect from its audio bus and returns to the previous display, but
 * does nothing while the transport is recording; any error is silently ignored.
 */
package com.talridex.aeshared;

import android.view.View;

import com.talridex.aenative.AudioEngineApi;

final class BarricadeCloseClickListener implements View.OnClickListener
{
    final TB_BarricadeViewer viewer;
    
    BarricadeCloseClickListener(TB_BarricadeViewer tb_BarricadeViewer)
    {
        viewer = tb_BarricadeViewer;
    }

    @Override
    public final void onClick(View view)
    {
        try
        {
            PlaybackStopper playbackstopper = new PlaybackStopper();
            if (!AudioEngineApi.getCurrentProject().getTransport().isRecording())
            {
                // Cleared before the effect is deleted, so the meter refresh loop, which checks
                // this flag, stops reposting itself.
                viewer.ready = false;
                Misc.getAudioBus(viewer.trackIndex, viewer.useSecondary).deleteInsertFx(viewer.itemIndex);
                AE5MobileActivity.m_activity.gfxView.returnToPreviousDisplay();
                playbackstopper.restore();
            }
        }
        catch (Exception e)
        {
        }
    }
}
