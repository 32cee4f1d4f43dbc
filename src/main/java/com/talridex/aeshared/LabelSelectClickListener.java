/*
 * Handles a choice in the label list. The item index becomes an evenly spaced point between the
 * parameter's minimum and maximum, which is written without the live flag. The whole graphics view
 * is then repainted and the listener receives the item index. Exceptions are shown through the
 * generic exception display.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

import com.talridex.aenative.Parm;

final class LabelSelectClickListener implements DialogInterface.OnClickListener {
    final LabelSelectorControl option;

    LabelSelectClickListener(LabelSelectorControl l) {
        option = l;
    }

    @Override
    public final void onClick(DialogInterface dialog, int item) {
        try {
            Parm parm = option.getHandle().getParms().get(option.selection);

            option.getHandle().getParameterType(option.selection);

            // Example: with 4 labels, item 2 gives 2/3; with a range of 0..3 the value is 2.
            double current0to1 = (double)item/((double)option.labels.size()-1);

            double min = parm.getMinimum();
            double max = parm.getMaximum();
            double range = max-min;
            double newValue = min + (current0to1*range);
            parm.setValue(newValue, false);

            AE5MobileActivity.m_activity.gfxView.invalidate();
            if (option.listener != null)
            {
                option.listener.onProgress(item);
            }
        }
        catch (Exception e) {
            MiscGui.ShowException("in OnActionDown TB_OptionMenu", e, true);
        }
    }
}
