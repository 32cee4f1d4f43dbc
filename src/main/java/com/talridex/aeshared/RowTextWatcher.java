package com.talridex.aeshared;

import android.text.TextWatcher;

/**
 * Text watcher for the value field of one row of a CommandAdapter list.
 */
abstract class RowTextWatcher implements TextWatcher
{
    final int row;

    RowTextWatcher(CommandAdapter adapter, int row)
    {
        this.row = row;
    }
}
