/*
 * Click handler that switches the activity's GfxView to its next display mode, and does nothing if
 * the activity or its view is null.
 */
package com.talridex.aeshared;

import android.view.View;

final class NextModeClickListener implements View.OnClickListener {
    final GfxView view;

    NextModeClickListener(GfxView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View view2) {
        try {
            if (this.view.activityRef.get() != null && this.view.activityRef.get().gfxView != null) {
                this.view.activityRef.get().gfxView.nextMode();
            }
        } catch (Exception e) {
            // Any failure is reported through MiscGui instead of propagating out of onClick.
            MiscGui.ShowException("in onClick setupNextButton", e, true);
        }
    }
}
