/*
 * Handles the purchase button. Without a network connection it shows a message; if the selected
 * catalog entry is owned it downloads it by id; otherwise it calls buy(). selectedIndex is used
 * without a bounds check, so it must be a valid catalog index when clicked.
 */
package com.talridex.aeshared;

import android.view.View;

/**
 * Click listener that downloads the selected sound font when owned, else buys it.
 */
final class SoundFontClickListener implements View.OnClickListener {
    final SoundFontShop owner;

    SoundFontClickListener(SoundFontShop owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (!AE5MobileActivity.m_activity.isNetworkConnected()) {
            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noConnectionForPurchase));
        } else if (this.owner.isOwned(SoundFontShop.catalog[this.owner.selectedIndex])) {
            this.owner.download(SoundFontShop.catalog[this.owner.selectedIndex].id);
        } else {
            this.owner.buy();
        }
    }
}
