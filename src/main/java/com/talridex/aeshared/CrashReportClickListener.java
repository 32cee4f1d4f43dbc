/*
 * Dialog button handler that dismisses the dialog, attaches native crash details as ACRA custom
 * data, reports the exception through ACRA, and then calls finish on the NativeCrashHandler.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;
import android.os.Bundle;

import org.acra.ACRA;

final class CrashReportClickListener implements DialogInterface.OnClickListener {
    CrashReportClickListener(NativeCrashHandler handler, Bundle extras, String stackTrace, RuntimeException exception) {
        this.handler = handler;
        this.extras = extras;
        this.stackTrace = stackTrace;
        this.exception = exception;
    }
    
    final NativeCrashHandler handler;
    final Bundle extras;
    final String stackTrace;
    final RuntimeException exception;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String customData = extras.getString("customData");
        // A missing customData entry skips only that key; the trace is attached either way.
        if(customData != null)
            ACRA.getErrorReporter().putCustomData("Native custom", customData);
        ACRA.getErrorReporter().putCustomData("Native trace", stackTrace);
        // Custom data is set before handleException so that the report built by this call includes
        // it.
        ACRA.getErrorReporter().handleException(exception);
        handler.finish();
    }
}
