/*
 * Copies a local row's checkbox state into the owner's localChecked list at the row's position,
 * which the local adapter reads back on each bind.
 */
package com.talridex.aeshared;

import android.widget.CompoundButton;

final class LocalCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final LocalFileAdapter adapter;
    final int position;

    LocalCheckedListener(LocalFileAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.owner.localChecked.set(position, isChecked);
    }
}
