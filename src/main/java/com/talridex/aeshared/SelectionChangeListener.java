/*
 * Writes a row checkbox's ticked state into its FileEntry, which browseTo later reads to collect
 * the selected files; the adapter detaches it before rebinding a reused row.
 */
package com.talridex.aeshared;

import android.widget.CompoundButton;

final class SelectionChangeListener implements CompoundButton.OnCheckedChangeListener
{
    SelectionChangeListener(final FileListAdapter adapter, FileEntry entry)
    {
        super();
        this.adapter = adapter;
        this.entry = entry;
    }

    final FileListAdapter adapter;
    final FileEntry entry;
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        entry.selected = isChecked;
    }
}
