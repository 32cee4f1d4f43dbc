/*
 * When shown, starts a purchase through the host for the id of the selected catalog entry;
 * selectedIndex must then be a valid catalog index.
 */
package com.talridex.aeshared;

/**
 * Starts the purchase of the selected sound font.
 */
final class SoundFontShopCallback implements StateHandler {
    final SoundFontShop owner;

    SoundFontShopCallback(SoundFontShop owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
        AppHolder.host.startPurchase(AE5MobileActivity.m_activity, SoundFontShop.catalog[this.owner.selectedIndex].id);
    }

    @Override
    public final void onHide() {
    }
}
