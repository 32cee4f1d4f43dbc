/*
 * Selects the tapped loop row in the loop browser, passing the stored view, the row and the items
 * list to selectLoop. Taps are ignored while the list is empty.
 */
package com.talridex.aeshared;

import android.view.View;
import android.widget.TableRow;

import java.util.ArrayList;

final class RowClickListener implements View.OnClickListener {
    final LoopBrowser owner;
    final ArrayList items;
    final View view;

    RowClickListener(LoopBrowser _owner, ArrayList alreadyConverted, View clickView)
    {
        owner = _owner;
        items = alreadyConverted;
        view = clickView;
    }

    @Override
    public final void onClick(View v) {
        if (items.size() > 0)
            owner.selectLoop(view, (TableRow)v, items);
    }
}
