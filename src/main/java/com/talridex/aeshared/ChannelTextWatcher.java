/*
 * Writes the bank size typed into the count field to the remote setup. It is stored for busses
 * when the type spinner is on position 2 and for tracks otherwise.
 */
package com.talridex.aeshared;

import android.text.Editable;
import android.text.TextWatcher;

final class ChannelTextWatcher implements TextWatcher
{
    final EditCommandDialog owner;

    ChannelTextWatcher(EditCommandDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)  { }

    @Override
    public void afterTextChanged(Editable s)
    {
        try {
            String contents = s.toString();
            if (contents.length() > 0) {
                int value = Integer.parseInt(contents);

                // The value is kept within 1..64, so "80" stores 64 and "0" stores 1; an empty
                // field stores nothing.
                if (value > 64)
                    value = 64;
                if (value == 0)
                    value = 1;

                if (owner.remote != null)
                    owner.remote.setBankSize(owner.typeSpinner.getSelectedItemPosition() == 2, value);
            }
        } catch (Exception e) {
            // Text that parseInt rejects ends up here and is reported instead of stored.
            MiscGui.ShowException("ccEditText", e, true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }
}
