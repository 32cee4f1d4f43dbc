/*
 * Takes a value typed for an equalizer band in its float display range, clamps it to that range
 * and converts it proportionally into the parameter's own range before setting it.
 */
package com.talridex.aeshared;

import com.talridex.aenative.Parm;

final class ManualValueCallback implements ValueListener {
    final EqResetListener parent;
    final float minValue, maxValue;
    final Parm param;

    ManualValueCallback(EqResetListener parent, float minValue, float maxValue, Parm param) {
    	this.parent = parent;
    	this.minValue = minValue;
    	this.maxValue = maxValue;
    	this.param = param;
    }
    
    @Override
    public final void onValueChanged(double val) {
        try {
            if (val < minValue)
            	val = minValue;
            else if (val > maxValue)
            	val = maxValue;

            // Convert to normalized value
            double normalizedVal = (val - (double) minValue) / (double) (maxValue - minValue);
            // For example, 6 in -12..12 is 0.75, which in a raw range of 0..100 becomes 75.
            double newVal = param.getMinimum() + normalizedVal * (param.getMaximum() - param.getMinimum());
            param.setValue(newVal, false);
            GraphicEQViewer.invalidateView();
        } catch (Exception ex) {
            MiscGui.ShowException("in enter value manually float", ex, true);
        }
    }
}
