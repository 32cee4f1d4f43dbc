/*
 * CommandAdapter.getView pairs this watcher with one field and swaps it out when the row view is
 * recycled. The row index it writes to comes from the RowTextWatcher superclass.
 */
package com.talridex.aeshared;

import android.text.Editable;
import android.widget.EditText;

/**
 * Watches one row's value field and stores its CC number for that row, in remote and in the
 * adapter's vector that the redrawn rows read.
 */
final class CommandValueWatcher extends RowTextWatcher
{
    final CommandAdapter adapter;
    final EditText text;

    CommandValueWatcher(CommandAdapter adapter, int pos, EditText text)
    {
        super(adapter, pos);
        this.adapter = adapter;
        this.text = text;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)  { }

    @Override
    public void afterTextChanged(Editable s)
    {
        try {
            int value;
            String contents = s.toString();
            if (contents.length() > 0) {
                value = Integer.parseInt(contents);
                // Values above 127 store 127 and rewrite the field. That setText runs this method
                // again with "127", which stores the same number.
                if (value > 127) {
                    value = 127;
                    text.setText("127");
                }

                // The row is checked against the vector's size before either store.
                if (row >= 0 && row < adapter.commands.size()) {
                    adapter.owner.remote.setCcNr(adapter.busIndex, row, value);
                    adapter.commands.get(row).setCc(value);
                }
            } else {
                // Clearing the field stores -1, meaning no CC for this row.
                adapter.owner.remote.setCcNr(adapter.busIndex, row, -1);
                adapter.commands.get(row).setCc(-1);
            }
        } catch (Exception e) {
            MiscGui.ShowException("ccEditText", e, true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }
}
