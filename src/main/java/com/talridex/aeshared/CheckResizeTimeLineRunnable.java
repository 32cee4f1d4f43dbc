/*
 * Wraps one call to the display's CheckResizeTimeLine with the stored force flag so it can be
 * posted as a Runnable. Any exception goes to MiscGui.ShowException and does not propagate.
 */
package com.talridex.aeshared;

final class CheckResizeTimeLineRunnable implements Runnable {
    final IDisplay display;
    final boolean lForce;

    CheckResizeTimeLineRunnable(IDisplay display, boolean lForce) {
        this.display = display;
        this.lForce = lForce;
    }

    @Override
    public void run() {
        try {
            display.CheckResizeTimeLine(lForce);
        } catch (Exception e) {
            MiscGui.ShowException("in CheckResizeTimeLineMainThread", e, true);
        }
    }
}
