/*
 * Clamps an entered number to its own min and max, maps its relative position linearly onto the
 * target parameter's range, sets the parameter and then runs the callback task.
 */
package com.talridex.aeshared;

/**
 * ValueListener that maps a manually entered value within a min/max range onto the parameter's range.
 */
final class RangeValueSetter implements ValueListener {
    final float minValue;
    final float maxValue;
    final com.talridex.aenative.Parm target;
    final Task callback;

    RangeValueSetter(float minVal, float maxVal,
                     com.talridex.aenative.Parm parmRef, Task task) {
        this.minValue = minVal;
        this.maxValue = maxVal;
        this.target = parmRef;
        this.callback = task;
    }

    @Override
    public final void onValueChanged(double enteredValue) {
        double clamped = enteredValue;
        try {
            if (enteredValue < this.minValue) {
                clamped = this.minValue;
            } else if (enteredValue > this.maxValue) {
                clamped = this.maxValue;
            }
            // Example: entry range 0 to 100, parameter range -1 to 1; 75 gives fraction 0.75 and
            // value -1 + 0.75 * 2 = 0.5, while 150 is clamped to 100 and gives 1.
            double offset = clamped - this.minValue;
            double span = this.maxValue - this.minValue;
            double fraction = offset / span;
            double finalValue = this.target.getMinimum() + fraction * (this.target.getMaximum() - this.target.getMinimum());
            this.target.setValue(finalValue, false);
            // Runs only after setValue returns; an exception skips it and is shown instead.
            this.callback.execute();
        } catch (Exception e) {
            MiscGui.ShowException("in enter value manually float", e, true);
        }
    }
}
