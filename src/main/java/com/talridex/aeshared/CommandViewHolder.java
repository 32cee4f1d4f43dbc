package com.talridex.aeshared;

import android.widget.EditText;
import android.widget.TextView;

/**
     * Class so that we don't have to look-up the views every time in a list
     */
final class CommandViewHolder
{
    final CommandAdapter adapter;
    /**
     * Filled once when a row is inflated and reused through the row's tag.
     */
    TextView label;
    EditText valueEdit;

    CommandViewHolder(CommandAdapter adapter)
    {
        this.adapter = adapter;
    }
}
