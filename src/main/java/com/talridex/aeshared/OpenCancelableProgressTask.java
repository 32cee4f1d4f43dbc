/*
 * Opens the shared progress dialog with the given title as a cancelable horizontal bar from 0 to
 * 100, and calls the given listener if the user cancels it.
 */
package com.talridex.aeshared;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;

final class OpenCancelableProgressTask implements Runnable {
    final String title;
    final DialogInterface.OnCancelListener cancelListener;

    OpenCancelableProgressTask(String title, DialogInterface.OnCancelListener cancelListener) {
        this.title = title;
        this.cancelListener = cancelListener;
    }

    public void run() {
        if (AE5MobileActivity.m_activity != null) {
            // Only one progress dialog lives in Progress.progressDialog at a time; a second open
            // request is logged and dropped, and the open dialog stays as it is.
            if (Progress.progressDialog == null) {
                Progress.progressDialog = new ProgressDialog(AE5MobileActivity.m_activity);
                Progress.progressDialog.setTitle(title);
                Progress.progressDialog.setCancelable(true);
                Progress.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // The range 0..100 matches SetProgressValueTask, which scales a 0..1 fraction into
                // it.
                Progress.progressDialog.setMax(100);
                Progress.progressDialog.setOnCancelListener(cancelListener);
                Progress.progressDialog.show();
            } else
                Log.e("eXtream", "====> openProgressWindowWithCancelCallback called while progress window is still open!");
        }
    }
}
