/*
 * Sets the title of the shared progress dialog; it does nothing when there is no activity or no
 * open dialog.
 */
package com.talridex.aeshared;

final class SetProgressTitleTask implements Runnable {
    final String title;

    SetProgressTitleTask(String title) {
        this.title = title;
    }

    @Override
    public void run() {
        if (AE5MobileActivity.m_activity != null) {
            if (Progress.progressDialog != null)
                Progress.progressDialog.setTitle(title);
        }

    }
}
