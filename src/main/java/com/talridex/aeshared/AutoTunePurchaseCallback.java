/*
 * Handles both answers to the purchase question that PluginChoiceListener asks after loading an
 * insert whose pc is "fx_auto_tune" but is not readable. onShow deletes that insert from slot on
 * the panel's selected audio bus, redraws, and then starts a purchase of packID through
 * AppHolder.host. onHide keeps the insert and opens its FX display through panel.showFxDialog.
 */
package com.talridex.aeshared;

import com.talridex.aenative.AudioBus;
import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.Insert;

final class AutoTunePurchaseCallback implements StateHandler
{
    public AutoTunePurchaseCallback(InsertsFxPanel panel, int slot, String packID)
    {
        this.panel=panel;
        this.slot=slot;
        this.packID=packID;
    }

    final InsertsFxPanel panel;
    final int slot;
    final String packID;

    @Override
    public void onShow() {
        try
        {
            AudioBus audioBus = AudioEngineApi.castToAudioBus(panel.getSelectedTrack());
            // Both handlers stop quietly if the selected track no longer casts to an audio bus.
            if (audioBus==null) return;
            audioBus.deleteInsertFx(slot);
            AE5MobileActivity.m_activity.gfxView.invalidate();
            AppHolder.host.startPurchase(AE5MobileActivity.m_activity, packID);
        }
        catch (Exception ex)
        {
            MiscGui.ShowException("in askPurchase positive", ex, true);
        }
    }

    @Override
    public void onHide() {
        try
        {
            AudioBus audioBus = AudioEngineApi.castToAudioBus(panel.getSelectedTrack());
            if (audioBus==null) return;
            Insert fx = audioBus.getInsertFx(slot);
            panel.showFxDialog(slot);
        }
        catch (Exception ex)
        {
            MiscGui.ShowException("in askPurchase negative", ex, true);
        }
    }
}
