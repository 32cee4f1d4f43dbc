/*
 * Moves all strips of the panel to one shared next page, wrapping to the first after the last.
 */
package com.talridex.aeshared;

import android.view.View;

final class PageNextListener implements View.OnClickListener {
    final MixerPanel panel;

    PageNextListener(MixerPanel mixerPanel) {
        panel = mixerPanel;
    }

    @Override
    public final void onClick(View v) {
        // move all channels to the next page
        if (this.panel.channels.size() > 0) {
            // Based on the first strip: with 3 pages, page 2 wraps to 0.
            int nextPage = (panel.channels.get(0).pager.getCurrentIndex() + 1) % panel.channels.get(0).pager.getColumnCount();
            for (MixerChannelGUI cStrip: panel.channels) {
                cStrip.pager.setCurrentIndex(nextPage);
            }
        }
    }
}
