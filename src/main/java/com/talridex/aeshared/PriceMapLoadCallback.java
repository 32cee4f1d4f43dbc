/*
 * Stores a shallow clone of the loaded prices on the shop, so later changes to the map the loader
 * passed in do not reach the shop's copy; errors are shown through MiscGui.
 */
package com.talridex.aeshared;

import java.util.HashMap;
import java.util.Map;

final class PriceMapLoadCallback implements PriceMapCallback {
    final SoundFontListLoader parent;

    PriceMapLoadCallback(SoundFontListLoader parent) {
        this.parent = parent;
    }

    @Override
    public final void onPricesLoaded(HashMap<String, String> prices) {
        try {
            this.parent.owner.prices = (Map) prices.clone();
        } catch (Exception e) {
            MiscGui.ShowException("in get prices soundfonts", e, true);
        }
    }
}
