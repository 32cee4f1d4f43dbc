/*
 * Callback interface with one no-argument method that reports a change.
 */
package com.talridex.aeshared;

public interface ChangeListener
{
    public void onChange();
}
