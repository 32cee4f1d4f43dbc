/*
 * Stops the activity's audio player, then shows the message as a long toast. Both are skipped when
 * the activity is missing or finishing, and any exception is logged.
 */
package com.talridex.aeshared;

import android.widget.Toast;

final class StopAudioAndToastTask implements Runnable {
    final String message;

    StopAudioAndToastTask(String m) {
        this.message = m;
    }

    public void run() {
        try {
            if (AE5MobileActivity.m_activity != null && !AE5MobileActivity.m_activity.isFinishing()) {
                AE5MobileActivity.m_activity.m_audioPlayer.Stop(false, false);
                Toast.makeText(AE5MobileActivity.m_activity, message, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            AE5MobileActivity.logError("Exception in stopJava " + e);
        }
    }
}
