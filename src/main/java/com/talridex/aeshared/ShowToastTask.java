/*
 * Shows the message as a long toast. It is skipped when there is no activity or the activity is
 * finishing, and an exception is logged, not thrown.
 */
package com.talridex.aeshared;

import android.widget.Toast;

final class ShowToastTask implements Runnable {
    final String message;

    ShowToastTask(String m) {
        this.message = m;
    }

    public void run() {
        try {
            if (AE5MobileActivity.m_activity != null && !AE5MobileActivity.m_activity.isFinishing())
                Toast.makeText(AE5MobileActivity.m_activity, message, Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            AE5MobileActivity.logError("Exception in showMessage, Toast.makeText " + ex);
        }
    }
}
