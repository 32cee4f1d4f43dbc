/*
 * Declares the one callback through which a new double value is reported.
 */
package com.talridex.aeshared;

public interface DoubleListener {
	/**
	 * @param value
	 */
	public abstract void onValueChanged(double value);
}
