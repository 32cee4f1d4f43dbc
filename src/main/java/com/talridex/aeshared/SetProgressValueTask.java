/*
 * Sets the open progress dialog's bar from a 0..1 fraction, scaled by 100 and truncated, so 0.456
 * shows as 45.
 */
package com.talridex.aeshared;

final class SetProgressValueTask implements Runnable {
    final double value;

    SetProgressValueTask(double v) {
        this.value = v;
    }

    public void run() {
        if (AE5MobileActivity.m_activity != null) {
            if (Progress.progressDialog != null)
                Progress.progressDialog.setProgress((int) (value * 100));
        }
    }
}
