/*
 * Selects the tapped pack row in the loop shop table, passing the stored view and the row to
 * selectRow. Taps do nothing while the shop has no display names.
 */
package com.talridex.aeshared;

import android.view.View;
import android.widget.TableRow;

final class PackRowClickListener implements View.OnClickListener {
    final LoopShop owner;
    final View view;

    PackRowClickListener(LoopShop _owner, View _view)
    {
        owner = _owner;
        view = _view;
    }

    @Override
    public final void onClick(View v)
    {
        if (LoopShop.displayNames.length > 0)
            owner.selectRow(view, (TableRow) v);
    }
}
