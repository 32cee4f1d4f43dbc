/*
 * Caches the four child views of a file browser row, so recycled rows skip repeated findViewById
 * lookups.
 */
package com.talridex.aeshared;

import android.widget.CheckBox;
import android.widget.TextView;

final class ViewHolder
{

    private ViewHolder()
    {
        super();
    }
    ViewHolder(byte byte0)
    {
        this();
    }

    public TextView dateView;
    public CheckBox checkBox;
    public TextView nameView;
    public TextView sizeView;
}
