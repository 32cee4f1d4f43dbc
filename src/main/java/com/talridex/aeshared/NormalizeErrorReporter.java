/*
 * Runnable posted to the UI thread to report an exception raised while inserting a normalized
 * sample. Only the exception is read.
 */
package com.talridex.aeshared;

final class NormalizeErrorReporter implements Runnable {
    final LoadNormalizedSampleRunnable task;
    final Exception e;
    NormalizeErrorReporter(LoadNormalizedSampleRunnable task, Exception e) {
        this.task = task;
        this.e = e;
    }

    @Override
    public final void run() {
        MiscGui.ShowException(" in normalizing sample", e, true);
    }
}
