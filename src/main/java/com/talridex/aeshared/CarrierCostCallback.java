/*
 * Once the user accepts carrier costs, logs that fact and starts a DownloadTask for the catalog
 * entry at the stored index. The task gets the shop's callback, and its expectedSize is set from
 * the entry's sizeBytes. Any exception is shown through MiscGui instead of escaping onShow.
 */
package com.talridex.aeshared;

final class CarrierCostCallback implements StateHandler {
    final SoundFontShop owner;
    final int index;

    CarrierCostCallback(SoundFontShop owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onShow() {
        try {
            AE5MobileActivity.logError("User has agreed on carrier costs");
            DownloadTask task = new DownloadTask(this.owner.callback);
            task.expectedSize = SoundFontShop.catalog[this.index].sizeBytes;
            task.execute(new String[]{SoundFontShop.catalog[this.index].fileName});
        } catch (Exception e) {
            MiscGui.ShowException("after acknowledging carrier costs soundfont shop", e, true);
        }
    }

    @Override
    public final void onHide() {
    }
}
