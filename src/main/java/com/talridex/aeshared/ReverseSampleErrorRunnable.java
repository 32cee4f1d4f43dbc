/*
 * Runnable that ReverseSampleTask posts to the UI thread to show an exception raised while
 * reversing a sample through MiscGui.
 */
package com.talridex.aeshared;

final class ReverseSampleErrorRunnable implements Runnable {
	final ReverseSampleTask task;
	final Exception exception;

	ReverseSampleErrorRunnable(final ReverseSampleTask t, final Exception e) {
		task = t;
		exception = e;
	}

    @Override
    public final void run() {
        MiscGui.ShowException(" in reversing sample", exception, true);
    }
}
