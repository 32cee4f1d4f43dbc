package com.talridex.aeshared;

import android.app.AlertDialog;

/**
 * Shows an error dialog with the exception text and offers to send a report. The dialog's two
 * buttons read this object's fields later.
 */
final class ExceptionDialogRunnable implements Runnable {
    final String context;
    final Exception exception;
    final boolean continueCode;

    ExceptionDialogRunnable(String context, Exception exception, boolean continueCode) {
        this.context = context;
        this.exception = exception;
        this.continueCode = continueCode;
    }

    /**
     * Nothing is shown when there is no activity, and any exception while building the dialog is
     * swallowed.
     */
    public final void run() {
        try {
            if (AE5MobileActivity.m_activity != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
                builder.setTitle("Exception " + this.context);
                // The message is built in order: the exception text, then whether the program
                // exits or continues, then the send-report question.
                String message = AE5MobileActivity.m_activity.getResources().getString(StringIds.exceptionOccurred) + ":\n" + this.exception.toString() + "\n\n";
                if (!this.continueCode) {
                    message = message + AE5MobileActivity.m_activity.getResources().getString(StringIds.programWillExit) + ".\n";
                } else {
                    message = message + AE5MobileActivity.m_activity.getResources().getString(StringIds.programWillContinue) + ".\n";
                }

                message = message + AE5MobileActivity.m_activity.getResources().getString(StringIds.sendReportQuestion) + "\n";
                builder.setMessage(message);
                // Only the cancel listener can end the process; sending a report does not exit,
                // even when continueCode is false.
                builder.setPositiveButton(StringIds.sendReport, new ExceptionReportListener(this));
                builder.setNegativeButton(android.R.string.cancel, new ExceptionExitListener(this));
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        } catch (Exception e) {
        }

    }
}
