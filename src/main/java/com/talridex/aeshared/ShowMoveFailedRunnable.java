/*
 * Runs on the UI thread after a failed 16-bit WAV conversion. It closes the progress window and,
 * if an activity exists, shows a short import-failed toast.
 */
package com.talridex.aeshared;

import android.widget.Toast;

/**
 * Shows an error after the conversion of a file failed
 */
final class ShowMoveFailedRunnable implements Runnable {
    private final MoveFileAndImportRunnable owner;

    ShowMoveFailedRunnable(MoveFileAndImportRunnable moveFileAndImportRunnable) {
        this.owner = moveFileAndImportRunnable;
    }

    @Override
    public void run() {
        Progress.closeProgressWindow();
        // Without an activity there is no context for the toast, so only the window is closed.
        if (AE5MobileActivity.m_activity != null) {
            AE5MobileActivity act = AE5MobileActivity.m_activity;
            Toast toast = Toast.makeText(
                    act,
                    act.getResources().getString(
                            StringIds.importFailed),
                    Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
