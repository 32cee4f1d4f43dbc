/*
 * Runs on the UI thread after a preview download fails. It shows a long message ending in the
 * error text, then deletes the target file if the task had already chosen one, so a partial file
 * is not left behind. Failures here are only logged.
 */
package com.talridex.aeshared;

import android.util.Log;

final class DownloadErrorRunnable implements Runnable {
    final SoundFontDemoDownloadTask owner;
    final Exception error;

    DownloadErrorRunnable(SoundFontDemoDownloadTask owner, Exception error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public final void run() {
        try {
            MiscGui.DoMessageLong(AE5MobileActivity.m_activity.getString(StringIds.downloadError) + this.error);
            if (this.owner.downloadPath != null) {
                MiscGui.DeleteFile(this.owner.downloadPath);
            }
        } catch (Exception e) {
            Log.e("eXtream", "Exception in DownloadAndPlay SoundFontShop: " + e.toString());
        }
    }
}
