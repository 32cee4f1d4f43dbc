package com.talridex.aeshared;

import android.content.DialogInterface;
import android.os.Bundle;

import java.io.File;

import org.acra.ACRA;

/**
 * Reports a crash in the native code, deletes the crash file and continues
 * initializing the activity
 */
final class CrashDialogClickListener implements DialogInterface.OnClickListener {

    private final AE5MobileActivity activity;
    private final File file;
    private final Bundle savedState;

    CrashDialogClickListener(AE5MobileActivity ae5MobileActivity, File logFile,
                             Bundle savedInstanceState) {
        this.activity = ae5MobileActivity;
        this.file = logFile;
        this.savedState = savedInstanceState;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // report the native crash
        RuntimeException e = new RuntimeException("Crash in native code");
        // The report is built from a new exception, since no Java stack exists for a native crash.
        ACRA.getErrorReporter().handleException(e);

        // just continue now
        dialog.dismiss();

        // The crash file is removed before the app continues initializing.
        file.delete();

        // Every button leads here alike; which is not checked. Initialization resumes with the
        // state saved before the dialog.
        activity.initializeApp(savedState);
    }
}
