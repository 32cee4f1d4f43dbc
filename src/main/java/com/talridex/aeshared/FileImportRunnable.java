/*
 * Runs AE5MobileActivity.importFromIntent for the stored activity and Intent, and reports any
 * exception instead of letting it escape run. A SecurityException on API level 16 or newer gets a
 * dedicated text block; in every other case the generic exception display is used.
 */
package com.talridex.aeshared;

import android.content.Intent;
import android.os.Build;

/**
 * Runnable that performs a file import and reports failures
 */
final class FileImportRunnable implements Runnable {
    FileImportRunnable(final AE5MobileActivity activity, final Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void run() {
        try {
            AE5MobileActivity.importFromIntent(activity, intent);
        } catch (SecurityException e)
        {
            // API level 16 is Android 4.1.
            if (Build.VERSION.SDK_INT >= 16) {
                MiscGui.showTextBlock(AE5MobileActivity.m_activity, activity.getString(R.string.SecurityExImport), activity.getString(R.string.AppFolder));

            } else
            {
                MiscGui.ShowException("in performFileImport", e, true);
            }
        }
        catch (Exception e) {
            MiscGui.ShowException("in performFileImport", e, true);
        }
    }

    final AE5MobileActivity activity;
    final Intent intent;
}
