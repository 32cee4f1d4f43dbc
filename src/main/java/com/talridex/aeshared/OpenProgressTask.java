/*
 * Opens the shared progress dialog with the given title as a non-cancelable horizontal bar.
 * Nothing happens when no activity is set, and an already open dialog is kept while an error is
 * logged.
 */
package com.talridex.aeshared;

import android.app.ProgressDialog;
import android.util.Log;

final class OpenProgressTask implements Runnable {
    final String title;

    OpenProgressTask(String title) {
        this.title = title;
    }

    public void run() {
        if (AE5MobileActivity.m_activity != null) {
            if (Progress.progressDialog == null) {
                Progress.progressDialog = new ProgressDialog(AE5MobileActivity.m_activity);
                Progress.progressDialog.setTitle(title);
                Progress.progressDialog.setCancelable(false);
                Progress.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // SetProgressValueTask fills this 0..100 scale, so a value of 0.5 shows as 50.
                Progress.progressDialog.setMax(100);
                Progress.progressDialog.show();
            } else
                Log.e("eXtream", "====> openProgressWindow called while progress window is still open!");
        }
    }
}
