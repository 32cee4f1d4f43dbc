/*
 * Runnable posted to the UI thread to report an exception raised while inserting a faded sample.
 * Only the exception is read.
 */
package com.talridex.aeshared;

final class LoadFadedSampleErrorReporter implements Runnable {
    final LoadFadedSampleRunnable task;
    final Exception e;
    LoadFadedSampleErrorReporter(LoadFadedSampleRunnable task, Exception e) {
        this.task = task;
        this.e = e;
    }

    @Override
    public final void run() {
       MiscGui.ShowException(" in loading faded sample", e, true);
    }
}
