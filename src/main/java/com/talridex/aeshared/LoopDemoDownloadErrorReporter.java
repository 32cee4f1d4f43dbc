/*
 * Runs on the UI thread after a failed demo download. It shows a long message with the error text
 * appended, then deletes whatever partial file the task recorded in filePath. Failures while doing
 * this are only logged.
 */
package com.talridex.aeshared;

import android.util.Log;

final class LoopDemoDownloadErrorReporter implements Runnable {
    final LoopDemoDownloadTask task;
    final Exception error;

    LoopDemoDownloadErrorReporter(LoopDemoDownloadTask _task, Exception _e)
    {
        task = _task;
        error = _e;
    }

    @Override
    public final void run()
    {
        try {
            MiscGui.DoMessageLong(AE5MobileActivity.m_activity.getString(StringIds.demoDownloadError) + error);
            if (task.filePath != null)
                MiscGui.DeleteFile(task.filePath);
        } catch(Exception ex) {
            Log.e("AudioApp", "Exception in DownloadAndPlay: " + ex.toString());
        }
    }
}
