/*
 * Runnable that SplitTrackTask posts to the UI thread to show, through MiscGui, an exception
 * raised during the split.
 */
package com.talridex.aeshared;

final class SplitTrackErrorRunnable implements Runnable {
	final SplitTrackTask task;
	final Exception exception;

	SplitTrackErrorRunnable(final SplitTrackTask t, final Exception e) {
		task = t;
		exception = e;
	}

    @Override
    public final void run() {
        MiscGui.ShowException(" in doSplitTrack", exception, true);
    }
}
