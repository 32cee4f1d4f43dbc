package com.talridex.aeshared;

import java.util.HashMap;

/**
 * Callback for price map results.
 */
public interface PriceMapCallback {
    /**
     * Called once the prices arrive; the receiver here stores a copy of the map.
     */
    void onPricesLoaded(HashMap<String, String> prices);
}
