/*
 * Routes taps in the three-item paste menu that RangeEditController.onTouchUp shows for a single
 * drum-pattern track to paste, special paste or range reset on the owner's display.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

final class RangePasteMenuListener implements DialogInterface.OnClickListener {
    final RangeEditController owner;

    RangePasteMenuListener(RangeEditController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Indexes follow the item array in RangeEditController.onTouchUp: 0 paste, 1 paste
            // special, 2 reset range.
            if (which == 0 || which == 1) {
                owner.display.OnPaste(false, which == 1);
            } else if (which == 2) {
                owner.display.ResetRange();
            }
        } catch (Exception ex) {
            MiscGui.ShowException("in showRangePastePopupMenu DrumPattern", ex, true);
        }
    }
}
