/*
 * Acts on the knob's context menu. For the only handled item, it converts the parameter's raw
 * value into the plugin's own range and opens a numeric entry dialog prefilled with that value.
 * Parameters of type 0 get an integer dialog with a PowerTextEntryListener. All other types get a
 * decimal dialog with a PowerSliderListener. Each listener is given the range, the exponent and
 * the Parm.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

import com.talridex.aenative.Parm;

/**
 * Handles the context menu of a DragKnobControl
 */
final class KnobMenuClickListener implements DialogInterface.OnClickListener {
    final DragKnobControl owner;

    KnobMenuClickListener(DragKnobControl parent)
    {
        owner = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Parm p = Misc.getInsertPlugin(owner.bankIndex, owner.slotIndex, owner.inputFlag).getParms().get(owner.valueIndex);
        switch(which)
        {
            // Index 0 is the EnterValue item; other indices do nothing.
            case 0:
                double min = p.getMinimum();
                double max = p.getMaximum();
                double newValue = p.getRawValue();

                double difference = max-min;
                double norm = (newValue-min)/difference;
                double exponent = p.getExponent();

                if (Misc.getInsertPlugin(owner.bankIndex, owner.slotIndex, owner.inputFlag).getParameterType(owner.valueIndex) == 0)
                {
                    // Single-element arrays act as out-parameters for getParameterMinMaxInt; 0 and
                    // 1 are only their initial values.
                    int[] minInt = {0};
                    int[] maxInt = {1};
                    Misc.getInsertPlugin(owner.bankIndex, owner.slotIndex, owner.inputFlag).getParameterMinMaxInt(owner.valueIndex, minInt, maxInt);
                    min = minInt[0];

                    double difference2 = maxInt[0] - minInt[0];
                    // Example: raw 5 in 0..10 gives norm 0.5; with an integer range of 0..20 the
                    // dialog shows 10, rounded by adding 0.5 before the cast.
                    double value = min+(norm*difference2);

                    MiscGui.showNumberInputDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(R.string.EnterValue), (int)(value + 0.5), true, false, new PowerTextEntryListener(this, minInt[0], maxInt[0], exponent, p));
                } else
                {
                    float[] minFloat = {0.0f};
                    float[] maxFloat = {1.0f};
                    Misc.getInsertPlugin(owner.bankIndex, owner.slotIndex, owner.inputFlag).getParameterMinMaxFloat(owner.valueIndex, minFloat, maxFloat);

                    min = minFloat[0];
                    // Unlike the integer case, the raw value is raised to the exponent: raw 0.5,
                    // exponent 2 and range 0..100 give 25.
                    double valuePow = Math.pow(p.getRawValue(), exponent);

                    double difference2 = maxFloat[0] - minFloat[0];
                    double value = min+(valuePow*difference2);

                    MiscGui.showDecimalInputDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(R.string.EnterValue), value, new PowerSliderListener(this, minFloat[0], maxFloat[0], exponent, p));
                }
                break;
        }
    }
}
