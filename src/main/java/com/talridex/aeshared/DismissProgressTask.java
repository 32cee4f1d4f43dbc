/*
 * Closes the shared progress dialog if one is open and clears the shared field, so another dialog
 * can be opened later.
 */
package com.talridex.aeshared;

final class DismissProgressTask implements Runnable {
    DismissProgressTask() {
    }

    public void run() {
        if (Progress.progressDialog != null) {
            Progress.progressDialog.dismiss();
            Progress.progressDialog = null;
        }
    }
}
