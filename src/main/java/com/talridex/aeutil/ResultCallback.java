/*
 * Binder result receiver that reposts each result onto the checker's handler thread as a
 * ResultRunnable, and owns the pending timeout that cancelTimeout removes.
 */
package com.talridex.aeutil;

class ResultCallback extends LicenseResultStub {
    final LicenseChecker owner;
    private Runnable timeoutTask;

    ResultCallback(LicenseChecker owner) {
        this.owner = owner;
        // gives up on the service after 20 seconds without a result
        this.timeoutTask = new TimeoutRunnable(this, owner);
        owner.handler.postDelayed(this.timeoutTask, 20000L);
    }

    @Override
    public void onLicenseResult(int responseCode, String signedData, String signature) {
        // Posting keeps result handling on the handler thread, the same thread the timeout runs
        // on.
        this.owner.handler.post(new ResultRunnable(this, responseCode, signedData, signature));
    }

    void cancelTimeout() {
        this.owner.handler.removeCallbacks(this.timeoutTask);
    }
}
