/*
 * Receives the list of SKUs the user owns, logs each one, and stores the list on the LoopShop as
 * ownedSkus. When a pack is selected (selectedIndex 0 or more), the shop description is refilled
 * so it is rebuilt with the new list in place.
 */
package com.talridex.aeshared;

import android.util.Log;

import java.util.List;

final class OwnedSkusListener implements StringListCallback {
    final LoopShop owner;

    OwnedSkusListener(LoopShop _owner)
    {
        owner = _owner;
    }

    @Override
    public final void onNamesReady(final List<String> skus) {
        for(int i=0; i < skus.size(); i++)
            Log.v("AudioApp", "Callback! Owned sku = " + skus.get(i));

        owner.ownedSkus = skus;

        // refresh the shop view
        if (owner.selectedIndex >= 0)
            owner.fillDescription(owner.shopView);
    }
}
