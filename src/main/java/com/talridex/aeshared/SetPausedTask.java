/*
 * Runnable that calls startRecording on the stored player with the stored flag.
 */
package com.talridex.aeshared;

final class SetPausedTask implements Runnable {
    final AudioPlayer player;
    final boolean value;

    SetPausedTask(AudioPlayer m_audioPlayer, boolean v) {
        player = m_audioPlayer;
        value = v;
    }

    @Override
    public void run() {
        player.startRecording(value);
    }
}
