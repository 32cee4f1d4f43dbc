/*
 * Handles the loop shop's get button for the selected pack, refusing with a message when offline.
 * selectedIndex is used to index LoopShop.skus without a range check, so a valid selection must
 * exist before a click. An empty SKU, an owned SKU and an unowned SKU each take a different
 * download path.
 */
package com.talridex.aeshared;

import android.view.View;

final class SampleClickListener implements View.OnClickListener {
    final LoopShop owner;

    SampleClickListener(LoopShop _owner)
    {
        owner = _owner;
    }

    @Override
    public final void onClick(View view)
    {
        if (!AE5MobileActivity.m_activity.isNetworkConnected())
            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noConnectionForPurchase));
        else {
            // a pack without a SKU is a free pack: download it
            if (LoopShop.skus[owner.selectedIndex].length() == 0)
                owner.downloadFreePack(owner.selectedIndex);
            else if (owner.isSelectedOwned()) {
                // Already owned: download it
                owner.downloadSku(LoopShop.skus[owner.selectedIndex], owner.selectedIndex);
            } else {
                // Not owned
                owner.downloadSelected();
            }
        }
    }
}
