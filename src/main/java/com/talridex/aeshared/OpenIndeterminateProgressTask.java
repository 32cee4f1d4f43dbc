/*
 * Opens the shared progress dialog with the given title as a non-cancelable indeterminate bar, for
 * work whose length is unknown.
 */
package com.talridex.aeshared;

import android.app.ProgressDialog;
import android.util.Log;

final class OpenIndeterminateProgressTask implements Runnable {
    final String title;

    OpenIndeterminateProgressTask(String title) {
        this.title = title;
    }

    public void run() {
        // Without an activity there is no context to build the dialog with, so nothing happens.
        if (AE5MobileActivity.m_activity != null) {
            // If a dialog is already open it is left as is, and the call only logs an error.
            if (Progress.progressDialog == null) {
                Progress.progressDialog = new ProgressDialog(AE5MobileActivity.m_activity);
                Progress.progressDialog.setTitle(title);
                Progress.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                Progress.progressDialog.setIndeterminate(true);
                Progress.progressDialog.setCancelable(false);
                Progress.progressDialog.show();
            } else
                Log.e("eXtream", "====> openProgressWindow called while progress window is still open!");
        }
    }
}
