/*
 * Click handler that shows a text block with a fixed title and the help text resource from the
 * activity; any exception is dropped.
 */
package com.talridex.aeshared;

import android.view.View;

final class FeroxHelpClickListener implements View.OnClickListener {
    final TB_FeroxViewer viewer;

    FeroxHelpClickListener(TB_FeroxViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public final void onClick(View view) {
        try {
            MiscGui.showTextBlock(AE5MobileActivity.m_activity, "ToneBoosters Ferox", AE5MobileActivity.m_activity.getString(StringIds.feroxHelpText));
        } catch (Exception e) {
        }

    }
}
