/*
 * When its onShow hook runs, it makes stretch dragging of the listener's sample the display's
 * active controller and then closes the listener's dialog. onHide does nothing.
 */
package com.talridex.aeshared;

final class ConfirmReplaceCallback implements StateHandler {
    final ConfirmReplaceListener listener;
    ConfirmReplaceCallback(ConfirmReplaceListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onShow() {
      this.listener.display.currentController = new StretchDragListener(this.listener.sample);
      
      this.listener.dialog.dismiss();
    }

    @Override
    public final void onHide() {
    }
}
