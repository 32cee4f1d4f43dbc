/*
 * OK handler that passes the picked color to the dialog's listener, skipping the call when no
 * listener was given.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;
import android.graphics.Color;

final class PositiveClickListener implements DialogInterface.OnClickListener {
    final ColorPickerDialog parent;

    PositiveClickListener(ColorPickerDialog caller)
    {
        super();
        parent = caller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (parent.listener != null) {
            // Alpha goes into the top byte, over the RGB of hsv.
            parent.listener.onColorSelected(parent.alpha << 24 | (Color.HSVToColor(parent.hsv) & 0x00ffffff));
        }
    }
}
