/*
 * Handles the two answers to a purchase prompt about one insert effect on the selected track.
 * Showing the state removes the insert with productId from that track, redraws the main view, then
 * starts the host purchase for productName. Hiding the state fetches the same insert and reopens
 * its parameter dialog instead. Both answers do nothing when the selected track is not an audio
 * bus, and both report any exception through MiscGui.
 */
package com.talridex.aeshared;

import com.talridex.aenative.AudioBus;
import com.talridex.aenative.AudioEngineApi;

final class AskPurchaseListener implements StateHandler {
  final InsertsFxPanel store;
  final int productId;
  final String productName;

  AskPurchaseListener(InsertsFxPanel inserts, int id, String name) {
     this.store = inserts;
     this.productId = id;
     this.productName = name;
  }

  @Override
  public final void onShow() {
     try {
        // A null cast result means the selection is not an audio bus, so there is no insert to act
        // on.
        AudioBus bus = AudioEngineApi.castToAudioBus(store.getSelectedTrack());
        if (null == bus)
           return;
        bus.deleteInsertFx(productId);
        AE5MobileActivity.m_activity.gfxView.invalidate();
        AppHolder.host.startPurchase(AE5MobileActivity.m_activity, productName);
     } catch (Exception e) {
        MiscGui.ShowException("in askPurchase positive", e, true);
     }
  }

  @Override
  public final void onHide() {
     try {
        AudioBus bus = AudioEngineApi.castToAudioBus(store.getSelectedTrack());
        if (null == bus)
           return;
        bus.getInsertFx(productId);
        store.showFxDialog(productId);
     } catch (Exception e) {
        MiscGui.ShowException("in askPurchase negative", e, true);
     }
  }
}
