/*
 * Stops the audio player, then acts on the result code: 0 calls Progress.showUsbAudioLimit, 1
 * shows the audio stopped message, and any other code only stops. Exceptions, including one from a
 * missing activity, go to MiscGui.ShowException.
 */
package com.talridex.aeshared;

final class StopAudioTask implements Runnable {
    final int resultCode;

    StopAudioTask(int resultCode) {
        this.resultCode = resultCode;
    }

    public void run() {
        try {
            AE5MobileActivity.m_activity.m_audioPlayer.Stop(false, false);

            if (resultCode == 0) {
                Progress.showUsbAudioLimit();
            } else if (resultCode == 1) {
                MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.audioStoppedMessage));
            }
        } catch (Exception ex) {
            MiscGui.ShowException("in stopJava2", ex, true);
        }
    }
}
