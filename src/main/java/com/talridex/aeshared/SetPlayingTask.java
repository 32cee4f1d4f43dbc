/*
 * Runnable that calls stopAndReset on the stored player with the stored flag.
 */
package com.talridex.aeshared;

final class SetPlayingTask implements Runnable {
    final AudioPlayer player;
    final boolean playing;

    SetPlayingTask(AudioPlayer audioPlayer, boolean value)
    {
        player = audioPlayer;
        playing = value;
    }

    @Override
    public void run() {
        player.stopAndReset(playing);
    }
}
