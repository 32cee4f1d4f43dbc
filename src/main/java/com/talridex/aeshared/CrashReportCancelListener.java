/*
 * Dialog button handler that dismisses the dialog and then calls finish on the NativeCrashHandler
 * given at construction, sending no report.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

final class CrashReportCancelListener implements DialogInterface.OnClickListener {
    CrashReportCancelListener(NativeCrashHandler handler) {
        this.handler = handler;
    }
    
    final NativeCrashHandler handler;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        handler.finish();
    }
}
