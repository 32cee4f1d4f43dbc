/*
 * Sets the message text of the shared progress dialog; it does nothing when there is no activity
 * or no open dialog.
 */
package com.talridex.aeshared;

final class SetProgressMessageTask implements Runnable {
    final String message;

    SetProgressMessageTask(String msg) {
        this.message = msg;
    }

    @Override
    public void run() {
        if (AE5MobileActivity.m_activity != null) {
            if (Progress.progressDialog != null)
                Progress.progressDialog.setMessage(message);
        }
    }
}
