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
        // Any exception is discarded, and the steps after the throw are skipped.
        try
        {
            PlaybackStopper playbackstopper = new PlaybackStopper();
            if (!AudioEngineApi.getCurrentProject().getTransport().isStopped())
            {
                // Cleared before the editor closes so BarricadeMeterUpdater stops reposting itself
                // on its next run.
                viewer.active = false;
                Misc.getInserts(viewer.trackIndex, viewer.itemIndex).closeEditor(viewer.insertIndex);
                AE5MobileActivity.m_activity.mainView.returnToPreviousDisplay();
                playbackstopper.restore();
            }
        }
        catch (Exception e)
        {
        }
    }
}
