/*
 * Runnable that FadeSampleTask posts to the UI thread to report an exception raised while fading.
 * Only the exception is read.
 */
package com.talridex.aeshared;

final class FadeErrorReporter implements Runnable {
    final FadeSampleTask task;
    final Exception e;
    FadeErrorReporter(FadeSampleTask task, Exception e) {
        this.task = task;
        this.e = e;
    }

    @Override
    public final void run() {
        MiscGui.ShowException(" in fading sample", e, true);
    }
}
