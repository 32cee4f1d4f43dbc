package com.talridex.aeshared;

/**
 * Shows the error of a failed load file operation
 */
final class ShowLoadErrorRunnable implements Runnable {
    private final Exception error;

    ShowLoadErrorRunnable(Exception error) {
        this.error = error;
    }

    @Override
    public void run() {
        // Errors while showing the message are swallowed, so reporting a load failure cannot throw
        // again.
        try {
            MiscGui.ShowException(" in load file", error, true);
        } catch (Exception e) {
        }
    }
}
