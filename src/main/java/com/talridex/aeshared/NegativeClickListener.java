/*
 * Handler for the picker's Cancel button; it does nothing, so the listener is not told of any
 * color.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {
    final ColorPickerDialog parent;

    NegativeClickListener(ColorPickerDialog caller)
    {
        super();
        parent = caller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
