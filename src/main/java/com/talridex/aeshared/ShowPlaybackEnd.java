/*
 * Posted to the UI thread by PlaybackLoop when CalcNextBlock returns false or, in limited mode,
 * the block count passes maxBlocks. It stops the player first, then shows the playback limit
 * message when the limit was reached and a playback error otherwise. Exceptions are logged only.
 */
package com.talridex.aeshared;

import android.util.Log;

final class ShowPlaybackEnd implements Runnable
{
    final boolean showProgress;
    final PlaybackLoop owner;

    ShowPlaybackEnd(PlaybackLoop paramPlaybackLoop, boolean mShowDialog)
    {
        owner = paramPlaybackLoop;
        showProgress = mShowDialog;
    }

    @Override
    public void run() {
        try {
            AE5MobileActivity.m_activity.m_audioPlayer.Stop(true, false);
            if (AE5MobileActivity.m_activity != null) {

                if (showProgress) {
                    Progress
                            .showMessage(AE5MobileActivity.m_activity
                                    .getResources().getString(
                                            R.string.playback_limit_reached));
                } else {
                    MiscGui.DoMessage(AE5MobileActivity.m_activity
                            .getResources().getString(R.string.playback_error));
                }
            }
        } catch (Exception e) {
            Log.e("eXtream", "Exception in run() player: " + e.getMessage());
        }
    }
}
