/*
 * Opens the current viewer's popup menu at the stored touch-down position, but only if popups are
 * allowed, no zoom is in progress and a viewer exists; exceptions are shown, not thrown.
 */
package com.talridex.aeshared;

final class PopupMenuTask implements Runnable {
    final GfxView view;

    PopupMenuTask(GfxView gfxView) {
        this.view = gfxView;
    }

    @Override
    public final void run() {
        if (view.popupAllowed && !view.zooming) {
            if (view.viewer != null) {
                try {
                    view.viewer.OnPopupMenu(view.touchDownX, view.touchDownY);
                } catch (Exception e) {
                    MiscGui.ShowException("in mUpdateTimeTask", e, true);
                }
            }
        }
    }
}
