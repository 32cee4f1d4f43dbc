/*
 * Runs on the UI thread after SoundFontDownloader catches an exception. It always logs the error,
 * and shows it through Progress only when no bytes had arrived; otherwise the failure path of
 * onPostExecute offers a background retry.
 */
package com.talridex.aeshared;

import android.util.Log;

final class SoundFontDownloadErrorReporter implements Runnable {
    final SoundFontDownloader owner;
    final Exception error;

    SoundFontDownloadErrorReporter(SoundFontDownloader owner, Exception e) {
        this.owner = owner;
        this.error = e;
    }

    @Override
    public final void run() {
        try {
            AE5MobileActivity.logError("Exception " + error);
            if (!owner.hasData) {
                Progress.showMessage("Exception: " + error.toString());
            }
        } catch (Exception e) {
            Log.e("eXtream", "Exception in DownloadSF2: " + e.toString());
        }
    }
}
