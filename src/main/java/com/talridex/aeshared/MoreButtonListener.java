/*
 * Opens the list of actions without toolbar icons when the More button is clicked, reporting any
 * exception through MiscGui instead of letting it propagate.
 */
package com.talridex.aeshared;

import android.view.View;

final class MoreButtonListener implements View.OnClickListener {
    final TimeLineDisplay display;

    MoreButtonListener(TimeLineDisplay display) {
        this.display = display;
    }

    public final void onClick(View view) {
        try {
            display.OnShowListOfItemsThatDoNotHaveAnIcon();
        } catch (Exception e) {
            MiscGui.ShowException("in onClick More button", e, true);
        }
    }
}
