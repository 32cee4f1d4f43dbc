/*
 * Runnable that, when run, calls onPlayPressed on the main activity's status bar view.
 */
package com.talridex.aeshared;

final class ActivatePlayback implements Runnable {
    ActivatePlayback(AudioPlayer audioPlayer)
    {
        player = audioPlayer;
    }

    private final AudioPlayer player;

    @Override
    public void run()
    {
        AE5MobileActivity.m_activity.getStatusBarView().onPlayPressed();
    }
}
