/*
 * Cancel handler for the color picker dialog; it stores the dialog but ignores the cancel, so no
 * color is reported.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
    final ColorPickerDialog parent;

    CancelListener(ColorPickerDialog caller)
    {
        super();
        parent = caller;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
