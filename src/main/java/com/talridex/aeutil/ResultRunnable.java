/*
 * Runnable that carries one license result to the handler thread. There it stops the timeout,
 * passes the three values to the checker's callback handle, unbinds and clears checker.
 */
package com.talridex.aeutil;

import android.util.Log;

final class ResultRunnable implements Runnable {
    final ResultCallback owner;
    final int responseCode;
    final String signedData;
    final String signature;

    ResultRunnable(ResultCallback parent, int responseCode, String signedData, String signature) {
        this.owner = parent;
        this.responseCode = responseCode;
        this.signedData = signedData;
        this.signature = signature;
    }

    @Override
    public final void run() {
        try {
            // Cancelling first keeps the timeout from reporting a second outcome after this one.
            owner.cancelTimeout();
            owner.owner.checker.invokeWithNames(responseCode, signedData, signature);
            owner.owner.unbind();
            // A null checker makes TimeoutRunnable and onServiceConnected skip the handle from now
            // on.
            owner.owner.checker = null;
        } catch (Exception e) {
            Log.e("AudioApp", "Exc " + e);
        }

    }
}
