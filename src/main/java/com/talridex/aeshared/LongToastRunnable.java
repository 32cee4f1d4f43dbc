/*
 * Shows the message as a long toast on the main activity, skips it while that activity is null or
 * finishing, and logs any exception together with the message text.
 */
package com.talridex.aeshared;

import android.widget.Toast;

final class LongToastRunnable implements Runnable {
    final String message;

    LongToastRunnable(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        try {
            if (AE5MobileActivity.m_activity != null && !AE5MobileActivity.m_activity.isFinishing()) {
                Toast.makeText(AE5MobileActivity.m_activity, message, Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            AE5MobileActivity.logError("Exception in DoMessageLong, Toast.makeText " + ex + ", " + message);
        }
    }
}
