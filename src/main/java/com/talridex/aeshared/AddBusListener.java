/*
 * Handles a click by opening the default number dialog on the main activity, reporting any
 * exception through MiscGui.ShowException instead of letting it escape.
 */
package com.talridex.aeshared;

import android.view.View;

final class AddBusListener implements View.OnClickListener {
    final MixerPanel panel;

    AddBusListener(MixerPanel mixerPanel) {
        panel = mixerPanel;
    }

    @Override
    public final void onClick(View view) {
        try {
            MiscGui.showDefaultNumberDialog(AE5MobileActivity.m_activity);

        } catch (Exception ex) {
            MiscGui.ShowException("in add bus button", ex, true);
        }
    }
}
