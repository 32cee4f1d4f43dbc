/*
 * Runs on the UI thread after a failed MP3 to WAV conversion. It closes the progress window and,
 * if an activity exists, shows a short conversion-failed toast.
 */
package com.talridex.aeshared;

import android.widget.Toast;

/**
 * Shows error after failing to convert a file
 */
final class ShowCopyFailedRunnable implements Runnable {
    private final CopyFileAndImportRunnable owner;

    ShowCopyFailedRunnable(CopyFileAndImportRunnable copyFileAndImportRunnable) {
        this.owner = copyFileAndImportRunnable;
    }

    @Override
    public void run() {
        // The progress window closes before the activity check, so it closes even when no toast
        // can be shown.
        Progress.closeProgressWindow();
        if (AE5MobileActivity.m_activity != null) {
            AE5MobileActivity act = AE5MobileActivity.m_activity;
            Toast toast = Toast.makeText(
                    act,
                    act.getResources().getString(
                            StringIds.conversionFailed),
                    Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
