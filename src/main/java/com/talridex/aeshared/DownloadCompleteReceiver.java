/*
 * Broadcast receiver that shows a short "Download Completed" toast only when the finished
 * download's id equals AE5MobileActivity.pendingStartTime.
 */
package com.talridex.aeshared;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class DownloadCompleteReceiver extends BroadcastReceiver {
    final AE5MobileActivity activity;

    DownloadCompleteReceiver(AE5MobileActivity a) { activity = a; }

    @Override
    public final void onReceive(Context cntxt, Intent intent) {
        // A broadcast without the id extra yields -1, which matches only if the stored id is -1 as
        // well.
        long pendingID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (AE5MobileActivity.pendingStartTime == pendingID) {
            Toast.makeText(AE5MobileActivity.m_activity, "Download Completed", Toast.LENGTH_SHORT).show();
        }
    }
}
