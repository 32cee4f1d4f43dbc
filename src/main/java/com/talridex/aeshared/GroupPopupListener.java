/*
 * Acts on a popup choice for one mixer strip: item 0 opens the default number dialog, 1 deletes an
 * audio bus and refreshes the panel, 2 prompts for a new name; other indices do nothing.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

import com.talridex.aenative.AudioEngineApi;

final class GroupPopupListener implements DialogInterface.OnClickListener {
    final MixerPanel panel;
    final int channelIndex;

    GroupPopupListener(MixerPanel mixerPanel, int chNum) {
        panel = mixerPanel;
        channelIndex = chNum;
    }

    @Override
    public final void onClick(DialogInterface di, int idx)
    {
        if (idx == 1){
            // The bus index adds the panel's first visible index to the strip position, e.g. strip
            // 2 with firstVisibleIndex 3 deletes bus 5.
            AudioEngineApi.getCurrentProject().deleteAudioBus((long) (channelIndex + panel.firstVisibleIndex));
            panel.refresh();
            return;
        }
        else if (idx == 0){
            MiscGui.showDefaultNumberDialog(AE5MobileActivity.m_activity.gfxView.getContext());
        }
        else if (idx == 2) {
            MiscGui.askForText(AE5MobileActivity.m_activity.getResources().getString(StringIds.aA),
                    panel.channels.get(channelIndex).getItem().getName(),
                    AE5MobileActivity.m_activity.gfxView.getContext(),
                    -1,
                    new RenameCallback(this),
                    new FileNameInputFilter()
            );
        }
    }
}
