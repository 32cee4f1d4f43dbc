/*
 * Opens the shared progress dialog with a spinner and the given title, for work with no measurable
 * progress. An already open dialog is kept and an error is logged; with no activity it logs and
 * returns without a dialog.
 */
package com.talridex.aeshared;

import android.app.ProgressDialog;
import android.util.Log;

final class ShowSpinningProgressTask implements Runnable {
    final String title;

    ShowSpinningProgressTask(String title) {
        this.title = title;
    }

    public void run() {
        if (Progress.progressDialog == null) {
            if (AE5MobileActivity.m_activity == null) {
                Log.e("", "AE5MobileActivity.m_activity was NULL!");
                return;
            }
            Progress.progressDialog = new ProgressDialog(AE5MobileActivity.m_activity);
            if (Progress.progressDialog != null) {
                Progress.progressDialog.setTitle(title);
                Progress.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                Progress.progressDialog.show();
            }
        } else
            Log.e("eXtream", "openSpinningProgressWindow called while progress window is still open!");
    }
}
