package com.talridex.aeshared;

import android.view.View;
import android.widget.TableRow;

/**
 * Called when a table row is clicked.
 */
final class TableRowClickListener implements View.OnClickListener {
    final SoundFontShop owner;
    final View dialogView;

    TableRowClickListener(SoundFontShop owner, View dialogView) {
        this.owner = owner;
        this.dialogView = dialogView;
    }

    @Override
    public final void onClick(View rowView) {
        // Clicks are ignored while the catalog is empty, so selectRow always has entries to
        // index.
        if (SoundFontShop.catalog.length > 0) {
            this.owner.selectRow(this.dialogView, (TableRow) rowView);
        }
    }
}
