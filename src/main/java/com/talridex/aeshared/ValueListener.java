package com.talridex.aeshared;

/**
 * Receives a new numeric value on each change.
 */
public interface ValueListener {
    /**
     * Called with a new value
     * @param value the value
     */
    void onValueChanged(double value);

}
