/*
 * Click handler that shows a text block titled with the Help string and containing the S64 string;
 * any exception during display is ignored.
 */
package com.talridex.aeshared;

import android.view.View;

/**
 * Shows the help text of the gate viewer
 */
final class GateHelpClickListener implements View.OnClickListener {
    GateHelpClickListener(final TB_GateViewer viewer)
    {
        this.viewer = viewer;
    }

    @Override
    public final void onClick(View v) {
        try {
            MiscGui.showTextBlock(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(R.string.Help), AE5MobileActivity.m_activity.getString(R.string.S64));
        } catch (Exception e) {
        }
    }

    final TB_GateViewer viewer;
}
