/*
 * Runnable posted to the UI thread to report an exception raised during pitch shifting. Only the
 * exception is read.
 */
package com.talridex.aeshared;

final class PitchShiftErrorReporter implements Runnable {
    final PitchShiftTask task;
    final Exception e;
    PitchShiftErrorReporter(PitchShiftTask task, Exception e) {
        this.task = task;
        this.e = e;
    }

    @Override
    public final void run() {
       MiscGui.ShowException(" in pitch shifting sample", e, true);
    }
}
