/*
 * Copies a Drive row's checkbox state into the owner's driveChecked list at the row's position, so
 * the tick survives view recycling.
 */
package com.talridex.aeshared;

import android.widget.CompoundButton;

final class CloudCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final CloudFileAdapter adapter;
    final int position;

    CloudCheckedListener(CloudFileAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.owner.driveChecked.set(position, isChecked);
    }
}
