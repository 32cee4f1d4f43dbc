package com.talridex.aeshared;

/**
 * Opens a recent project when executed, loading the file at the stored index of the listener's
 * file array by its absolute path.
 */
final class OpenRecentProjectCallback implements Task {
    final TemplateChoiceListener listener;
    final int item;

    OpenRecentProjectCallback(TemplateChoiceListener listener, int item) {
        this.listener = listener;
        this.item = item;
    }

    public final void execute() {
        AE5ProjectIO projectIO = new AE5ProjectIO();
        projectIO.loadProject(this.listener.files[this.item].getAbsolutePath(), false, true, null);
    }
}
