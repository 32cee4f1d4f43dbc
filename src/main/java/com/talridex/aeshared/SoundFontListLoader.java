/*
 * Stores the received owned ids on the shop, always appending one extra id. If showPrices is set
 * it asks the host for the prices of every catalog id. It then rebuilds the table and, if a row is
 * selected, its description. Prices come back later through PriceMapLoadCallback, so the table is
 * built before they are known.
 */
package com.talridex.aeshared;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the list of owned sound fonts and refreshes the shop.
 */
final class SoundFontListLoader implements StringListCallback {
    final SoundFontShop owner;
    final boolean showPrices;

    SoundFontListLoader(SoundFontShop owner, boolean showPrices) {
        this.owner = owner;
        this.showPrices = showPrices;
    }

    @Override
    public final void onNamesReady(List<String> names) {
        try {
            this.owner.ownedIds = names;
            // Appended even if already present; a list that rejects add throws into the catch
            // below.
            this.owner.ownedIds.add("dsf_elka_rhapsody");
            if (this.showPrices) {
                ArrayList<String> slugList = new ArrayList<>();
                for (int i = 0; i < SoundFontShop.catalog.length; i++) {
                    slugList.add(SoundFontShop.catalog[i].id);
                }
                AppHolder.host.loadPrices(slugList, new PriceMapLoadCallback(this));
            }
            this.owner.populateTable(this.owner.dialogView);
            if (this.owner.selectedIndex >= 0) {
                this.owner.fillDescription(this.owner.dialogView);
            }
        } catch (Exception e) {
            MiscGui.ShowException("in get data soundfonts", e, true);
        }
    }
}
