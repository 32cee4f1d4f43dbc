/*
 * Posted to the UI thread by TransposeTask when collecting events fails, and shows that exception
 * through MiscGui.
 */
package com.talridex.aeshared;

final class TransposeErrorReporter implements Runnable {
    TransposeErrorReporter(TransposeTask outer, Exception e) {
        this.outer = outer;
        this.e = e;
    }

    @Override
    public final void run() {
        MiscGui.ShowException(" in transposing", this.e, true);
    }

    final TransposeTask outer;

    final Exception e;
}
