/*
 * Forwards show and hide callbacks to the display's cut command, passing false on show and true on
 * hide.
 */
package com.talridex.aeshared;

final class CutCallbackAdapter implements StateHandler {
    final TimeLineDisplay display;

    CutCallbackAdapter(TimeLineDisplay display) {
        this.display = display;
    }

    @Override
    public final void onShow() {
        display.performCutCommand(false);
    }

    @Override
    public final void onHide() {
        display.performCutCommand(true);
    }
}
