/*
 * Runnable that ReverseSampleRunnable posts to the UI thread to show, through MiscGui, the
 * exception raised while placing the reversed sample.
 */
package com.talridex.aeshared;

final class ReverseSampleFailureRunnable implements Runnable {
	final ReverseSampleRunnable task;
	final Exception exception;

	ReverseSampleFailureRunnable(final ReverseSampleRunnable t, final Exception e) {
		task = t;
		exception = e;
	}

    @Override
    public final void run() {
        MiscGui.ShowException(" in reversing sample", exception, true);
    }
}
